// Stand-in for the image loader's scale type under its shortened name: the values MainActivity
// uses, mapped by name onto Universal Image Loader 1.9.5's ImageScaleType.
package com.a.a.b.a;

public enum d {
    /**
     * Only two of ImageScaleType's six values exist here.
     */
    NONE, EXACTLY
}
