// Stand-in for Baidu's SDKInitializer (no map engine behind it): initialising does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
