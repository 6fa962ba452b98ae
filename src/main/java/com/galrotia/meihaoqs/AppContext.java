/*
 * Starts the app: it sets up push, UMConfigure, the X5 kernel and the map SDK in a fixed order,
 * and tracks whether any activity is started. onCreate stores the static instance first, because
 * AccountInfo and other helpers reach the context through it, and then reads the saved privacy
 * consent. Push is initialised in every process but registered only with consent. HttpApi, the
 * UMConfigure pre-init, the consent-gated SDKs and lifecycle tracking run only in the main
 * process, and the callbacks copy foreground state into the privacy flag in AccountInfo.
 */
package com.galrotia.meihaoqs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.baidu.mapapi.SDKInitializer;
import com.galrotia.meihaoqs.http.HttpApi;
import com.galrotia.meihaoqs.util.Logger;
import com.galrotia.meihaoqs.util.NotificationUtil;
import com.galrotia.meihaoqs.util.SharedPrefs;
import com.galrotia.meihaoqs.util.AppUtil;
import com.galrotia.meihaoqs.service.AliPushMessageIntentService;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class AppContext extends MultiDexApplication {
    /**
     * Assigned at the start of onCreate, and null to anything that reads it before then.
     */
    public static AppContext instance;
    public static boolean debugEnabled;
    /**
     * Started but not yet stopped activities, changed only by the lifecycle callbacks, which run
     * on the main thread.
     */
    private int activityCount;
    private boolean inForeground;

    private void initX5() {
        Logger.logError("\u521d\u59cb\u5316---->", "\u817e\u8bafX5");
        HashMap<String, Object> map = new HashMap<>();
        // These two TBS options are applied before initX5Environment runs; its callback only logs
        // whether the kernel view loaded.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                Logger.logError("\u521d\u59cb\u5316---->", "\u52a0\u8f7d\u817e\u8bafX5\u5185\u6838\u662f\u5426\u6210\u529f " + success);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    private boolean isMainProcess() {
        boolean isMainProcess = false;
        try {
            // The main process name comes from the application info of the installed package and
            // is compared with the running process name from AppUtil.
            String mainProcessName = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.processName;
            String currentProcessName = AppUtil.getProcessName();
            Logger.logError("\u521d\u59cb\u5316---->", "\u5f53\u524d\u8fdb\u7a0bname\uff1a{" + currentProcessName + "}" + "\uff0c\u4e3b\u8fdb\u7a0bname\uff1a{" + mainProcessName + "}");
            // True only when the main name is non-empty and equal to the current name; any
            // exception leaves it false, and the main-process setup is then skipped.
            if (!(TextUtils.isEmpty(mainProcessName) || !mainProcessName.equals(currentProcessName))) {
                isMainProcess = true;
            }
        } catch (Exception e) {
            Logger.logError("\u521d\u59cb\u5316---->", "\u83b7\u53d6\u8fdb\u7a0b\u540d\u5f02\u5e38");
            e.printStackTrace();
        }
        return isMainProcess;
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (count 1, foreground, flag true), B starts (2), A stops (1), B
                // stops (0, background, flag false). The flag changes only on the first start and
                // the last stop.
                AppContext.this.activityCount = AppContext.this.activityCount + 1;
                if (!AppContext.this.inForeground) {
                    AppContext.this.inForeground = true;
                    Logger.log("AppContext------->\u5904\u4e8e\u524d\u53f0");
                    AccountInfo.getInstance().setPrivacyAgreed(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppContext.this.activityCount = AppContext.this.activityCount - 1;
                if (AppContext.this.activityCount == 0) {
                    AppContext.this.inForeground = false;
                    Logger.log("AppContext------->\u5904\u4e8e\u540e\u53f0");
                    AccountInfo.getInstance().setPrivacyAgreed(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void initPushChannels() {
        // The vendor channels are registered one after another, and each register result is only
        // put into a log line and never checked.
        Logger.logError("\u521d\u59cb\u5316---->", "\u963f\u91cc\u63a8\u9001\u5c0f\u7c73\u901a\u9053\u6ce8\u518c\u56de\u8c03\uff1a" + MiPushRegister.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY"));
        Logger.logError("\u521d\u59cb\u5316---->", "\u963f\u91cc\u63a8\u9001\u534e\u4e3a\u901a\u9053\u6ce8\u518c\u56de\u8c03\uff1a" + HuaWeiRegister.register(this));
        Logger.logError("\u521d\u59cb\u5316---->", "\u963f\u91cc\u63a8\u9001VIVO\u901a\u9053\u6ce8\u518c\u56de\u8c03\uff1a" + VivoRegister.register(this));
        Logger.logError("\u521d\u59cb\u5316---->", "\u963f\u91cc\u63a8\u9001OPPO\u901a\u9053\u6ce8\u518c\u56de\u8c03\uff1a" + OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET"));
        Logger.logError("\u521d\u59cb\u5316---->", "\u963f\u91cc\u63a8\u9001\u9b45\u65cf\u901a\u9053\u6ce8\u518c\u56de\u8c03\uff1a" + MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY"));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed right after the base context is attached (it reads the application
        // info through it), so classes in secondary dex files load for later startup code.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Debug is forced off, which turns off Logger and UMConfigure logging and sets the push
        // log level to -1 in initPush.
        debugEnabled = false;
        Logger.setEnabled(debugEnabled);
        // On first run the result depends on what SharedPrefs returns for a missing key.
        boolean agreePrivacyPolicy = SharedPrefs.getInstance().getBoolean("privacyPolicy");
        Logger.logError("\u521d\u59cb\u5316---->", "\u662f\u5426\u540c\u610f\u9690\u79c1\u653f\u7b56\uff1a" + agreePrivacyPolicy);
        // Runs in every process and ahead of the consent check, so the push service is initialised
        // even when registration is withheld.
        initPush();
        if (agreePrivacyPolicy) {
            registerAliPush();
        }
        if (isMainProcess()) {
            HttpApi.init();
            UMConfigure.setLogEnabled(debugEnabled);
            UMConfigure.setEncryptEnabled(true);
            // Only the pre-init runs without consent; the full UMConfigure.init waits for
            // initSdksAfterPrivacy.
            UMConfigure.preInit(this, null, null);
            if (agreePrivacyPolicy) {
                initSdksAfterPrivacy();
            } else {
                // Without consent the sensitive APIs of QbSdk are disabled and none of the
                // consent-gated SDKs start.
                QbSdk.disableSensitiveApi();
            }
            registerActivityCallbacks();
        }
    }

    private void initPush() {
        // The notification channel is created and the log level is set on the service before
        // PushServiceFactory.init runs.
        NotificationUtil.createNotificationChannel(this);
        Logger.logError("\u521d\u59cb\u5316---->", "\u963f\u91cc\u63a8\u9001init");
        PushServiceFactory.getCloudPushService().setLogLevel(debugEnabled ? 1 : -1);
        PushServiceFactory.init(this);
    }

    private void initUmeng() {
        Logger.logError("\u521d\u59cb\u5316---->", "\u53cb\u76df");
        UMConfigure.init(this, 1, null);
    }

    public void registerAliPush() {
        Logger.logError("\u521d\u59cb\u5316---->", "\u963f\u91cc\u63a8\u9001register");
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Registration reports back through callbacks, and the push switch check starts only after
        // a successful register; any response other than "on" takes the second log text.
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logError("\u521d\u59cb\u5316---->", "\u963f\u91cc\u63a8\u9001\u521d\u59cb\u5316\u6210\u529f\uff0cdeviceId\uff1a" + pushService.getDeviceId());
                pushService.checkPushChannelStatus(new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.logError("\u521d\u59cb\u5316---->", "\u963f\u91cc\u63a8\u9001\u5f53\u524d\u63a8\u9001\u5f00\u5173\uff1a" + (("on".equals(response) ? "\u6253\u5f00" : "\u5173\u95ed")));
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        Logger.logError("\u521d\u59cb\u5316---->", "\u963f\u91cc\u63a8\u9001\u68c0\u67e5\u5f53\u524d\u63a8\u9001\u5f00\u5173\u5931\u8d25\uff1aerrorCode\uff1a" + code + "\uff0c ErrorMessage\uff1a" + message);
                    }
                });
            }

            @Override
            public void onFailed(String code, String message) {
                Logger.logError("\u521d\u59cb\u5316---->", "\u963f\u91cc\u63a8\u9001\u521d\u59cb\u5316\u5931\u8d25\uff0ccode : " + code + " errorMessage : " + message);
            }
        });
        // The intent service and vendor channels are set up straight after register is called,
        // without waiting for its callback.
        pushService.setPushIntentService(AliPushMessageIntentService.class);
        initPushChannels();
    }

    public void initSdksAfterPrivacy() {
        // Runs UMConfigure, X5 and map SDK setup in that order; onCreate calls it only when
        // consent was already saved.
        initUmeng();
        initX5();
        SDKInitializer.initialize(this);
    }
}
