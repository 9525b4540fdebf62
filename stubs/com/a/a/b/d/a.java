// Stand-in for the image loader's downloader under its shortened name: Universal Image Loader
// 1.9.5's BaseImageDownloader.
package com.a.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class a extends BaseImageDownloader {
    public a(Context context) {
        super(context);
    }
}
