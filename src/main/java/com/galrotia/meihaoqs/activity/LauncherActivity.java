/*
 * Runs the splash screen. One second after onCreate, a handler message starts checkPrivacyPolicy,
 * which asks for privacy consent if it is not stored, then requestPermissions, then loadAppConfig,
 * and finally openMain. Consent comes first because confirming it initializes SDKs and push
 * registration before permissions are requested. Every permission outcome, and both success and
 * failure of the config request, still leads on to MainActivity; declining the privacy dialog
 * instead finishes the screen. onDestroy removes the pending message, releases the permission
 * helper and cancels the config request, so these steps stop once the screen is gone.
 */
package com.galrotia.meihaoqs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.galrotia.meihaoqs.AppContext;
import com.galrotia.meihaoqs.PermissionConstants;
import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.http.HttpApi;
import com.galrotia.meihaoqs.callback.PermissionCallback;
import com.galrotia.meihaoqs.util.DialogUtil;
import com.galrotia.meihaoqs.util.Logger;
import com.galrotia.meihaoqs.util.PermissionHelper;
import com.galrotia.meihaoqs.util.SharedPrefs;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class LauncherActivity extends AppCompatActivity {
    private Handler handler;
    private PermissionHelper permissionHelper;
    private final String[] permissions = PermissionConstants.PERMISSIONS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是任务栈根且由桌面图标启动时，直接结束，避免重复启动
        Intent intent = getIntent();
        // Only launcher-icon starts carrying ACTION_MAIN are closed this way; any other intent
        // into a non-root instance carries on with the splash.
        if (!isTaskRoot()) {
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && intent.getAction() != null
                    && intent.getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_launcher);
        permissionHelper = new PermissionHelper(this);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 is the only one sent, by the 1000 ms delayed send below.
                if (msg.what == 0) {
                    checkPrivacyPolicy();
                }
            }
        };

//        开启延迟消息
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removing all messages drops the delayed message if the screen closes within the
            // first second, so the consent dialog never opens afterwards.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

        if (permissionHelper != null) {
            permissionHelper.release();
        }
        permissionHelper = null;

        HttpApi.cancel("appConfig");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
//        do nothing
    }

    private void requestPermissions() {
        // The helper is recreated if missing, so the check works even when the field was cleared.
        if (permissionHelper == null) permissionHelper = new PermissionHelper(this);
        if (!permissionHelper.checkPermissions(permissions)) {
            DialogUtil.showOptionDialog(this, new DialogUtil.CancelCallback() {
                @Override
                public void onConfirm(Dialog dialog, String result) {
                    // Granted and denied both continue to loadAppConfig, so a refusal does not
                    // block startup.
                    permissionHelper.requestPermission(permissions, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            loadAppConfig();
                        }

                        @Override
                        public void onDenied() {
                            loadAppConfig();
                        }
                    });
                }

                @Override
                public void onCancel() {
                    loadAppConfig();
                }
            });
        } else {
            loadAppConfig();
        }
    }

    private void checkPrivacyPolicy() {
        // The flag is written true on confirm and false on cancel, so a user who cancelled is
        // asked again on the next launch.
        boolean agree = SharedPrefs.getInstance().getBoolean("privacyPolicy");
        if (!agree) {
            DialogUtil.showLinkDialog(this, new DialogUtil.LinkCallback() {
                @Override
                public void onConfirm(Dialog dialog, String result) {
                    SharedPrefs.getInstance().putBoolean("privacyPolicy", true);
                    AppContext.instance.initSdksAfterPrivacy();
                    AppContext.instance.registerAliPush();
                    requestPermissions();
                }

                @Override
                public void onLinkClick() {
//                    H5页面
                    CommonWebActivity.start(LauncherActivity.this, "https://app.example/portal/page/index?id=47");
                }

                @Override
                public void onCancel() {
                    // Declining closes the splash without loading config or opening the main
                    // screen.
                    SharedPrefs.getInstance().putBoolean("privacyPolicy", false);
                    finish();
                }
            });
        } else {
            requestPermissions();
        }
    }

    private void loadAppConfig() {
        StringCallback callback = new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Logger.log("获取AppConfig---->" + response.body());
                // The server value under "peisong_map_current" is stored under "current map type"
                // for later screens to read.
                String currentMapType = JSON.parseObject(response.body()).getString("peisong_map_current");
                SharedPrefs.getInstance().putString("current map type", currentMapType);
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or error, so the main screen opens even when the
                // request fails; in that case the previously stored map type stays unchanged.
                openMain();
            }
        };

        HttpApi.fetchAppConfig(callback);
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }
}
