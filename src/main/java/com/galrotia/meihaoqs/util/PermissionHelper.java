/*
 * Attaches a PermissionFragment with no UI to an activity and forwards permission checks and
 * requests to it.
 */
package com.galrotia.meihaoqs.util;

import androidx.fragment.app.FragmentActivity;

import com.galrotia.meihaoqs.callback.PermissionCallback;
import com.galrotia.meihaoqs.fragment.PermissionFragment;

public class PermissionHelper {
    private PermissionFragment fragment;

    public PermissionHelper(FragmentActivity activity) {
        this.fragment = new PermissionFragment();
        // commit schedules the add, so the fragment's onCreate, which sets the context
        // checkPermissions uses, runs later rather than inside this constructor.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionFragment").commit();
    }

    /**
     * 提供权限集合，回调request
     */
    public void requestPermission(String[] permissions, PermissionCallback callback) {
        fragment.requestPermission(permissions, callback);
    }

    /**
     * true权限ok
     */
    public boolean checkPermissions(String[] permissions) {
        return fragment.checkPermissions(permissions);
    }

    /**
     * Clears the stored callback so a result arriving later calls nothing; the fragment stays
     * attached.
     */
    public void release() {
        if (fragment != null) fragment.reset();
    }
}
