/*
 * Runs an action only once the given runtime permissions are held, using this fragment to request
 * them and receive the answer. checkPermissions tests each permission against the context saved in
 * onCreate and runs the action at once if all are granted. Otherwise it stores the action as the
 * single pending action and requests the permissions with code 0. The result runs that action only
 * if every permission is granted, otherwise shows a message for the first denied one, and drops
 * the pending action either way. Activity results go separately to an optional callback.
 */
package com.galrotia.meihaoqs.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.d.ResultCallback;
import com.galrotia.meihaoqs.e.ToastUtil;

// 权限操作辅助类
public class ProcessFragment extends Fragment {

    /**
     * Optional receiver of activity results; while it is null, results are ignored.
     */
    private @Nullable
    ResultCallback callback;
    /**
     * Holds at most one waiting action; a second checkPermissions call before the result arrives
     * replaces the first.
     */
    private @Nullable
    Runnable pendingAction;
    /**
     * The hosting activity, captured in onCreate; hasPermissions depends on it, so it must be
     * called after the fragment is created.
     */
    private @Nullable
    Context context;

    /**
     * Both location permissions share one message; any permission not listed gets the generic
     * message.
     */
    private void showPermissionDeniedMessage(String permission) {
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                ToastUtil.show(R.string.write_external_storage_permissions);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                ToastUtil.show(R.string.access_location_permissions);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                ToastUtil.show(R.string.read_phone_state_permissions);
                break;
            default:
                ToastUtil.show(R.string.append_permissions);
        }
    }

    /**
     * 判断给定的所有权限是否已经被允许
     *
     * @param permissions 权限列表
     * @return 如果所有的权限都已经被允许则返回true
     */
    public boolean hasPermissions(String[] permissions) {
        // Returns false at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Intent回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param intent      携带的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (callback != null) {
            if (resultCode == Activity.RESULT_OK) {
                callback.onResult(intent);
            } else {
                // Any result code other than RESULT_OK, such as a cancel, goes to onCancel with no
                // intent.
                callback.onCancel();
            }
        }
    }

    /**
     * 绑定Activity
     *
     * @param savedInstanceState 保存数据
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    /**
     * 权限申请回调
     *
     * @param requestCode  请求码
     * @param permissions  所有申请的权限列表
     * @param grantResults 对应申请结果列表
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // 如果用户允许了所有的权限 则执行后续操作
        if (allGranted(permissions, grantResults)
                && pendingAction != null
        ) {
            pendingAction.run();
        }
        // Cleared whether or not the action ran, so a later result cannot run it; requestCode is
        // not checked, so any permission result delivered here settles the pending action.
        pendingAction = null;
    }

    /**
     * 判断给给定请求结果列表是否全是允许
     *
     * @param permissions  申请的权限列表
     * @param grantResults 对应申请结果列表
     * @return 给定的结果列表是否全是允许
     */
    private boolean allGranted(String[] permissions, int[] grantResults) {
        // Index i pairs each grant result with permissions[i]. For example, {granted, denied} for
        // storage then fine location shows only the location message and returns false. An empty
        // result array counts as all granted.
        for (int i = 0; i < grantResults.length; i++) {
            int result = grantResults[i];
            if (result != PackageManager.PERMISSION_GRANTED) {
                // 如果用户权限不够 则通知用户哪些权限没有允许
                showPermissionDeniedMessage(permissions[i]);
                return false;
            }
        }
        return true;
    }

    /**
     * 处理Runnable
     *
     * @param permissions 权限列表
     * @param action      Runnable 对应权限被允许后需要做的事情
     */
    public void checkPermissions(String[] permissions, Runnable action) {
        // A null action does nothing, not even a permission check.
        if (action != null) {
            if (hasPermissions(permissions)) {
                action.run();
            } else {
                pendingAction = action;
                // The fragment's own requestPermissions delivers the answer to this fragment's
                // onRequestPermissionsResult.
                requestPermissions(permissions, 0);
            }
        }
    }

    /**
     * 清空回调参数
     */
    public void clear() {
        // Drops both stored references, so neither the pending action nor the callback is invoked
        // afterwards.
        pendingAction = null;
        callback = null;
    }
}
