// Stand-in for the push SDK's PushServiceFactory (no push server behind it).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {
    private static final InMemoryCloudPushService SERVICE = new InMemoryCloudPushService();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        // Only sets the flag register checks; nothing else is set up, unlike the SDK.
        SERVICE.markInitialized();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
