/*
 * A text span that draws an image file. It decodes the file lazily on the first getDrawable call,
 * downsampling by a power of two, then stretches the result to the fixed width and height. The
 * drawable is cached for later calls.
 */
package com.welsavex.client.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.welsavex.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ImageSpan extends DynamicDrawableSpan {
    private final Context context;
    private final File imageFile;
    private final int width, height;
    private Drawable drawable;

    ImageSpan(Context context, File imageFile, int width, int height) {
        this.context = context;
        this.imageFile = imageFile;
        this.width = width;
        this.height = height;
    }

    public File getImageFile() {
        return imageFile;
    }

    @Override
    public Drawable getDrawable() {
        // The drawable is cached after the first successful decode; a failed decode leaves it
        // null, so the next call tries again.
        if (drawable != null) return drawable;

        try {

            // 根据输入图片流以及期望的宽度循环计算 InSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions and does not allocate pixels.
            options.inJustDecodeBounds = true;
            InputStream is = new FileInputStream(imageFile);
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            int inSampleSize = 1;
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // Each round halves the size before comparing and doubles inSampleSize only while the
            // halved size still exceeds the target. For 1000x800 into 200x200 it goes 500x400 (2),
            // then 250x200 (4), then stops at 125x100 with 4, so the decode yields about 250x200.
            while (true) {
                outWidth /= 2;
                outHeight /= 2;

                if (outWidth <= width && outHeight <= height) {
                    break;
                }
                inSampleSize = inSampleSize * 2;
            }

            // 压缩图片
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = inSampleSize;

            is = new FileInputStream(imageFile);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options2);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            // The bounds force exactly width by height, so the drawn aspect ratio follows the
            // requested size, not the image.
            drawable.setBounds(0, 0, width, height);
            is.close();

        } catch (Exception e) {
            LogUtils.e(this, "加载图片失败", e);
        }

        return drawable;
    }
}
