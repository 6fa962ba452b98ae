// Stand-in for Baidu's BaiduMap (no map engine behind it): keeps the map status, compass settings
// and the shown InfoWindow, which its TextureMapView draws.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BaiduMap {
    private final TextureMapView view;
    private MapStatus mapStatus;
    private boolean compassEnabled;
    private Bitmap compassIcon;
    private InfoWindow infoWindow;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    /**
     * Only stored; the view never moves or draws a compass.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mapStatus = update.status;
        }
    }

    public void setCompassEnable(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setCompassIcon(Bitmap icon) {
        compassIcon = icon;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.invalidate();
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
