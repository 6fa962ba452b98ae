/*
 * Bottom sheet that offers routing to one destination in up to three map apps, each launched by an
 * intent bound to that app's package. newInstance packs the title, coordinates and per-app
 * visibility flags into arguments. onActivityCreated unpacks them, binds the buttons and reads the
 * saved coordinate-system name. The Baidu and Gaode launches convert the coordinates when the
 * stored system differs from the target app's, while the Google launch passes them unchanged. Each
 * launch dismisses the dialog afterwards.
 */
package com.galrotia.meihaoqs.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrotia.meihaoqs.dialog.base.BaseDialogFragment;
import com.galrotia.meihaoqs.util.CoordinateUtil;
import com.galrotia.meihaoqs.util.Logger;
import com.galrotia.meihaoqs.util.SharedPrefs;
import com.galrotia.meihaoqs.R;

/**
 * 地图类型选择对话框  底部弹出
 */
public class MapDialogFragment extends BaseDialogFragment {

    /**
     * Visibility flags for the three buttons; each defaults to true when absent from the
     * arguments.
     */
    private boolean showBaidu, showGaode, showGoogle;
    private String mapTitle, currentMapType;
    private double latitude, longitude;

    /**
     * Arguments are the only input path. A fragment built with the plain constructor has none, so
     * onActivityCreated dismisses it at once.
     */
    public static MapDialogFragment newInstance(String mapTitle, double latitude, double longitude,
                                                boolean baidu, boolean gaode, boolean google) {
        MapDialogFragment fragment = new MapDialogFragment();
        Bundle args = new Bundle();
        args.putString("mapTitle", mapTitle);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        args.putBoolean("baidu", baidu);
        args.putBoolean("gaode", gaode);
        args.putBoolean("google", google);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getDialogStyle() {
        return 2131689979;
    }

    @Override
    protected int getLayoutResId() {
        return 2131427379;
    }

    @Override
    protected void configureWindow(Window window) {
        window.setWindowAnimations(2131689978);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected boolean shouldCancelOnTouchOutside() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments there is nothing to route to, so the dialog closes before any view is
        // bound.
        if (bundle == null) {
            dismiss();
            return;
        }

        mapTitle = bundle.getString("mapTitle", "");
        latitude = bundle.getDouble("latitude", 0d);
        longitude = bundle.getDouble("longitude", 0d);
        showBaidu = bundle.getBoolean("baidu", true);
        showGaode = bundle.getBoolean("gaode", true);
        showGoogle = bundle.getBoolean("google", true);

        bindButtons();

        // The launch methods use this to decide whether latitude and longitude are already Baidu
        // coordinates. Any other value, including null, counts as the non-Baidu system.
        currentMapType = SharedPrefs.getInstance().getString("current map type");
        Logger.log(currentMapType + "坐标系---->latitude：" + latitude + "  longitude：" + longitude);
    }

    private void bindButtons() {
        TextView title = findView(2131231089);
        // The title text is a resource format string filled with mapTitle.
        title.setText(getString(2131623987, mapTitle));

        TextView button = findView(2131231085);
        button.setOnClickListener(v -> launchBaiduMap());
        button.setVisibility(showBaidu ? View.VISIBLE : View.GONE);

        button = findView(2131231087);
        button.setOnClickListener(v -> launchGaodeMap());
        button.setVisibility(showGaode ? View.VISIBLE : View.GONE);

        button = findView(2131231088);
        button.setOnClickListener(v -> launchGoogleMap());
        button.setVisibility(showGoogle ? View.VISIBLE : View.GONE);
    }

    private void launchBaiduMap() {
        String destIntent;
        // Coordinates already in Baidu's system are passed as they are. Any other system goes
        // through convertGpsToBaidu, whose result holds latitude at index 0 and longitude at index
        // 1.
        if ("baidu".equals(currentMapType)) {
            destIntent = "baidumap://map/direction?destination=name:" + mapTitle +
                    "|latlng:" + latitude + "," + longitude +
                    "&mode=riding" +
                    "&src=andr.baidu.openAPIdemo";


        } else {
            double[] baiduLatLon = CoordinateUtil.convertGpsToBaidu(context, latitude, longitude);
            destIntent = "baidumap://map/direction?destination=name:" + mapTitle
                    + "|latlng:" + baiduLatLon[0]
                    + "," + baiduLatLon[1] +
                    "&mode=riding" +
                    "&src=andr.baidu.openAPIdemo";

            Logger.log("高德转百度后坐标系---->latitude：" + baiduLatLon[0] + "  longitude：" + baiduLatLon[1]);
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(destIntent));
        intent.setPackage("com.baidu.BaiduMap");
        startActivity(intent);

        dismiss();
    }

    private void launchGaodeMap() {
        String uri;

        // This is the reverse of launchBaiduMap: only Baidu coordinates are converted, here to the
        // Gaode system, and all others are used directly.
        if ("baidu".equals(currentMapType)) {
            double[] amapLatLon = CoordinateUtil.convertBaiduToAmap(context, latitude, longitude);
            uri = buildAmapUri(amapLatLon[0], amapLatLon[1], mapTitle);

            Logger.log("百度转高德坐标系---->latitude：" + amapLatLon[0] + "  longitude：" + amapLatLon[1]);
        } else {
            uri = buildAmapUri(latitude, longitude, mapTitle);
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);

        dismiss();
    }

    private void launchGoogleMap() {
        // Coordinates go out unconverted, with daddr set to latitude,longitude as the destination.
        Uri uri = Uri.parse("http://maps.google.com/maps?&daddr=" + latitude + "," + longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.apps.maps");
        // When no installed app resolves the intent, nothing starts and the dialog still closes.
        if (intent.resolveActivity(context.getPackageManager()) != null)
            startActivity(intent);
        dismiss();
    }

    /**
     * The parameters shadow the fields, so callers pass in coordinates that may already be
     * converted. For 30.5, 114.3 and title Shop the result ends
     * &dlat=30.5&dlon=114.3&dname=Shop&dev=0&t=3&rideType=elebike, with the app name from
     * resources as sourceApplication.
     */
    private String buildAmapUri(double latitude, double longitude, String mapTitle) {
        return "amapuri://route/plan/?sourceApplication=" + getString(R.string.app_name)
                + "&sid=BGVIS1&did=BGVIS2&dlat=" + latitude
                + "&dlon=" + longitude
                + "&dname=" + mapTitle
                + "&dev=0&t=3&rideType=elebike";

    }
}
