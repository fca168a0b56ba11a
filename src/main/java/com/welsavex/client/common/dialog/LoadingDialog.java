package com.welsavex.client.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a request runs; the caller dismisses it.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Shows a dialog that can't be cancelled, as ProgressDialog.show does. title may be null.
     */
    public static LoadingDialog show(Context context, String title, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoading(Context context, String title, String message) {
        return show(context, title, message);
    }
}
