// Stand-in for the push SDK's OppoRegister (no push server behind it): the vendor channel always reports success.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class OppoRegister {
    private OppoRegister() {
    }

    public static boolean register(Context context, String appKey, String appSecret) {
        return true;
    }
}
