package com.welsavex.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welsavex.client.common.App;

public class PrefUtils {

    /**
     * Set at class load, so App.getContext() must be ready before the first use of this class.
     */
    private static final SharedPreferences pref;

    static {
        pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    /**
     * splash启动图片版本
     */
    public static int getSplashVersion() {
        // Returns 0 when the value was never stored.
        return pref.getInt("splashVersion", 0);
    }

    /**
     * splash启动图片版本
     */
    public static boolean setSplashVersion(int version) {
        // commit() writes synchronously and returns whether the write succeeded.
        return pref.edit().putInt("splashVersion", version).commit();
    }


}
