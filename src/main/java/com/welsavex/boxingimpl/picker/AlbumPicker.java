package com.welsavex.boxingimpl.picker;

import android.app.Activity;
import android.content.Intent;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

/**
 * ImagePicker under the names some screens use.
 */
public class AlbumPicker extends ImagePicker {

    public static void pickFromAlbum(Activity activity, int requestCode, int maxCount) {
        pickImages(activity, requestCode, maxCount);
    }

    public static List<BaseMedia> getResult(Intent data) {
        return getResults(data);
    }
}
