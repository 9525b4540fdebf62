// Stand-in for the image loader's storage helper under its shortened name: the cache folder from
// Universal Image Loader 1.9.5's StorageUtils.
package com.a.a.c;

import android.content.Context;

import java.io.File;

import com.nostra13.universalimageloader.utils.StorageUtils;

public class e {
    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
