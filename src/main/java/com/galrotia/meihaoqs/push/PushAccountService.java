/*
 * Binds and unbinds an account on the Alibaba cloud push service obtained from PushServiceFactory,
 * serving as the target of the bind and unbind handlers. Binding saves the id under "pushPassport"
 * in SharedPrefs, then binds the account and registers it as an alias. Only the bind result
 * reaches the callback. Unbinding removes the alias and unbinds the account, but reports null to
 * the callback at once without waiting for either result from the SDK.
 */
package com.galrotia.meihaoqs.push;

import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.galrotia.meihaoqs.bridge.command.base.CommandBase;
import com.galrotia.meihaoqs.callback.ResultCallback;
import com.galrotia.meihaoqs.util.Logger;
import com.galrotia.meihaoqs.util.SharedPrefs;

/**
 * Description:推送绑定相关
 */
public class PushAccountService extends CommandBase {

    /**
     * Null or empty accountId does nothing at all: nothing is saved or bound, and the callback is
     * never called. Otherwise a non-null callback gets true once the account is bound, or false.
     */
    public void bindAccount(String accountId, final ResultCallback callback) {
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        if (!TextUtils.isEmpty(accountId)) {
            // 保存到本地
            SharedPrefs.getInstance().putString("pushPassport", accountId);
            // Bind and alias calls are started back to back without waiting on each other; the
            // callback follows only the bind outcome.
            pushService.bindAccount(accountId, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.logError("\u963f\u91cc\u63a8\u9001---->PushBindReceiver\uff1a", "\u7ed1\u5b9a\u8d26\u53f7\uff1a" + response);
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
            // The alias is the same id as the account; its result is only logged on success and
            // dropped on failure.
            pushService.addAlias(accountId, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.logError("\u963f\u91cc\u63a8\u9001---->PushBindReceiver\uff1a", "\u8d26\u53f7\u522b\u540d\uff1a" + response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {

                }
            });
        }
    }

    /**
     * The callback may be null. No empty check is made here, and the saved "pushPassport" value is
     * left as it was.
     */
    public void unbindAccount(String accountId, ResultCallback callback) {
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // The alias is removed first, then the account is unbound; each outcome is only logged on
        // success.
        pushService.removeAlias(accountId, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logError("\u963f\u91cc\u63a8\u9001---->PushBindReceiver\uff1a", "\u79fb\u9664\u8d26\u53f7\u522b\u540d\u6210\u529f\uff1a" + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
        // This SDK call takes no id, so accountId only affects the alias removal above.
        pushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logError("\u963f\u91cc\u63a8\u9001---->PushBindReceiver\uff1a", "\u89e3\u7ed1\u8d26\u53f7\u6210\u529f\uff1a" + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });

        // Runs as soon as both calls are issued, before either answers, so a null result means
        // only that unbinding was requested.
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
