package com.welsavex.boxingimpl.picker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

/**
 * ImagePicker under the names some screens use.
 */
public class AlbumPicker extends ImagePicker {

    /**
     * Lets the user pick up to maxCount images; the result comes to the fragment's onActivityResult.
     */
    public static void pickFromAlbum(Fragment fragment, int requestCode, int maxCount) {
        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).withMaxCount(maxCount)).start(fragment, requestCode);
    }

    public static List<BaseMedia> getResult(Intent data) {
        return getResults(data);
    }
}
