/*
 * Sets up process-wide state when the application starts: a static reference to itself for code
 * that has no Context, the default locale, the server API client and JPush push notifications.
 */
package com.welsavex.client.common;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.welsavex.R;
import com.welsavex.server.AccessTokenProvider;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.Logger;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.UserUtils;

import java.util.Locale;

public class App extends Application {
    private static App app;

    public App() {
        // Storing the instance here lets getContext serve static callers; until this constructor
        // has run, app is null and getContext would throw NullPointerException.
        app = this;
    }

    public static Context getContext() {
        return app.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Later locale-dependent formatting in this process that passes no Locale uses this
        // default.
        Locale.setDefault(Locale.CHINA);

        initServerApi();
        initJPush();
    }

    private void initJPush() {
        JPushInterface.setDebugMode(AndroidUtils.isDebuggable());
        JPushInterface.init(this);
        BasicPushNotificationBuilder notificationBuilder = new BasicPushNotificationBuilder(this);
        notificationBuilder.statusBarDrawable = R.drawable.ic_notifaction;
        JPushInterface.setDefaultPushNotificationBuilder(notificationBuilder);
    }

    private void initServerApi() {
        // The token is fetched from UserUtils on every getAccessToken call rather than captured
        // once. The logger is passed only in debuggable builds and is null otherwise.
        ApiUtils.init(new AccessTokenProvider() {
            @Override
            public String getAccessToken() {
                return UserUtils.getAccessToken();
            }
        }, AndroidUtils.isDebuggable() ? new Logger() {
            @Override
            public void log(String msg) {
                LogUtils.v("ApiUtils", msg);
            }
        } : null, AndroidUtils.isProdEnv());
    }
}
