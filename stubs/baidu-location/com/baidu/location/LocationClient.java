// Stand-in for the Baidu Location SDK 6.x (com.baidu.location), which no registry serves. The device
// is a setting: the Java system property "welsavex.location" holds "longitude,latitude" (default
// Shenzhen, 114.057868,22.543099), reported as a network fix (161); a value that is not two numbers
// reports a failed fix (62).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String PROPERTY_LOCATION = "welsavex.location";
    private static final String DEFAULT_LOCATION = "114.057868,22.543099";

    private final Context context;
    private final LocationClientOption option;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context;
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Reports the fix to every listener on the main thread, after this call returns, unless the
     * client is stopped before then.
     */
    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation locate() {
        String[] lonLat = System.getProperty(PROPERTY_LOCATION, DEFAULT_LOCATION).split(",");
        try {
            if (lonLat.length == 2) {
                double longitude = Double.parseDouble(lonLat[0].trim());
                double latitude = Double.parseDouble(lonLat[1].trim());
                return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude);
            }
        } catch (NumberFormatException e) {
            // falls through to a failed fix
        }
        return new BDLocation(BDLocation.TypeCriteriaException, 4.9E-324, 4.9E-324);
    }
}
