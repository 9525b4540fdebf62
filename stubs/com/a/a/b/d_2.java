// Stand-in for the image loader under its shortened name: hands on to Universal Image Loader
// 1.9.5's ImageLoader, which downloads, decodes and calls back.
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    public void a(String uri, com.a.a.b.a.e targetSize, c_2 options, com.a.a.b.f.c listener) {
        ImageLoader.getInstance().loadImage(uri, targetSize, options.options, listener);
    }
}
