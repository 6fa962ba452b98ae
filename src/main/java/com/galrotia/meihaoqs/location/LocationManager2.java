/*
 * Keeps one process-wide location provider and picks AMap or Baidu from the stored map type.
 * startLocation builds and initialises a fresh provider, uploadCurrentPassport starts it for the
 * logged-in user, and stopLocation halts it but keeps it for a later restart.
 */
package com.galrotia.meihaoqs.location;

import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.bridge.command.base.CommandBase;
import com.galrotia.meihaoqs.util.Logger;
import com.galrotia.meihaoqs.util.SharedPrefs;

public class LocationManager2 extends CommandBase {

    private static LocationManager2 instance;
    private LocationProvider provider;

    private LocationManager2() {
    }

    public synchronized static LocationManager2 getInstance() {
        if (null == instance) {
            instance = new LocationManager2();
        }
        return instance;
    }

    /**
     * Each call stops the previous provider and builds a new one. Any stored type other than
     * "amap", including none, selects Baidu.
     */
    public void startLocation(int interval) {
        stopLocation();
        String type = SharedPrefs.getInstance().getString("current map type");
        Logger.log("定位SDK type：" + type);
        if ("amap".equals(type)) {
            provider = new AmapLocationProvider();
        } else {
            provider = new BaiduLocationProvider();
        }
        provider.init(interval);
    }

    public void uploadCurrentPassport() {
        // User ids 0 and -1 count as no logged-in user and start nothing; before any startLocation
        // the provider is null and nothing starts either.
        int userId = AccountInfo.getInstance().getUserId();
        if (userId == 0 || userId == -1) {
            return;
        }
        if (null != provider) {
            provider.start(String.valueOf(userId));
        }
    }

    public void stopLocation() {
        if (null != provider) {
            provider.onStop();
        }
    }
}
