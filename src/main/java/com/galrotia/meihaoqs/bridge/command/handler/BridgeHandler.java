/*
 * Holds the per-call context a bridge command needs: dispatch unpacks the web view, activity and
 * status listener from the value's map into fields that subclasses read.
 */
package com.galrotia.meihaoqs.bridge.command.handler;

import android.app.Activity;

import com.galrotia.meihaoqs.appcommand.params.NamedValue;
import com.galrotia.meihaoqs.bridge.command.base.Control;
import com.galrotia.meihaoqs.bridge.webview.BridgeWebView;
import com.galrotia.meihaoqs.callback.Startable;

import java.util.Map;

/**
 * Base for bridge handlers; dispatch fills the web view, activity and status listener from the
 * value's map.
 */
public abstract class BridgeHandler<T extends NamedValue> {
    protected Control commandDispatcher = Control.INSTANCE;
    public Activity activity;
    protected BridgeWebView bridge;
    protected Startable poller;

    protected BridgeHandler() {
    }

    @SuppressWarnings("unchecked")
    public void dispatch(T value) {
        // The value must be a Map or the cast throws ClassCastException. A null map leaves all
        // three fields as they were, and an absent key sets its field to null.
        Map<String, Object> params = (Map<String, Object>) value.getValue();
        if (params != null) {
            bridge = (BridgeWebView) params.get("webview");
            activity = (Activity) params.get("activity");
            poller = (Startable) params.get("statusListener");
        }
    }
}
