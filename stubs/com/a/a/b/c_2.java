// Stand-in for the image loader's display options and their builder under shortened names:
// hands on to Universal Image Loader 1.9.5's DisplayImageOptions.
package com.a.a.b;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * Wraps the library's built DisplayImageOptions for d_2 and e_2 to read. The scale type passes
 * over by its constant's name, so valueOf throws IllegalArgumentException if ImageScaleType has no
 * constant of that name.
 */
public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static c_2 t() {
        return new c_2(DisplayImageOptions.createSimple());
    }

    public static class a {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public a a(boolean resetViewBeforeLoading) {
            builder.resetViewBeforeLoading(resetViewBeforeLoading);
            return this;
        }

        public a a(int delayBeforeLoading) {
            builder.delayBeforeLoading(delayBeforeLoading);
            return this;
        }

        public a b(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public a c(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public a d(boolean considerExifParams) {
            builder.considerExifParams(considerExifParams);
            return this;
        }

        public a a(com.a.a.b.a.d scaleType) {
            builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
            return this;
        }

        public a a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public a a(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public a a(Handler handler) {
            builder.handler(handler);
            return this;
        }

        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
