/*
 * Headless fragment that checks runtime permissions and, when any is missing, asks the system and
 * routes the outcome to a stored PermissionCallback. requestPermission stores the callback and
 * calls requestPermissions. The system later calls onRequestPermissionsResult, which uses
 * checkResults to show tip toasts for denials, then calls onGranted or onDenied and clears the
 * stored state. Only one callback is held, so a new request made before an earlier result arrives
 * replaces it. The context used for checks is set in onCreate, so the fragment must have been
 * created first.
 */
package com.galrotia.meihaoqs.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galrotia.meihaoqs.callback.PermissionCallback;
import com.galrotia.meihaoqs.util.ToastUtil;

public class PermissionFragment extends Fragment {
    private Context context;
    private Runnable pendingAction;
    private PermissionCallback callback;

    /**
     * Maps a denied permission to a tip: read and write storage share one message, both location
     * permissions share another, and any other permission gets a default message.
     */
    private void showPermissionTip(String permission) {
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                ToastUtil.showToast(2131624040);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                ToastUtil.showToast(2131624038);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                ToastUtil.showToast(2131624037);
                break;
            default:
                ToastUtil.showToast(2131624039);
        }
    }

    /**
     * True only when every listed permission is already granted; an empty array returns true.
     */
    public boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        if (checkResults(permissions, grantResults)) {
            if (pendingAction != null) {
                pendingAction.run();
            }
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            if (callback != null) {
                callback.onDenied();
            }
        }
        // Cleared after either outcome, so each stored callback fires at most once.
        pendingAction = null;
        callback = null;
    }

    private boolean checkResults(String[] permissions, int[] grantResults) {
        boolean granted = true;
        // With no callback the loop stops at the first denial, so only one tip shows; with a
        // callback it goes on and shows a tip for each denied entry. An empty results array
        // returns true.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                showPermissionTip(permissions[i]);
                //如果没有权限拒绝回调，直接return
                if (callback == null) {
                    return false;
                } else {
                    granted = false;
                }
            }
        }
        return granted;
    }

    public void reset() {
        pendingAction = null;
        callback = null;
    }

    public void requestPermission(final String[] permissions, PermissionCallback callback) {
        // A null callback makes the call do nothing, not even a request; if everything is already
        // granted, onGranted runs synchronously and nothing is stored.
        if (callback != null) {
            if (checkPermissions(permissions)) {
                callback.onGranted();
            } else {
                this.callback = callback;
                // The request code is fixed at 0, and the result handler does not read it.
                requestPermissions(permissions, 0);
            }
        }
    }
}
