/*
 * Turns app configuration actions into requests on the "store_app_config" channel of the singleton
 * BridgeHandlerRegistry. Each method wraps one type string and the shared params map in a
 * ConfigRequest and dispatches it. The constructor seeds the map with the activity, web view and
 * status listener. The scan and drag-refresh methods add a "listener" entry before dispatching.
 * Because the same map instance goes out with every request, a listener stored by one call stays
 * in the map for later dispatches until another call replaces it.
 */
package com.galrotia.meihaoqs.appcommand.params;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.galrotia.meihaoqs.appcommand.registry.BridgeHandlerRegistry;
import com.galrotia.meihaoqs.appcommand.ConfigRequest;
import com.galrotia.meihaoqs.bridge.webview.BridgeWebView;
import com.galrotia.meihaoqs.bridge.webview.ScanResultListener;
import com.galrotia.meihaoqs.callback.ResultCallback;
import com.galrotia.meihaoqs.callback.Startable;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:应用配置Actions
 */
public class AppConfigActions {

    /**
     * 参数存储容器
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Handlers read these entries back from the map by the keys "activity", "webview" and
     * "statusListener", so the key strings must match what they look up.
     */
    public AppConfigActions(@NonNull Activity activity, @NonNull BridgeWebView webView, @NonNull Startable listener) {
        params.put("activity", activity);
        params.put("webview", webView);
        params.put("statusListener", listener);
    }

    /**
     * 扫码
     */
    public void showQrcodeScan(ResultCallback<ScanResultListener> listener) {
        // Overwrites any listener left by an earlier call, since every dispatch from this instance
        // shares one params map.
        params.put("listener", listener);
        // The first argument picks the registry channel; the ConfigRequest name tells which action
        // on that channel is wanted.
        BridgeHandlerRegistry.getInstance().dispatch(
                "store_app_config",
                new ConfigRequest("type_show_qrcode_scan", params));
    }

    /**
     * 设置是否下拉更新
     */
    public void setDragRefresh(ResultCallback<String> listener) {
        // Stored under the same "listener" key as the scan callback, so whichever of the two ran
        // last is the one in the map.
        params.put("listener", listener);
        BridgeHandlerRegistry.getInstance().dispatch(
                "store_app_config",
                new ConfigRequest("type_set_drag_refresh", params));
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Sends whatever listener an earlier scan or drag-refresh call left in params along with
        // the request.
        BridgeHandlerRegistry.getInstance().dispatch(
                "store_app_config",
                new ConfigRequest("type_app_logout", params));
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        BridgeHandlerRegistry.getInstance().dispatch(
                "store_app_config",
                new ConfigRequest("type_clear_cache", params));
    }

    /**
     * 获取APP信息
     */
    public void getAppInfo() {
        BridgeHandlerRegistry.getInstance().dispatch(
                "store_app_config",
                new ConfigRequest("type_get_app_info", params));
    }

    public void getCacheSize() {
        BridgeHandlerRegistry.getInstance().dispatch(
                "store_app_config",
                new ConfigRequest("type_get_cache_size", params));
    }

    public void getPushStatus() {
        BridgeHandlerRegistry.getInstance().dispatch(
                "store_app_config",
                new ConfigRequest("type_get_push_status", params));
    }

    public void setPushStatus() {
        BridgeHandlerRegistry.getInstance().dispatch(
                "store_app_config",
                new ConfigRequest("type_set_push_status", params));
    }

    /**
     * 跳转地图
     */
    public void toMap() {
        BridgeHandlerRegistry.getInstance().dispatch(
                "store_app_config",
                new ConfigRequest("type_to_map", params));
    }

    /**
     * 更新badge
     */
    public void updateAppBadgeValue() {
        BridgeHandlerRegistry.getInstance().dispatch(
                "store_app_config",
                new ConfigRequest("type_update_app_badge_value", params));
    }

    /**
     * 初始化定位
     */
    public void initLocation() {

        BridgeHandlerRegistry.getInstance().dispatch("store_app_config",
                new ConfigRequest("type_init_location", params));
    }

    /**
     * 登录完成的时候，可通知app
     */
    public void appLoginFinish(){
        BridgeHandlerRegistry.getInstance().dispatch("store_app_config",
                new ConfigRequest("type_app_login_finish", params));
    }
}
