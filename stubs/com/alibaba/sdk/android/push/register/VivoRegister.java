// Stand-in for the push SDK's VivoRegister (no push server behind it): the vendor channel always reports success.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class VivoRegister {
    private VivoRegister() {
    }

    public static boolean register(Context context) {
        return true;
    }
}
