package com.welsavex.util;

import android.content.Context;

/**
 * Dialogs of the older screens.
 */
public class DialogUtils {

    /**
     * The "please log in" dialog of UserUtils.checkLogin. The callers test UserUtils.hasLogin()
     * first, which the logins writing UserUtils' store make true (not client.activity's, which
     * writes PrefUtils).
     */
    public static void showUnloginDialog(Context context) {
        UserUtils.checkLogin(context);
    }
}
