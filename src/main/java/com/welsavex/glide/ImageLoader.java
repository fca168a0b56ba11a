package com.welsavex.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.welsavex.client.common.App;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide entry point and the app's image transformations. GlideUtils, AvatarTransformations and
 * GlideTransforms are this class under other names, so each transformation is here under every
 * name the screens use. The transformations use the application context.
 */
public class ImageLoader {

    /**
     * Glide.with(context): an Activity context ties the requests to that activity's lifecycle.
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /**
     * Glide.with(fragment): the requests follow the fragment's lifecycle.
     */
    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static BitmapTransformation centerCrop() {
        return new CenterCrop(App.getContext());
    }

    /**
     * The largest centred circle; outside it is transparent. It takes the centre square itself,
     * so it needs no centerCrop() before it.
     */
    public static BitmapTransformation circleCrop() {
        return new CircleCrop(App.getContext());
    }

    public static BitmapTransformation centerCropTransformation() {
        return centerCrop();
    }

    public static BitmapTransformation circleTransformation() {
        return circleCrop();
    }

    public static BitmapTransformation getCenterCrop() {
        return centerCrop();
    }

    public static BitmapTransformation getCircleTransformation() {
        return circleCrop();
    }

    /**
     * Round avatar.
     */
    public static BitmapTransformation avatarTransform() {
        return circleCrop();
    }

    /**
     * The default look of an avatar: round.
     */
    public static BitmapTransformation defaultOptions() {
        return circleCrop();
    }

    /**
     * Round association logo.
     */
    public static BitmapTransformation logoTransform() {
        return circleCrop();
    }

    public static BitmapTransformation[] getAvatarTransformations() {
        return new BitmapTransformation[]{centerCrop(), circleCrop()};
    }

    /**
     * Corners rounded with a 5 px radius.
     */
    public static Transformation<Bitmap> roundedCorners() {
        return new RoundedCornersTransformation(App.getContext(), 5, 0);
    }

    private static class CircleCrop extends BitmapTransformation {

        CircleCrop(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            float radius = size / 2f;
            new Canvas(bitmap).drawCircle(radius, radius, radius, paint);
            return bitmap;
        }

        @Override
        public String getId() {
            return "com.welsavex.glide.ImageLoader.CircleCrop";
        }
    }
}
