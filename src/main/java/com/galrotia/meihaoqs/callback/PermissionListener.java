/*
 * Pair of hooks for a permission outcome, both of which implementers must supply.
 */
package com.galrotia.meihaoqs.callback;

public interface PermissionListener {
    void onGranted();

    void onDenied();
}
