/*
 * Polls the server for a courier's order statistics about every five seconds on the IntentService
 * worker thread, and stores the returned info JSON in SharedPrefs under "order_detail". Each round
 * reads the user id from AccountInfo and, for a usable id, fires an asynchronous OkGo request. The
 * loop does not wait for the reply, so the callback runs separately while the next sleep begins.
 * The static polling flag keeps the loop alive and is shared by all instances.
 */
package com.galrotia.meihaoqs.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.util.Logger;
import com.galrotia.meihaoqs.util.SharedPrefs;
import com.galrotia.meihaoqs.http.HttpApi;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.umcrash.UMCrash;

public class CheckNewOrderService extends IntentService {
    public CheckNewOrderService() {
        super("CheckNewOrderService");
    }

    public static boolean running;
    private static boolean polling = true;
    private final String logTag = CheckNewOrderService.class.getSimpleName();

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // polling is cleared at the top of each round and set again only after a full sleep. An
        // interrupted sleep therefore leaves it false, which ends the loop and returns from
        // onHandleIntent.
        while (polling) {
            polling = false;
            int id = AccountInfo.getInstance().getUserId();
            // The values -1 and 0 are treated as meaning no logged-in user. The request is skipped
            // for that round, but the sleep still happens, so polling continues until a valid id
            // appears.
            if (id != -1 && id != 0) {
                HttpApi.postCourierStatistics(id, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!response.isSuccessful()) {
                            Logger.log(logTag, "获取订单失败, code = " + response.code() +
                                    " error:" + new Error(response.message()).toString());
                        } else {
                            String res = response.body();
                            if(TextUtils.isEmpty(res)){
                                Logger.log(logTag, "获取订单失败，接口数据为空");
                                return;
                            }
                            try {
                                JSONObject object = JSON.parseObject(res);
                                int code = object.getIntValue("state");
                                // Any state other than 100, including an absent one (which reads
                                // as 0), counts as a failed lookup and leaves the stored order
                                // info untouched.
                                if (code != 100) {
                                    Logger.log(logTag, "获取订单失败：" + res);
                                    return;
                                }
                                JSONObject info = object.getJSONObject("info");
                                Logger.log(logTag, "订单信息：" + info.toString());
                                // This value is overwritten with "error" whenever
                                // PushNoticeService.stopPlayback runs.
                                SharedPrefs.getInstance().putString("order_detail",info.toString());
                                String orderInfo = SharedPrefs.getInstance().getString("order_detail");
                                if("error".equals(orderInfo)){

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                UMCrash.generateCustomLog(e, "解析订单数据异常，" + "response.body() =====" + res + "=====");
                                Logger.log("解析订单数据异常，" + "response.body() =====" + res + "=====");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            try {
                Thread.sleep(5000);
                polling = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void start(Context context) {
        context.startService(new Intent(context, CheckNewOrderService.class));
    }
}
