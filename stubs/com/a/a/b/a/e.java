// Stand-in for the image loader's image size under its shortened name: Universal Image Loader
// 1.9.5's ImageSize.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class e extends ImageSize {
    public e(int width, int height) {
        super(width, height);
    }
}
