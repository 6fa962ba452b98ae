/*
 * Checks the server for a newer courier app and prompts the user to download it. checkUpdate does
 * nothing while offline. Otherwise it fetches the app config, reads the version entry nested under
 * cfg_app_info and compares it with the installed version. When they differ, it hands the entry to
 * showUpdateDialog, which shows a cancelable or a non-cancelable dialog depending on the force
 * flag. Both dialogs open the update URL in a viewer app and fall back to a toast.
 */
package com.galrotia.meihaoqs.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.bean.VersionBean;
import com.galrotia.meihaoqs.dialog.NotCancelableDialog;
import com.galrotia.meihaoqs.http.HttpApi;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class VersionUpdater {

    public void checkUpdate(FragmentActivity fragmentActivity) {
        if (!AccountInfo.isNetworkConnected()) {
            return;
        }
        //获取最新版本信息
        HttpApi.fetchAppConfig(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jb = JSON.parseObject(response.body());
                    // The android field holds a JSON string rather than an object, so it is parsed
                    // a second time into VersionBean below.
                    String updateStr = jb.getJSONObject("cfg_app_info").getJSONObject("peisong").
                            getString("android");
                    Logger.logError("VersionUtil---->", "更新信息---->" + updateStr);
                    VersionBean bean = JSON.parseObject(updateStr, VersionBean.class);
                    String current = AccountInfo.getInstance().getVersionName();
                    // Compared as a plain string against the installed version name.
                    String latest = bean.getVersionCode();
                    Logger.log("App当前版本：" + current + "，最新版本：" + latest);
                    //对比版本信息
                    if (isVersionDifferent(latest, current)) {
                        showUpdateDialog(fragmentActivity, bean);
                    }
                } else {
                    // A failed response is only logged, and no dialog is shown.
                    String msg = response.message();
                    Error e = new Error(msg);
                    Logger.logError("VersionUtil---->", "获取Apk更新信息失败, error:" + e.toString());
                }
            }
        });
    }

    private void showUpdateDialog(FragmentActivity fragmentActivity, VersionBean bean) {
        String url = bean.getUpdateUrl();
        // Only 0 means the update is optional; any other value forces it.
        if (bean.getIsForceUpdate() == 0) {
            // 不强制更新，显示可以取消的对话框
            DialogUtil.DialogBuilder dialogBuilder = new DialogUtil.DialogBuilder(fragmentActivity);
            dialogBuilder.setTitle(ResourceUtil.getString(R.string.tip_update));
            dialogBuilder.setContent(bean.getUpdateNote());
            dialogBuilder.setPositiveText(ResourceUtil.getString(R.string.execute_update));
            dialogBuilder.setNegativeText(ResourceUtil.getString(R.string.dialog_cancel));
            dialogBuilder.setCancelable(true);
            dialogBuilder.setFullWidth(true);
            // Only the confirm button reaches this handler; cancel just closes the dialog.
            dialogBuilder.setCallback((dialog, result) -> {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // If no app can handle the URL, startActivity throws, and the catch below
                        // shows the invalid-address toast instead.
                        intent.setData(Uri.parse(url));
                        fragmentActivity.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showToast("下载地址无效");
                    }
                } else {
                    ToastUtil.showToast("下载地址无效");
                }
            });
            dialogBuilder.build().show();
        } else {
            // 强制更新，显示强制更新对话框
            NotCancelableDialog notCancelableDialog = new NotCancelableDialog();
            notCancelableDialog.setMessage(bean.getUpdateNote());
            // Uses the context handed over by the dialog rather than the captured activity.
            notCancelableDialog.setOnUpdateListener((context, fragment) -> {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showToast("下载地址无效");
                    }
                } else {
                    ToastUtil.showToast("下载地址无效");
                }
            });
            // Showing the dialog after the activity has saved its state throws
            // IllegalStateException. The fallback still shows the dialog, but the dialog may be
            // lost if the activity is recreated.
            try {
                notCancelableDialog.show(fragmentActivity.getSupportFragmentManager(), "VersionUpdateDialog");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                notCancelableDialog.showAllowingStateLoss(fragmentActivity.getSupportFragmentManager(), "VersionUpdateDialog");
            }
        }
    }


    /**
     * Returns true when either string is empty, so a missing version on either side always
     * prompts. Otherwise any inequality counts, and versions are not ordered.
     */
    private boolean isVersionDifferent(@NonNull String latest, @NonNull String current) {
        if (TextUtils.isEmpty(latest)) {
            return true;
        }
        if (TextUtils.isEmpty(current)) {
            return true;
        }
        return !current.equals(latest);
    }
}
