// Stand-in for the push SDK's MiPushRegister (no push server behind it): the vendor channel always reports success.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MiPushRegister {
    private MiPushRegister() {
    }

    public static boolean register(Context context, String appId, String appKey) {
        return true;
    }
}
