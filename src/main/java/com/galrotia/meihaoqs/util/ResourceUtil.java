/*
 * Resolves string resources through Resources fetched once from AppContext.instance, which must be
 * set before this class first loads.
 */
package com.galrotia.meihaoqs.util;

import android.content.res.Resources;

import com.galrotia.meihaoqs.AppContext;

public class ResourceUtil {
    private static Resources resources = AppContext.instance.getResources();

    public static String getString(int id) {
        return resources.getString(id);
    }
}
