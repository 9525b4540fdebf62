// Stand-in for the image loader's fade-in displayer under its shortened name: Universal Image
// Loader 1.9.5's FadeInBitmapDisplayer.
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b extends FadeInBitmapDisplayer {
    public b(int durationMillis) {
        super(durationMillis);
    }
}
