/*
 * Lazily created singleton over one private preferences file named SharedPreferences, with typed
 * getters and setters; missing keys read as 0, an empty string or false.
 */
package com.galrotia.meihaoqs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrotia.meihaoqs.AppContext;

public class SharedPrefs {
    private static SharedPrefs instance;
    /**
     * Bound when the singleton is created, so AppContext.instance must already exist by then.
     */
    private SharedPreferences prefs = AppContext.instance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);

    private SharedPrefs() {
    }

    public static SharedPrefs getInstance() {
        // The second check inside the lock stops two threads racing on first use from each
        // creating an instance.
        if (null == instance) {
            synchronized (SharedPrefs.class) {
                if (null == instance) {
                    instance = new SharedPrefs();
                }
            }
        }
        return instance;
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
