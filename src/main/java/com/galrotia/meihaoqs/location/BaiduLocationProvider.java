/*
 * Reports the device position through the Baidu location SDK in BD09LL coordinates, on the same
 * init, start and onStop contract as the AMap provider. init builds the client with GPS on and the
 * given scan interval and logs the SDK version; start stores the passport and begins fixing. Each
 * usable fix is measured against the previous one and uploaded, with the server reply logged, only
 * when the device has moved more than 10 metres.
 */
package com.galrotia.meihaoqs.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.galrotia.meihaoqs.AppContext;
import com.galrotia.meihaoqs.http.HttpApi;
import com.galrotia.meihaoqs.util.Logger;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class BaiduLocationProvider implements LocationProvider {

    private LocationClient client;
    private String passport = "";
    private double latitude;
    private double longitude;

    @Override
    public void onStop() {
        if (null != client) {
            client.stop();
        }
    }

    @Override
    public void init(int interval) {
        client = new LocationClient(AppContext.instance);
        client.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType(CoordType.BD09LL.name());
        option.setScanSpan(interval);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        client.setLocOption(option);
        String version = client.getVersion();
        Logger.logError("百度定位---->", "定位SDK版本：" + version);
    }

    @Override
    public void start(String passport) {
        this.passport = passport;
        // Before init the client is null, so start only records the passport.
        if (null != client) {
            client.start();
        }
    }

    private BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                Logger.logError("百度定位---->", "定位回调, type:" + location.getLocType() + ", 说明:" + location.getLocTypeDescription());
                // Only GPS, network and offline fixes carry a position; a failed fix is only logged.
                int type = location.getLocType();
                if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                        && type != BDLocation.TypeOffLineLocation) {
                    return;
                }
                try {
                    double lat = location.getLatitude();
                    double lon = location.getLongitude();
                    // The previous position starts at (0, 0), so the first usable fix is measured
                    // from there and is uploaded unless it lies within 10 metres of that point.
                    double distance = DistanceUtil.getDistance(new LatLng(latitude, longitude), new LatLng(lat, lon));

                    Logger.logError("百度定位---->", "baidu lat : " + lat + " baidu lon : " + lon + " distance : " + distance);
                    if (distance > 10) {
                        HttpApi.updateCourierLocation(passport, lon, lat, new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                Logger.logError("百度定位---->", "上传骑手经纬度请求结果回调：" + body);
                            }
                        });
                    }
                    // Stored after every usable fix, uploaded or not, so the 10-metre test is
                    // against the last fix rather than the last upload; two 6-metre moves send
                    // nothing.
                    latitude = lat;
                    longitude = lon;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
