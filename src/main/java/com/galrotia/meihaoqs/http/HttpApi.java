/*
 * Static entry points for the server API that delegate to the HttpManager singleton. Each request
 * method builds a GET or POST from a path relative to the server host, tags it, adds form params
 * and runs it with the caller's callback. init must run before any request, and cancel drops
 * requests by tag.
 */
package com.galrotia.meihaoqs.http;

import com.lzy.okgo.callback.StringCallback;

/**
 * function: 外网总接口类
 */
public class HttpApi {

    public static void init() {
        HttpManager.getInstance().init();
    }

    public static void cancel(String tag) {
        HttpManager.getInstance().cancel(tag);
    }

    //获取服务器应用配置信息
    public static void fetchAppConfig(StringCallback callback) {
        HttpManager.getInstance().get("api/appConfig.json", "appConfig").execute(callback);
    }


    //获取配送员订单统计
    public static void postCourierStatistics(int did, StringCallback callback) {
        // Tagged "newOrder", so cancel("newOrder") also stops this statistics request.
        HttpManager.getInstance().post("include/ajax.php?service=waimai&action=courierOrderStatistics", "newOrder")
                .params("did", did).execute(callback);
    }

    //更新配送员位置
    public static void updateCourierLocation(String uid, double lng, double lat, StringCallback callback) {
        HttpManager.getInstance().post("include/ajax.php?service=waimai&action=updateCourierLocation", "updateCourierLocation")
                .params("uid", uid).params("lng", lng).params("lat", lat).execute(callback);
    }
}
