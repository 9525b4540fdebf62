// Stand-in for the image loader's memory cache under its shortened name: Universal Image Loader
// 1.9.5's WeakMemoryCache.
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class c extends WeakMemoryCache {
}
