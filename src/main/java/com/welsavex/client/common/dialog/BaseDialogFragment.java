package com.welsavex.client.common.dialog;

import android.support.v7.app.AppCompatDialogFragment;

/**
 * Base of the app's dialog fragments.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    /**
     * Called when a publish started from the dialog has finished; closes the dialog.
     */
    protected void onPublishComplete() {
        dismiss();
    }
}
