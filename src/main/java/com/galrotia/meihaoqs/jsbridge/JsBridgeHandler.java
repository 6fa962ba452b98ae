/*
 * Registers the native functions a web page can call through the JS bridge, one per config request
 * that dispatch receives, so a function exists only after its request name has arrived. Login
 * stores the passport, starts location polling and turns push on; logout sends the location,
 * unbind and push-off commands, then stops polling. Other handlers report app and push state,
 * measure or empty the cache directory, open a map screen, and pass scan or drag-refresh events to
 * listeners supplied in the request. Push status lives in the AccountInfo singleton, which the
 * setters here write and getAppPushStatus reads.
 */
package com.galrotia.meihaoqs.jsbridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.PermissionConstants;
import com.galrotia.meihaoqs.activity.BaiduMapActivity;
import com.galrotia.meihaoqs.activity.GaoDeMapActivity;
import com.galrotia.meihaoqs.activity.MainActivity;
import com.galrotia.meihaoqs.bridge.webview.ScanResultListener;
import com.galrotia.meihaoqs.callback.ResultCallback;
import com.galrotia.meihaoqs.appcommand.ConfigRequest;
import com.galrotia.meihaoqs.handler.BindPushHandler;
import com.galrotia.meihaoqs.handler.InitLocationHandler;
import com.galrotia.meihaoqs.handler.LocationHandler;
import com.galrotia.meihaoqs.handler.StartPollingHandler;
import com.galrotia.meihaoqs.handler.StopPollingHandler;
import com.galrotia.meihaoqs.handler.TurnOffPushHandler;
import com.galrotia.meihaoqs.handler.TurnOnPushHandler;
import com.galrotia.meihaoqs.handler.UnbindPushHandler;
import com.galrotia.meihaoqs.bridge.command.handler.BridgeHandler;
import com.galrotia.meihaoqs.push.LocationService;
import com.galrotia.meihaoqs.push.PushAccountService;
import com.galrotia.meihaoqs.push.PushChannelService;
import com.galrotia.meihaoqs.location.LocationManager2;
import com.galrotia.meihaoqs.util.Logger;
import com.galrotia.meihaoqs.util.SharedPrefs;

import android.text.format.Formatter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class JsBridgeHandler extends BridgeHandler<ConfigRequest> {

    /**
     * 获取App信息
     */
    private void registerAppInfoHandler() {
        // Replies with a JSON object string holding the device kind, the app version name and a
        // pushToken field sent as an empty string; the incoming data is ignored.
        bridge.registerHandler("getAppInfo", (data, function) -> {
            JSONObject appInfo = new JSONObject();
            // 设备类型
            appInfo.put("device", "android");
            // app版本号
            appInfo.put("version", AccountInfo.getInstance().getVersionName());
            // 推送设备token
            appInfo.put("pushToken","");
            function.onCallBack(appInfo.toJSONString());
        });
    }

    /**
     * 获取推送状态
     */
    private void registerPushStatusHandler() {
        bridge.registerHandler("getAppPushStatus", (data, function) -> {
            // Returns whatever status string was last stored, which the handlers here set to "on"
            // or "off".
            String status = AccountInfo.getInstance().getPushStatus();
            function.onCallBack(status);
        });
    }

    /**
     * 处理登录
     */
    private void registerLoginHandler() {
        bridge.registerHandler("appLoginFinish", (data, function) -> {
            // 保存账号信息
            JSONObject json = JSON.parseObject(data);
            // The passport from the page's JSON is saved as the current user id before location
            // polling starts.
            String passport = json.getString("passport");
            Logger.logError("loginFinish---->", "passport=" + passport);
            AccountInfo.getInstance().setUserId(passport);

            startLocationService();
            // 开启推送
            commandDispatcher.doCommand(new TurnOnPushHandler(new PushChannelService()), null, result -> {
                // Push status becomes "on" only for a Boolean true result; null, false or a result
                // of any other type leaves the stored status unchanged.
                if (null == result) {
                    return;
                }
                if (result instanceof Boolean) {
                    if ((Boolean) result) {
                        AccountInfo.getInstance().setPushStatus("on");
                    }
                }
            });
        });
    }

    /**
     * 处理退出登录
     */
    private void registerLogoutHandler() {
        bridge.registerHandler("appLogout", (data, function) -> {
            // 开启轮询
            poller.start();

            // The same params map, holding only the current user id under "passport", is passed to
            // all three commands.
            Map<String, Object> params = new HashMap<>();
            params.put("passport", AccountInfo.getInstance().getUserId());
            // 关闭定位
            commandDispatcher.doCommand(new LocationHandler(new LocationService()), params, null);
            // 解绑账号
            commandDispatcher.doCommand(new UnbindPushHandler(new PushAccountService()), params, null);
            // 关闭推送
            commandDispatcher.doCommand(new TurnOffPushHandler(new PushChannelService()), params, result -> {
                // Whenever this callback runs, status is set to "off" and the page is answered
                // with "off", whatever result it receives.
                AccountInfo.getInstance().setPushStatus("off");
                function.onCallBack("off");
            });

            // 停止定位
            stopLocationService();
        });
    }

    /**
     * 处理开启/关闭推送
     */
    private void registerSetPushStatusHandler() {
        bridge.registerHandler("setAppPushStatus", (data, function) -> {
            // pushStatus:
            // "on": 开启
            // "off": 关闭
            JSONObject json = JSON.parseObject(data);
            // Only the exact string "on" enables push; a missing key or any other value takes the
            // off branch and unbinds the account.
            String pushStatus = json.getString("pushStatus");
            Map<String, Object> params = new HashMap<>();
            // The activity travels with the passport so the bind and unbind commands both receive
            // it.
            params.put("activity", activity);
            params.put("passport", AccountInfo.getInstance().getUserId());
            if ("on".equals(pushStatus)) {
                // The stored status changes at once and is not tied to the outcome of the bind
                // command.
                AccountInfo.getInstance().setPushStatus("on");
                commandDispatcher.doCommand(new BindPushHandler(new PushAccountService()), params, null);
            } else {
                AccountInfo.getInstance().setPushStatus("off");
                commandDispatcher.doCommand(new UnbindPushHandler(new PushAccountService()), params, null);
            }
        });
    }

    /**
     * 停止定位
     */
    private void stopLocationService() {
        // Start, stop and init all go through the shared LocationManager2 singleton, so they act
        // on the same provider.
        commandDispatcher.doCommand(new StopPollingHandler(LocationManager2.getInstance()), null, null);
    }

    /**
     * 开启定位
     */
    private void startLocationService() {
        commandDispatcher.doCommand(new StartPollingHandler(LocationManager2.getInstance()), null, null);
    }

    @Override
    public void dispatch(ConfigRequest request) {
        // The base class handles the request before the handler for its name is registered.
        super.dispatch(request);
        // Only the QR-scan and drag-refresh cases read this map, and they need the request value
        // to be a map holding a "listener" entry.
        Map<String, Object> map = (Map<String, Object>) request.getValue();

        switch (request.getName()) {
            case "type_get_app_info":
                registerAppInfoHandler();
                break;
            case "type_app_logout":
                registerLogoutHandler();
                break;
            case "type_app_login_finish":
                registerLoginHandler();
                break;
            case "type_update_app_badge_value":
                registerBadgeHandler();
                break;
            case "type_get_push_status":
                registerPushStatusHandler();
                break;
            case "type_set_push_status":
                registerSetPushStatusHandler();
                break;
            case "type_get_cache_size":
                registerCacheSizeHandler();
                break;
            case "type_clear_cache":
                registerClearCacheHandler();
                break;
            case "type_show_qrcode_scan":
                registerQrScanHandler((ResultCallback) map.get("listener"));
                break;
            case "type_set_drag_refresh":
                registerDragRefreshHandler((ResultCallback) map.get("listener"));
                break;
            // This case registers no JS function; it sends the init-location command right away.
            case "type_init_location":
                initLocationService();
                break;
            case "type_to_map":
                registerMapHandler();
                break;
            // Unknown names are ignored and register nothing.
            default:
                break;
        }
    }

    private void initLocationService() {
        commandDispatcher.doCommand(new InitLocationHandler(LocationManager2.getInstance()), null, null);
    }

    private void registerClearCacheHandler() {
        // Clears the bridge cache, then deletes the files under the activity's cache directory;
        // the measured size is discarded and the page always gets the same success message.
        bridge.registerHandler("cleanCache", (data, function) -> {
            bridge.clearCache(true);
            cacheSize(activity.getCacheDir(), true);
            function.onCallBack("缓存清理成功");
        });
    }

    private void registerQrScanHandler(ResultCallback<ScanResultListener> callback) {
        bridge.registerHandler("QRCodeScan", (data, function) -> {
            // When the hosting activity is not a MainActivity nothing happens and the page gets no
            // reply; otherwise ScanCommand runs once the scan permissions are granted.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).requestPermissions(PermissionConstants.SCAN_PERMISSIONS, new ScanCommand(this, callback, function));
            }
        });
    }

    private void registerCacheSizeHandler() {
        // Sums the byte size of every file under the cache directory without deleting anything,
        // then formats that count as a readable size string.
        bridge.registerHandler("updateCacheSize", (data, function) ->
                function.onCallBack(Formatter.formatFileSize(activity, cacheSize(activity.getCacheDir(), false))));
    }

    /**
     * 缓存目录大小，clear为true时同时删除其中的文件
     */
    private static long cacheSize(File file, boolean clear) {
        // listFiles returns null for a plain file, so this branch handles leaves; an empty
        // directory yields an empty array, adds nothing and is not deleted.
        File[] children = file.listFiles();
        if (children == null) {
            // Length is read before deletion, so the total reports what was there; only files are
            // deleted, never the directories holding them.
            long size = file.length();
            if (clear) {
                file.delete();
            }
            return size;
        }
        // Example: a directory with a 100-byte file and a subdirectory holding a 200-byte file
        // returns 300.
        long size = 0;
        for (File child : children) {
            size += cacheSize(child, clear);
        }
        return size;
    }

    private void registerMapHandler() {
        bridge.registerHandler("skipAppMap", (data, function) -> {
            // Stored type "amap" opens the GaoDe screen; "baidu", a missing value or anything else
            // opens the Baidu one, and the raw data string is passed through unchanged.
            String type = SharedPrefs.getInstance().getString("current map type");
            if ("baidu".equals(type)) {
                BaiduMapActivity.start(activity, data);
            } else if ("amap".equals(type)) {
                GaoDeMapActivity.start(activity, data);
            } else {
                BaiduMapActivity.start(activity, data);
            }
        });
    }

    private void registerDragRefreshHandler(ResultCallback<String> callback) {
        bridge.registerHandler("setDragRefresh", (data, function) -> {
            // Forwards the string under "value" to the listener taken from the request; the page
            // receives no reply.
            JSONObject json = JSON.parseObject(data);
            String value = json.getString("value");
            callback.onResult(value);
        });
    }

    private void registerBadgeHandler() {
        // TODO:更新应用角标数
    }
}
