/*
 * Shows one address on a map. The JSON passed by start is parsed into an AddressBean, its title
 * fills the header, and showMap centers the map on its coordinates with an info window drawn from
 * a LocationInfoView. Tapping that window opens MapDialogFragment for navigation, provided at
 * least one of three known map apps is installed. mapView is only assigned inside showMap, so the
 * lifecycle overrides forward pause, resume and destroy to it only after a valid address has been
 * shown.
 */
package com.galrotia.meihaoqs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.bean.AddressBean;
import com.galrotia.meihaoqs.dialog.MapDialogFragment;
import com.galrotia.meihaoqs.util.ClickThrottle;
import com.galrotia.meihaoqs.util.ToastUtil;
import com.galrotia.meihaoqs.widget.LocationInfoView;

public class BaiduMapActivity extends AppCompatActivity {
    private TextureMapView mapView;
    private AddressBean addressBean;

    /**
     * Callers pass the address as a JSON string, which onCreate reads back under the same "extra
     * data" key and parses into AddressBean.
     */
    public static void start(Context context, String data) {
        Intent intent = new Intent(context, BaiduMapActivity.class);
        intent.putExtra("extra data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        // This is wired before any validation so the user can still leave when the data is missing
        // or unparsable.
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String json = intent.getStringExtra("extra data");
        if (json == null) {
            ToastUtil.showToast(R.string.data_is_invalid);
            return;
        }

        // A null parse result stops setup before showMap, so mapView stays null.
        addressBean = JSON.parseObject(json, AddressBean.class);
        if (addressBean == null) {
            ToastUtil.showToast(R.string.data_is_invalid);
            return;
        }

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(addressBean.getAddrTitle());

        showMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView is still null when onCreate returned early, and this check covers that case.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    private void showMap() {
        mapView = findViewById(R.id.map_view);
        BaiduMap map = mapView.getMap();
        // Lat and lng arrive as strings, so a null or non-numeric value makes parseDouble throw
        // here.
        LatLng target = new LatLng(Double.parseDouble(addressBean.getLat()), Double.parseDouble(addressBean.getLng()));
        // Zoom 16 is animated from the map's current state rather than jumped to.
        MapStatus mapStatus = new MapStatus.Builder().zoom(16).target(target).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        map.animateMapStatus(mapStatusUpdate);
        map.setCompassEnable(true);
        Bitmap compass = BitmapFactory.decodeResource(getResources(), R.drawable.compass);
        map.setCompassIcon(compass);

//        添加InfoWindow到地图
        LocationInfoView infoView = new LocationInfoView(this);
        infoView.setInfo(addressBean.getAddrDetail(), addressBean.getAddrTitle());
        // Installed map apps are checked on each tap, so an app installed while this screen is
        // open is picked up on the next tap.
        final InfoWindow.OnInfoWindowClickListener listener = () -> {
            // Taps the throttle refuses are dropped before any package lookups or dialogs.
            if (!ClickThrottle.allowClick()) {
                return;
            }

            if (!AccountInfo.isPackageInstalled("com.baidu.BaiduMap")
                    && !AccountInfo.isPackageInstalled("com.autonavi.minimap")
                    && !AccountInfo.isPackageInstalled("com.google.android.apps.maps")) {
                ToastUtil.showToast("请先下载百度/高德/谷歌地图！");
                return;
            }

            // The three install flags travel with the title and coordinates, so the dialog knows
            // which of the apps are present.
            MapDialogFragment.newInstance(addressBean.getAddrTitle(), Double.parseDouble(addressBean.getLat()), Double.parseDouble(addressBean.getLng()),
                    AccountInfo.isPackageInstalled("com.baidu.BaiduMap"),
                    AccountInfo.isPackageInstalled("com.autonavi.minimap"),
                    AccountInfo.isPackageInstalled("com.google.android.apps.maps"))
                    .show(getSupportFragmentManager(), "MapDialogFragment");
        };
        // fromView turns the LocationInfoView into a bitmap, and the offset of 0 places the window
        // directly at the target point.
        final InfoWindow window = new InfoWindow(BitmapDescriptorFactory.fromView(infoView),
                target, 0, listener);
        map.showInfoWindow(window);
    }
}
