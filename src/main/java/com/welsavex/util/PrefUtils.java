/*
 * Reads and writes app settings in the default SharedPreferences, opened once when the class
 * loads, so App.getContext() must be ready before first use. Setters use commit(), which writes
 * synchronously and returns whether it succeeded. The token methods delegate to UserUtils, which
 * keeps its own preference file.
 */
package com.welsavex.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welsavex.client.common.App;

public class PrefUtils {

    private static final SharedPreferences pref;

    static {
        pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    /**
     * splash启动图片版本
     */
    public static int getSplashVersion() {
        return pref.getInt("splashVersion", 0);
    }

    /**
     * splash启动图片版本
     */
    public static boolean setSplashVersion(int version) {
        return pref.edit().putInt("splashVersion", version).commit();
    }

    /**
     * 当前选择的城市，未选择时为null
     */
    public static String getCityId() {
        return pref.getString("cityId", null);
    }

    public static String getCityName() {
        return pref.getString("cityName", null);
    }

    public static boolean setCity(String cityId, String cityName) {
        // Both values go in one edit, so cityId and cityName change together or not at all.
        return pref.edit().putString("cityId", cityId).putString("cityName", cityName).commit();
    }

    /**
     * The old screens' names for the token that UserUtils keeps.
     */
    public static String getAccessToken() {
        return UserUtils.getAccessToken();
    }

    public static boolean setAccessToken(String accessToken) {
        return UserUtils.setAccessToken(accessToken);
    }


}
