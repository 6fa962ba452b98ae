/*
 * Opens the system location settings and reports whether location is on, meaning the GPS or the
 * network provider is enabled.
 */
package com.galrotia.meihaoqs.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class LocationUtil {

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // settings screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 手机位置信息服务开启状态
     */
    public static boolean isLocationEnabled(Context context) {
        // A null context, or a missing location service, yields false.
        if (context == null)
            return false;

        boolean gpsEnabled = false;
        boolean networkEnabled = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Logger.log("gps是否开启：" + gpsEnabled);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Logger.log("WLAN是否开启：" + networkEnabled);
        }

        //开启位置信息
        if (gpsEnabled || networkEnabled) {
            return true;
        }

        //未开启位置信息
        return false;
    }
}
