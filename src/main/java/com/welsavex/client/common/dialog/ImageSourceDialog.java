/*
 * Builds an AlertDialog with a two-entry list and a cancel button, and turns the tapped entry into
 * exactly one call on the listener. Cancelling or dismissing the dialog calls neither method.
 */
package com.welsavex.client.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether an image comes from the camera or the album, like the other image choosers of the
 * app.
 */
public class ImageSourceDialog {

    public interface OnSourceSelectedListener {
        void onAlbum();

        void onCamera();
    }

    public static void show(Activity activity, final OnSourceSelectedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("添加图片")
                .setItems(new String[]{"打开照相机", "从手机相册获取"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first string, the camera entry. Any other index (only 1
                        // exists) goes to the album.
                        if (which == 0) {
                            listener.onCamera();
                        } else {
                            listener.onAlbum();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }
}
