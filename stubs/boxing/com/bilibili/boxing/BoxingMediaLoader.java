// Stand-in for Boxing (com.bilibili.boxing), bilibili's media picker, which no registry serves: the
// loader of media thumbnails, here through Glide.
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader instance = new BoxingMediaLoader();

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return instance;
    }

    /** Shows the file at path, scaled and cropped to width x height pixels. */
    public void displayThumbnail(ImageView img, String path, int width, int height) {
        Glide.with(img.getContext()).load(path).override(width, height).centerCrop().into(img);
    }
}
