/*
 * Single-method callback through which a handler sends back its reply string.
 */
package com.galrotia.meihaoqs.bridge.webview;

public interface ScanResultListener {

    void onCallBack(String responseData);

}
