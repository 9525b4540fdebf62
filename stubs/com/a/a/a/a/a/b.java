// Stand-in for the image loader's disk cache under its shortened name: Universal Image Loader
// 1.9.5's UnlimitedDiskCache.
package com.a.a.a.a.a;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

public class b extends UnlimitedDiskCache {
    public b(File cacheDir) {
        super(cacheDir);
    }
}
