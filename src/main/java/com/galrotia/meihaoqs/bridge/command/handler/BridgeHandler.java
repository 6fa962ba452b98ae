package com.galrotia.meihaoqs.bridge.command.handler;

import android.app.Activity;

import com.galrotia.meihaoqs.appcommand.params.NamedValue;
import com.galrotia.meihaoqs.bridge.command.base.Control;
import com.galrotia.meihaoqs.bridge.webview.BridgeWebView;
import com.galrotia.meihaoqs.callback.Startable;

import java.util.Map;

/**
 * Base for bridge handlers; bindParams fills the web view, activity and status listener from the
 * value's map.
 */
public abstract class BridgeHandler<T extends NamedValue> {
    protected Control control = Control.INSTANCE;
    public Activity activity;
    protected BridgeWebView webView;
    protected Startable statusListener;

    protected BridgeHandler() {
    }

    @SuppressWarnings("unchecked")
    public void bindParams(T value) {
        Map<String, Object> params = value.getValue();
        // A null map leaves the fields as they were. A missing key sets its field to null, and a
        // value of the wrong type throws ClassCastException.
        if (params != null) {
            webView = (BridgeWebView) params.get("webview");
            activity = (Activity) params.get("activity");
            statusListener = (Startable) params.get("statusListener");
        }
    }
}
