// Stand-in for Baidu's LocationClient (no location engine behind it): takes fixes from Android's
// LocationManager (GPS, and network when present), converts them to BD09LL when asked, and hands
// them to the registered listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /**
     * This is a fixed text, not a Baidu SDK version number.
     */
    public String getVersion() {
        return "stand-in-1.0";
    }

    /** Asks for updates; without location permission (SecurityException) nothing is started. */
    public void start() {
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        // scanSpan is used as Android's minimum update interval in ms, so 0 or below asks for
        // continuous updates, whereas Baidu's client locates only once when the span is under
        // 1000; openGps and locationNotify are never read.
        long minTime = Math.max(0, option.scanSpan);
        List<String> providers = manager.getAllProviders();
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (providers.contains(provider)) {
                    manager.requestLocationUpdates(provider, minTime, 0f, androidListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            manager.removeUpdates(androidListener);
        }
    }

    public void stop() {
        LocationManager manager = locationManager();
        if (manager != null) {
            manager.removeUpdates(androidListener);
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void deliver(Location location) {
        boolean network = LocationManager.NETWORK_PROVIDER.equals(location.getProvider());
        // Only 61 or 161 is ever reported, never Baidu's failure codes, because no fix means no
        // callback at all.
        int locType = network ? 161 : 61;
        String description = network ? "network location successful" : "gps location successful";
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if ("bd09ll".equalsIgnoreCase(option.coorType)) {
            LatLng bd = new CoordinateConverter()
                    .from(CoordinateConverter.CoordType.COMMON)
                    .coord(new LatLng(lat, lng))
                    .convert();
            lat = bd.latitude;
            lng = bd.longitude;
        }
        BDLocation bdLocation = new BDLocation(lat, lng, locType, description);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
