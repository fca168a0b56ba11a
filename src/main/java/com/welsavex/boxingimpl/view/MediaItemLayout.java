/*
 * A square grid cell that shows one media item's thumbnail, a duration and size overlay for
 * videos, and a checked overlay. The constructor inflates the cell, finds its child views and then
 * fixes the image and overlay to the same square side. setMedia picks the overlay by media type
 * and calls setCover, which asks BoxingMediaLoader for a thumbnail decoded at the ThumbSize chosen
 * from the screen size class. setChecked only toggles the overlay and check icon, so selection
 * state lives with the caller.
 */
package com.welsavex.boxingimpl.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.welsavex.R;
import com.welsavex.boxingimpl.ScreenUtils;

public class MediaItemLayout extends FrameLayout {

    /**
     * Child views are looked up once in the constructor; the methods below rely on them being
     * non-null after construction.
     */
    private ImageView mediaImage;
    private ImageView checkImage;
    private View videoLayout;
    private View fontLayout;
    /**
     * Decode size passed to the loader, separate from the on-screen side set by setImageRect.
     */
    private ThumbSize imageSize;

    public MediaItemLayout(Context context) {
        this(context, null);
    }

    public MediaItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, and the order matters: the children must be found before
     * setImageRect writes their layout params.
     */
    public MediaItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_media_item, this, true);
        mediaImage = (ImageView) rootView.findViewById(R.id.media_item);
        checkImage = (ImageView) rootView.findViewById(R.id.media_item_check);
        videoLayout = rootView.findViewById(R.id.video_layout);
        fontLayout = rootView.findViewById(R.id.media_font_layout);
        imageSize = resolveImageSize(context);
        setImageRect(context);
    }

    private void setImageRect(Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Fallback side of 100 pixels, used only when the screen metrics report zero for width or
        // height.
        int width = 100;
        if (screenWidth != 0 && screenHeight != 0) {
            // The side is a third of the screen width after four margins. For example, a width
            // of 1080 and a margin of 16 give (1080 - 64) / 3 = 338.
            width = (screenWidth - getResources().getDimensionPixelOffset(R.dimen.media_margin) * 4) / 3;
        }
        // The overlay gets the same square as the image so the checked layer covers it exactly;
        // the params are changed before the view is first laid out.
        mediaImage.getLayoutParams().width = width;
        mediaImage.getLayoutParams().height = width;
        fontLayout.getLayoutParams().width = width;
        fontLayout.getLayoutParams().height = width;
    }

    /**
     * Maps the screen size class to a decode size: SMALL gives 100, NORMAL 180, LARGE 320.
     */
    private ThumbSize resolveImageSize(Context context) {
        ThumbSize imageSize;
        // The mask keeps only the size bits of screenLayout; XLARGE and undefined fall to the
        // default branch and get NORMAL.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                imageSize = ThumbSize.SMALL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                imageSize = ThumbSize.NORMAL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                imageSize = ThumbSize.LARGE;
                break;
            default:
                imageSize = ThumbSize.NORMAL;
        }

        return imageSize;
    }

    public void setDrawable(Drawable drawable) {
        if (mediaImage != null) {
            mediaImage.setImageDrawable(drawable);
        }
    }

    /**
     * Media that is neither ImageMedia nor VideoMedia changes nothing, so a reused cell keeps its
     * previous cover and overlay.
     */
    public void setMedia(BaseMedia media) {
        if (media instanceof ImageMedia) {
            videoLayout.setVisibility(GONE);
            ImageMedia imageItem = (ImageMedia) media;
            setCover(imageItem.getThumbnailPath());
        } else if (media instanceof VideoMedia) {
            videoLayout.setVisibility(VISIBLE);
            VideoMedia videoItem = (VideoMedia) media;
            ((TextView)videoLayout.findViewById(R.id.video_duration_txt)).setText(videoItem.getDuration());
            ((TextView)videoLayout.findViewById(R.id.video_size_txt)).setText(videoItem.getSizeByUnit());
            // Videos use their full path as the cover source, while images use their thumbnail
            // path.
            setCover(videoItem.getPath());
        }
    }

    private void setCover(String path) {
        // A null view or an empty path skips loading, leaving whatever image the view already
        // shows.
        if (mediaImage != null && !TextUtils.isEmpty(path)) {
            // The path is stored under a resource-id key, as setTag(int, Object) requires,
            // alongside the load request.
            mediaImage.setTag(R.string.app_name, path);
            BoxingMediaLoader.getInstance().displayThumbnail(mediaImage, path, imageSize.getSize(), imageSize.getSize());
        }
    }

    public void setChecked(boolean isChecked) {
        if (isChecked) {
            fontLayout.setVisibility(VISIBLE);
            checkImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checked));
        } else {
            fontLayout.setVisibility(GONE);
            checkImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unchecked));
        }

    }

    /**
     * Pixel sizes used as both width and height of the requested thumbnail.
     */
    private enum ThumbSize {
        SMALL(100),
        NORMAL(180),
        LARGE(320);

        int size;

        ThumbSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

}
