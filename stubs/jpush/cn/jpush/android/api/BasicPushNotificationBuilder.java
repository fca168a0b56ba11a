// Stand-in for JPush's Android client (cn.jpush.android.api): the notification settings the app
// hands to JPushInterface.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
