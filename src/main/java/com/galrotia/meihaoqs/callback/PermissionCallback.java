/*
 * Base callback for a permission request: subclasses must handle a grant, and denial is an
 * optional hook that does nothing by default.
 */
package com.galrotia.meihaoqs.callback;

public abstract class PermissionCallback {
    public abstract void onGranted();

    public void onDenied() {
    }
}
