/*
 * Converts coordinates between map systems through two map SDKs, each returning a two-element
 * array with latitude at index 0 and longitude at index 1.
 */
package com.galrotia.meihaoqs.util;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

public class CoordinateUtil {

    /**
     * Uses the AMap converter with Baidu coordinates as the source, giving a point in AMap's
     * coordinate system.
     */
    public static double[] convertBaiduToAmap(Context context, double baiduLat, double baiduLon) {
        double[] resultLatLng = new double[2];
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.BAIDU);
        converter.coord(new LatLng(baiduLat, baiduLon));
        LatLng myLocation = converter.convert();
        resultLatLng[0] = myLocation.latitude;
        resultLatLng[1] = myLocation.longitude;
        return resultLatLng;
    }

    /**
     * Uses the Baidu SDK converter with COMMON as the source type, giving a point in Baidu
     * coordinates.
     */
    public static double[] convertGpsToBaidu(Context context, double gpsLat, double gpsLon) {
        double[] resultLatLng = new double[2];
        com.baidu.mapapi.utils.CoordinateConverter converter = new com.baidu.mapapi.utils.CoordinateConverter();
        converter.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON);
        converter.coord(new com.baidu.mapapi.model.LatLng(gpsLat, gpsLon));
        com.baidu.mapapi.model.LatLng myLocation = converter.convert();
        resultLatLng[0] = myLocation.latitude;
        resultLatLng[1] = myLocation.longitude;
        return resultLatLng;
    }
}
