/*
 * Runs a QR scan once the scan permissions are granted: it hands the page's reply function to the
 * stored callback, then opens the scanner screen from the owning handler's activity.
 */
package com.galrotia.meihaoqs.jsbridge;

import android.content.Intent;

import com.galrotia.meihaoqs.activity.ScannerActivity;
import com.galrotia.meihaoqs.bridge.webview.ScanResultListener;
import com.galrotia.meihaoqs.callback.PermissionCallback;
import com.galrotia.meihaoqs.callback.ResultCallback;

class ScanCommand extends PermissionCallback {

    final JsBridgeHandler owner;
    final ResultCallback callback;
    final ScanResultListener scanResult;

    ScanCommand(JsBridgeHandler handler, ResultCallback callback, ScanResultListener scanResult) {
        this.owner = handler;
        this.callback = callback;
        this.scanResult = scanResult;
    }

    @Override
    public void onGranted() {
        // 设置扫码回调
        callback.onResult(scanResult);
        Intent intent = new Intent(owner.activity, ScannerActivity.class);
        owner.activity.startActivityForResult(intent, 997);
    }
}
