/*
 * Shows one address on a map as a marker. onCreate parses the JSON passed by start, stores its
 * coordinates in fields, binds the map view and calls showMarker. The map view's onCreate receives
 * the saved state, and pause, resume, destroy and save-state are forwarded to it. Each forwarder
 * checks for null, because mapView stays unset when onCreate returns early on bad data. The marker
 * icon is a LocationInfoView rendered to a bitmap, and tapping it opens MapDialogFragment for
 * navigation when at least one of three known map apps is installed.
 */
package com.galrotia.meihaoqs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.bean.AddressBean;
import com.galrotia.meihaoqs.dialog.MapDialogFragment;
import com.galrotia.meihaoqs.util.ToastUtil;
import com.galrotia.meihaoqs.widget.LocationInfoView;

public class GaoDeMapActivity extends AppCompatActivity {
    private TextureMapView mapView;
    private AMap aMap;

    /**
     * These are parsed once in onCreate from the bean's string fields and used for the camera and
     * the marker position.
     */
    private double latitude;
    private double longitude;
    private AddressBean addressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaode_map);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String json = intent.getStringExtra("extra data");
        if (json == null) {
            ToastUtil.showToast(R.string.data_is_invalid);
            return;
        }

        addressBean = JSON.parseObject(json, AddressBean.class);
        if (addressBean == null) {
            ToastUtil.showToast(R.string.data_is_invalid);
            return;
        }

        // A null or non-numeric lat or lng makes parseDouble throw here, before any view is bound.
        latitude = Double.parseDouble(addressBean.getLat());
        longitude = Double.parseDouble(addressBean.getLng());

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(addressBean.getAddrTitle());

        mapView = findViewById(R.id.map_view);
        // The map view must receive onCreate with the saved state before showMarker asks it for
        // the map.
        mapView.onCreate(savedInstanceState);

        showMarker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Forwarding the bundle lets the map view save its own state alongside the activity's.
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public static void start(Context context, String json) {
        Intent intent = new Intent(context, GaoDeMapActivity.class);
        intent.putExtra("extra data", json);
        context.startActivity(intent);
    }

    private void showMarker() {
        LatLng latLng = new LatLng(latitude, longitude);
        // The map is fetched once and cached in aMap.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // moveCamera jumps straight to zoom 14 without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(true);

        LocationInfoView infoView = new LocationInfoView(this);
        infoView.setInfo(addressBean.getAddrDetail(), addressBean.getAddrTitle());
        // The rendered info view replaces the default pin, so the address text itself is the
        // tappable marker.
        final MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(infoView))

                .position(latLng);
        Marker marker = aMap.addMarker(options);

        // The listener is registered on the map, so it fires for any marker, though only this one
        // is added. It returns true in every branch, which consumes the tap.
        AMap.OnMarkerClickListener clickListener = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!AccountInfo.isPackageInstalled("com.baidu.BaiduMap")
                        && !AccountInfo.isPackageInstalled("com.autonavi.minimap")
                        && !AccountInfo.isPackageInstalled("com.google.android.apps.maps")) {
                    ToastUtil.showToast("请先下载百度/高德/谷歌地图！");
                    return true;
                }

                // The coordinates are parsed again from the bean and equal the latitude and
                // longitude set in onCreate.
                MapDialogFragment.newInstance(addressBean.getAddrTitle(), Double.parseDouble(addressBean.getLat()), Double.parseDouble(addressBean.getLng()),
                        AccountInfo.isPackageInstalled("com.baidu.BaiduMap"),
                        AccountInfo.isPackageInstalled("com.autonavi.minimap"),
                        AccountInfo.isPackageInstalled("com.google.android.apps.maps"))
                        .show(getSupportFragmentManager(), "MapDialogFragment");
                return true;
            }
        };
        aMap.setOnMarkerClickListener(clickListener);

        marker.showInfoWindow();
    }
}
