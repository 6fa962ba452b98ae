/*
 * Turns the push channel of the Alibaba cloud push service on or off and mirrors the state in
 * SharedPrefs under "pushStatus". Turning on writes true only after the SDK reports success, and
 * passes true or false to the callback at that point. Turning off writes false both before the SDK
 * call and again after a successful one, and reports null to the callback right away. Both methods
 * call the callback without a null check, so callers must pass one.
 */
package com.galrotia.meihaoqs.push;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.galrotia.meihaoqs.bridge.command.base.CommandBase;
import com.galrotia.meihaoqs.callback.ResultCallback;
import com.galrotia.meihaoqs.util.Logger;
import com.galrotia.meihaoqs.util.SharedPrefs;

/**
 * Description:推送通道相关
 */
public class PushChannelService extends CommandBase {

    public void turnOnChannel(final ResultCallback callback) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.turnOnPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.log("\u963f\u91cc\u63a8\u9001 turnOnPushChannel success : " + response);
                // The preference changes only on success, so a failed attempt leaves the
                // previously stored value in place.
                SharedPrefs.getInstance().putBoolean("pushStatus", true);
                callback.onResult(true);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.log("\u963f\u91cc\u63a8\u9001 turnOnPushChannel fail code : " + errorCode + " errorMessage : " + errorMessage);
                callback.onResult(false);
            }
        });
    }

    public void turnOffChannel(final ResultCallback callback) {
        // Writing false before the SDK call means the stored state reads off even if the SDK later
        // fails.
        SharedPrefs.getInstance().putBoolean("pushStatus", false);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                SharedPrefs.getInstance().putBoolean("pushStatus", false);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });

        // Runs before the SDK answers, so null means the request was sent, not that the channel is
        // confirmed off.
        callback.onResult(null);
    }
}
