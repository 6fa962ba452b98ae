/*
 * Converts dp to pixels and reads dimension resources, using Resources and density cached from
 * AppContext.instance when the class loads.
 */
package com.galrotia.meihaoqs.util;

import android.content.res.Resources;

import androidx.annotation.DimenRes;

import com.galrotia.meihaoqs.AppContext;

public class DimenUtil {
    private static Resources resources = AppContext.instance.getResources();
    private static float density = resources.getDisplayMetrics().density;

    public static int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: density 2.75 and 10 dp give
        // 27.5 + 0.5 = 28 px.
        return (int) (density * dp + 0.5f);
    }

    public static float getDimension(@DimenRes int resId) {
        return resources.getDimension(resId);
    }
}
