/*
 * Thin static wrappers around one LocalBroadcastManager obtained from the application context when
 * the class loads. send queues delivery to matching receivers, while sendSync dispatches to them
 * on the calling thread before returning. A receiver registered through register keeps receiving
 * until it is passed to unregister.
 */
package com.welsavex.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.welsavex.client.common.App;

/**
 * Wraps LocalBroadcastManager, so these broadcasts stay inside this app's process.
 * App.getContext() must already return the application when this class first loads.
 */
public class BroadcastUtils {
    private static final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(App.getContext());
    public static final String BROADCAST_LOCATION_FINISH = AndroidUtils.prefixPackageName("locationFinish");

    public static void send(Intent intent) {
        broadcastManager.sendBroadcast(intent);
    }

    public static void sendSync(Intent intent) {
        broadcastManager.sendBroadcastSync(intent);
    }

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        broadcastManager.registerReceiver(receiver, filter);
    }

    public static void unregister(BroadcastReceiver receiver) {
        broadcastManager.unregisterReceiver(receiver);
    }

    private static String prefix(String constant) {
        return App.getContext().getPackageName() + "." + constant;
    }
}
