/*
 * Shows toasts through one shared Toast built lazily from the application context. Each call sets
 * new text and duration, so a new message replaces the one on screen instead of queuing.
 * Resource-id overloads resolve the string and fall through to the CharSequence version.
 */
package com.welsavex.util;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.welsavex.client.common.App;

public class ToastUtils {

    private static Toast toast;

    public static void showToast(CharSequence msg) {
        showToast(msg, false);
    }

    /**
     * 显示Toast消息，复用同一个Toast
     */
    public static void showToast(CharSequence msg, boolean longDuration) {
        if (toast == null) {
            // Created with empty text and a short duration, both overwritten on every call;
            // Toast.makeText needs a Looper thread, so call from the main thread.
            toast = Toast.makeText(App.getContext(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The name the G1 and G3 screens use for showToast.
     */
    public static void show(CharSequence msg) {
        showToast(msg);
    }

    public static void show(@StringRes int msgResId) {
        showToast(msgResId);
    }

    public static void showToast(@StringRes int msgResId) {
        showToast(msgResId, false);
    }

    public static void showToast(@StringRes int msgResId, boolean longDuration) {
        showToast(App.getContext().getString(msgResId), longDuration);
    }

}
