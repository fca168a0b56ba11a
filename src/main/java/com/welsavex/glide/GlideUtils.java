package com.welsavex.glide;

/**
 * Second name of ImageLoader, which has the transformations this name is asked for.
 */
public class GlideUtils extends ImageLoader {
}
