// Stand-in for the image loader's configuration and its builder under shortened names: hands on
// to Universal Image Loader 1.9.5's ImageLoaderConfiguration.
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Wraps the built ImageLoaderConfiguration, which takes effect only when d_2.a(e_2) passes it to
 * ImageLoader.init. Every builder method hands its argument on unchanged to the library's builder,
 * and b() calls that builder's build().
 */
public class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a {
        private final ImageLoaderConfiguration.Builder builder;

        public a(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public a a(c_2 options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        public a a(MemoryCache cache) {
            builder.memoryCache(cache);
            return this;
        }

        public a c(int percentage) {
            builder.memoryCacheSizePercentage(percentage);
            return this;
        }

        public a a(DiskCache cache) {
            builder.diskCache(cache);
            return this;
        }

        public a b(int priority) {
            builder.threadPriority(priority);
            return this;
        }

        public a a(int threads) {
            builder.threadPoolSize(threads);
            return this;
        }

        public a d(int bytes) {
            builder.diskCacheSize(bytes);
            return this;
        }

        public a a(int maxWidth, int maxHeight, BitmapProcessor processor) {
            builder.diskCacheExtraOptions(maxWidth, maxHeight, processor);
            return this;
        }

        public a f(int files) {
            builder.diskCacheFileCount(files);
            return this;
        }

        public a a(FileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        public a a(ImageDownloader downloader) {
            builder.imageDownloader(downloader);
            return this;
        }

        public a a(ImageDecoder decoder) {
            builder.imageDecoder(decoder);
            return this;
        }

        public a a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public e_2 b() {
            return new e_2(builder.build());
        }
    }
}
