/*
 * Keeps app-wide account and device facts in one lazily created instance: a numeric user id
 * mirrored to SharedPrefs under account_user_id, a cached version name, a privacy flag and a push
 * status, plus static helpers for manifest meta-data, network state and installed packages. Every
 * lookup goes through AppContext.instance, which must be set before this class loads, because the
 * static initializer reads both host constants from meta-data.
 */
package com.galrotia.meihaoqs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.galrotia.meihaoqs.util.SharedPrefs;

import java.util.List;

public class AccountInfo {
    private static AccountInfo instance;
    /**
     * Read once when the class loads, and null if the package lookup throws NameNotFoundException.
     */
    public static final String serverHost = queryServerHost();
    public static final String serverHostSecondary = queryServerHostSecondary();
    private int userId;
    private String versionName;
    private boolean privacyAgreed;
    private String pushStatus = "on";

    private AccountInfo() {
    }

    /**
     * The second null check inside the class lock keeps a thread that waited on the lock from
     * creating another instance.
     */
    public static AccountInfo getInstance() {
        if (instance == null) {
            synchronized (AccountInfo.class) {
                if (instance == null) {
                    instance = new AccountInfo();
                }
            }
        }
        return instance;
    }

    private static String queryServerHost() {
        return readMetaData("SERVER_HOST");
    }

    private static String queryServerHostSecondary() {
        return readMetaData("SERVER_HOST");
    }

    private static String readMetaData(String key) {
        String value = null;
        try {
            value = AppContext.instance.getPackageManager().getApplicationInfo(AppContext.instance.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo() {
        return ((ConnectivityManager) AppContext.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public void setUserId(String id) {
        try {
            // A non-numeric id such as "abc" becomes -1, and that -1 is saved too, so the stored
            // value follows the field.
            this.userId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.userId = -1;
        }
        SharedPrefs.getInstance().putInt("account_user_id", this.userId);
    }

    public void clearUserId() {
        this.userId = -1;
        SharedPrefs.getInstance().putInt("account_user_id", this.userId);
    }

    public static boolean isPackageInstalled(String packageName) {
        // Null or empty names return false at once, and any other name is matched against the
        // installed packages ignoring case.
        if (!TextUtils.isEmpty(packageName)) {
            List<PackageInfo> packageInfos = AppContext.instance.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageName.equalsIgnoreCase(packageInfos.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getPushStatus() {
        return this.pushStatus;
    }

    public int getUserId() {
        // Both -1 (cleared or unparsable) and 0 (the default before any set) trigger a reload from
        // SharedPrefs, so a fresh process gets the saved id on its first read.
        if (this.userId == -1 || this.userId == 0) {
            this.userId = SharedPrefs.getInstance().getInt("account_user_id");
        }
        return this.userId;
    }

    public String getVersionName() {
        // Fetched once and cached; if the lookup throws, the field stays empty and the next call
        // tries again.
        if (TextUtils.isEmpty(this.versionName)) {
            try {
                this.versionName = AppContext.instance.getPackageManager().getPackageInfo(AppContext.instance.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.versionName;
    }

    public boolean isPrivacyAgreed() {
        // The activity callbacks in AppContext set this to true on entering the foreground and to
        // false when the last started activity stops.
        return this.privacyAgreed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }
}
