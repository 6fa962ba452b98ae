// Stand-in for the push SDK's CloudPushService (no push server behind it).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void setLogLevel(int level);

    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void checkPushChannelStatus(CommonCallback callback);

    void setPushIntentService(Class<?> serviceClass);

    void bindAccount(String account, CommonCallback callback);

    void addAlias(String alias, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void turnOnPushChannel(CommonCallback callback);

    void turnOffPushChannel(CommonCallback callback);
}
