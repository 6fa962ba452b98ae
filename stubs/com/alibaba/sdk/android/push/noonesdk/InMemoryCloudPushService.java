// Stand-in for the push SDK's CloudPushService implementation (no push server behind it):
// keeps device id, account, aliases and channel state in memory and answers synchronously.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

final class InMemoryCloudPushService implements CloudPushService {
    private boolean initialized;
    private int logLevel;
    private String deviceId;
    private String account;
    private final Set<String> aliases = new LinkedHashSet<>();
    private boolean channelOn = true;
    private Class<?> pushIntentService;

    synchronized void markInitialized() {
        initialized = true;
    }

    @Override
    public synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    @Override
    public void register(Context context, CommonCallback callback) {
        String id;
        synchronized (this) {
            if (!initialized) {
                id = null;
            } else {
                if (deviceId == null) {
                    // The id is a random UUID without dashes, made on the first register after
                    // init and kept only in memory, so each process gets a new one, unlike the
                    // SDK, whose id comes from its push server.
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                }
                id = deviceId;
            }
        }
        // Callbacks run on the caller's thread before the call returns, after the lock is
        // released, rather than later from a server reply as in the SDK.
        if (id == null) {
            callback.onFailed("NOT_INITIALIZED", "PushServiceFactory.init was not called");
        } else {
            callback.onSuccess(id);
        }
    }

    @Override
    public synchronized String getDeviceId() {
        return deviceId;
    }

    @Override
    public void checkPushChannelStatus(CommonCallback callback) {
        boolean on;
        synchronized (this) {
            on = channelOn;
        }
        callback.onSuccess(on ? "on" : "off");
    }

    @Override
    public synchronized void setPushIntentService(Class<?> serviceClass) {
        pushIntentService = serviceClass;
    }

    @Override
    public void bindAccount(String account, CommonCallback callback) {
        synchronized (this) {
            this.account = account;
        }
        callback.onSuccess(account);
    }

    @Override
    public void addAlias(String alias, CommonCallback callback) {
        synchronized (this) {
            aliases.add(alias);
        }
        callback.onSuccess(alias);
    }

    @Override
    public void removeAlias(String alias, CommonCallback callback) {
        synchronized (this) {
            aliases.remove(alias);
        }
        callback.onSuccess(alias);
    }

    @Override
    public void unbindAccount(CommonCallback callback) {
        String old;
        synchronized (this) {
            old = account;
            account = null;
        }
        callback.onSuccess(old);
    }

    @Override
    public void turnOnPushChannel(CommonCallback callback) {
        synchronized (this) {
            channelOn = true;
        }
        callback.onSuccess("on");
    }

    @Override
    public void turnOffPushChannel(CommonCallback callback) {
        synchronized (this) {
            channelOn = false;
        }
        callback.onSuccess("off");
    }
}
