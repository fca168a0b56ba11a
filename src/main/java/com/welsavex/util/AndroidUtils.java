package com.welsavex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.welsavex.client.common.App;

/**
 * Static helpers over the application context. DensityUtils is the same class under a second name.
 */
public class AndroidUtils {

    private static Handler handler;

    /**
     * True when the installed package was built debuggable (FLAG_DEBUGGABLE), i.e. a debug build.
     */
    public static boolean isDebuggable() {
        return (App.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Release (non-debuggable) builds talk to the production servers, debug builds to the
     * development ones.
     */
    public static boolean isProdEnv() {
        return !isDebuggable();
    }

    /**
     * Same as isProdEnv(); the old API client asks under this name.
     */
    public static boolean isRelease() {
        return isProdEnv();
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 3.0 gives 15 px.
     */
    public static int dp2px(float dp) {
        return (int) (dp * App.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(int dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /**
     * A Handler on the main thread, made on first use and then shared.
     */
    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void hideSoftInput(Window window) {
        InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }

    /**
     * Opens the system installer for the APK. NEW_TASK lets a BroadcastReceiver's context start it.
     */
    public static void installApk(Context context, Uri apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * "payOrder" gives "com.welsavex.payOrder" (the application's package name and a dot).
     */
    public static String prefixPackageName(String action) {
        return App.getContext().getPackageName() + "." + action;
    }
}
