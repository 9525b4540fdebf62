// Stand-in for the image loader's cache file-name generator under its shortened name: Universal
// Image Loader 1.9.5's Md5FileNameGenerator.
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class b extends Md5FileNameGenerator {
}
