// Stand-in for the image loader's loading listener under its shortened name: Universal Image
// Loader 1.9.5 calls onLoadingComplete, which hands on to a(String, View, Bitmap).
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class c extends SimpleImageLoadingListener {
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    public void a(String imageUri, View view, Bitmap loadedImage) {
    }
}
