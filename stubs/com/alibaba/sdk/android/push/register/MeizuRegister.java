// Stand-in for the push SDK's MeizuRegister (no push server behind it): the vendor channel always reports success.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MeizuRegister {
    private MeizuRegister() {
    }

    public static boolean register(Context context, String appId, String appKey) {
        return true;
    }
}
