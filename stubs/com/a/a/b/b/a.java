// Stand-in for the image loader's decoder under its shortened name: Universal Image Loader
// 1.9.5's BaseImageDecoder.
package com.a.a.b.b;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

public class a extends BaseImageDecoder {
    public a(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
