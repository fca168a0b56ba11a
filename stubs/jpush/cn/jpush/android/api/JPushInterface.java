// Stand-in for JPush's Android client (cn.jpush.android.api), which no registry serves: a push
// service is not rebuilt here, so these calls only keep the settings they are given.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static Context context;
    private static BasicPushNotificationBuilder defaultBuilder;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void onResume(Context ctx) {
    }

    public static void onPause(Context ctx) {
    }

    /**
     * Keeps the alias and reports success, as the push service would once it registered it.
     */
    public static void setAlias(Context ctx, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) callback.gotResult(0, alias, null);
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }
}
