/*
 * Fallback handler: it ignores the incoming data and, when a listener is given, replies with a
 * fixed string.
 */
package com.galrotia.meihaoqs.bridge.webview;

public class DefaultBridgeHandler implements BridgeHandler {

    @Override
    public void handle(String data, ScanResultListener listener) {
        if (listener != null) {
            listener.onCallBack("DefaultHandler response data");
        }
    }
}
