/*
 * Reports the device position through the AMap SDK: init builds a high-accuracy client that fixes
 * at the given interval, start records the passport and begins fixing, and onStop halts it. Each
 * successful fix is compared with the previous one and uploaded for the passport only when the
 * device has moved more than 10 metres.
 */
package com.galrotia.meihaoqs.location;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.galrotia.meihaoqs.AppContext;
import com.galrotia.meihaoqs.http.HttpApi;
import com.galrotia.meihaoqs.util.Logger;

public class AmapLocationProvider implements LocationProvider {

    /**
     * Log prefix, also used by UploadCallback.
     */
    static final String TAG = "d";

    private AMapLocationClient client;
    private String passport = "";
    private double latitude;
    private double longitude;

    @Override
    public void onStop() {
        if (null != client) {
            client.stopLocation();
        }
    }

    @Override
    public void init(int interval) {
        // init must run before start, because start only stores the passport while the client is
        // null.
        client = new AMapLocationClient(AppContext.instance);
        client.setLocationListener(listener);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(interval);
        option.setNeedAddress(true);
        option.setMockEnable(true);
        option.setHttpTimeOut(20000);
        client.setLocationOption(option);
    }

    @Override
    public void start(String passport) {
        this.passport = passport;
        if (null != client) {
            client.startLocation();
        }
    }

    private AMapLocationListener listener = location -> {
        if (null != location) {
            if (location.getErrorCode() == 0) {
                Logger.log("高德定位成功");
                try {
                    double lat = location.getLatitude();
                    double lon = location.getLongitude();
                    // The stored position starts at (0, 0), so the first fix is measured from
                    // there and, for almost any real location, uploaded.
                    LatLng curPosition = new LatLng(latitude, longitude);
                    LatLng newPosition = new LatLng(lat, lon);

                    double distance = AMapUtils.calculateLineDistance(curPosition, newPosition);
                    Logger.log(TAG + ", amap lat : " + lat + "  lon : " + lon + " distance : " + distance);
                    if (distance > 10) {
                        HttpApi.updateCourierLocation(passport, lon, lat, new UploadCallback());
                    }
                    // The reference point moves on every fix, not only on uploads, so two moves of
                    // 6 metres each send nothing although together they cover 12.
                    latitude = lat;
                    longitude = lon;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.logError("高德定位失败", "ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
            }
        }
    };

}
