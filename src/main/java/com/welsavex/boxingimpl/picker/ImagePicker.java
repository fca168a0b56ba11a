package com.welsavex.boxingimpl.picker;

import android.app.Activity;
import android.content.Intent;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

/**
 * Picks images from the album through Boxing; the result comes to the activity's onActivityResult
 * with the request code given. AlbumPicker is this class under other names.
 */
public class ImagePicker {

    public static void pickImage(Activity activity, int requestCode) {
        Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)).start(activity, requestCode);
    }

    /**
     * Lets the user pick up to maxCount images.
     */
    public static void pickImages(Activity activity, int requestCode, int maxCount) {
        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).withMaxCount(maxCount))
                .start(activity, requestCode);
    }

    /**
     * The picked images; null without data.
     */
    public static List<BaseMedia> getResults(Intent data) {
        return Boxing.getResult(data);
    }

    /**
     * The path of the (first) picked image, or null.
     */
    public static String getImagePath(Intent data) {
        List<BaseMedia> medias = getResults(data);
        return medias == null || medias.isEmpty() ? null : medias.get(0).getPath();
    }
}
