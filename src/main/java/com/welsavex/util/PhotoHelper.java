/*
 * Adds more names over ImagePicker for the camera output Uri, the picked image Uri and the crop
 * step with its file. All of these depend on ImageUtils' latest capture and crop files.
 */
package com.welsavex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * ImagePicker (takePhoto, pickFromAlbum) with the crop step named as CreateAssociationActivity
 * names it.
 */
public class PhotoHelper extends ImagePicker {

    public static Uri getCameraOutput() {
        return getCameraImageUri();
    }

    /**
     * Returns the picker's own Uri as it is, without the cache copy that getPickedFile makes.
     */
    public static Uri getPickedImage(Context context, Intent data) {
        return data.getData();
    }

    public static void crop(Activity activity, int requestCode, Uri source, boolean square) {
        cropImage(activity, requestCode, source, square);
    }

    public static File getCropFile() {
        return getCropImageFile();
    }
}
