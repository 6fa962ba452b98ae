/*
 * Routes every log call to Log.e behind a static flag that starts false, so nothing is logged
 * until setEnabled(true); the one-argument form uses the tag log--->.
 */
package com.galrotia.meihaoqs.util;

import android.util.Log;

public class Logger {
    private static boolean enabled;

    public static void log(String msg) {
        logError("log--->", msg);
    }

    public static void log(String tag, String msg) {
        logError(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
}
