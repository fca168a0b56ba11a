// Stand-in for Banner 1.4.x (com.youth.banner.loader.ImageLoader), which no registry serves.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads one banner item into the ImageView the banner made for it. The app subclasses it with
 * its own image loading.
 */
public abstract class ImageLoader implements Serializable {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
