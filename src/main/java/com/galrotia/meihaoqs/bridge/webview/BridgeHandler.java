package com.galrotia.meihaoqs.bridge.webview;

public interface BridgeHandler {

    /**
     * Takes data from the page and replies through the listener's onCallBack.
     */
    void handle(String data, ScanResultListener function);

}
