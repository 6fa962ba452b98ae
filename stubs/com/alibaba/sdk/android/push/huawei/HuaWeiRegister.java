// Stand-in for the push SDK's HuaWeiRegister (no push server behind it): the vendor channel always reports success.
package com.alibaba.sdk.android.push.huawei;

import android.content.Context;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static boolean register(Context context) {
        return true;
    }
}
