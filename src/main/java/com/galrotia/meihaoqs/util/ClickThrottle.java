/*
 * Global 500 ms click gate shared by all callers; clicks at 0, 300 and 600 ms give allowed,
 * rejected, allowed, because a rejection keeps the old timestamp.
 */
package com.galrotia.meihaoqs.util;

public class ClickThrottle {
    private static long lastClickTime;

    /**
     * true允许点击
     */
    public static boolean allowClick() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < 500) {
            return false;
        }
        lastClickTime = curTime;
        return true;
    }
}
