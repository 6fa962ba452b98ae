package com.galrotia.meihaoqs;

import android.Manifest;

/**
 * 应用所需权限
 */
public class PermissionConstants {
    /**
     * 启动时申请：定位、设备状态、存储
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 扫码申请：相机
     */
    public static final String[] SCAN_PERMISSIONS = {Manifest.permission.CAMERA};
}
