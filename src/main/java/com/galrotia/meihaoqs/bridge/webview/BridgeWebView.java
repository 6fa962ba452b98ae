package com.galrotia.meihaoqs.bridge.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.galrotia.meihaoqs.util.Logger;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 与H5交互的WebView：页面通过assets中的bridge.js把BridgeMessage数组以 bridge://message/ 地址发给原生，
 * 原生按handlerName交给注册的handler，handler的回复以responseId、responseData送回页面。
 */
public class BridgeWebView extends WebView {
    private static final String MESSAGE_SCHEME = "bridge://message/";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final BridgeHandler defaultHandler = new DefaultBridgeHandler();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new BridgeWebChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(MESSAGE_SCHEME)) {
                    handleMessages(Uri.decode(url.substring(MESSAGE_SCHEME.length())));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 每个页面加载完成后注入bridge.js
                evaluateJavascript(readBridgeScript(), null);
            }
        });
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    private void handleMessages(String messagesJson) {
        // Messages are handled in list order, each with its own reply callback that captures that
        // message's callbackId.
        for (BridgeMessage message : BridgeMessage.parseList(messagesJson)) {
            BridgeHandler handler = handlers.get(message.getHandlerName());
            final String callbackId = message.getCallbackId();
            (handler != null ? handler : defaultHandler).handle(message.getData(), responseData -> {
                // 页面没有给callbackId时不需要回复
                if (callbackId == null) {
                    return;
                }
                // The reply carries the page's callbackId as responseId so the page can match it
                // to its pending call.
                BridgeMessage response = new BridgeMessage();
                response.setResponseId(callbackId);
                response.setResponseData(responseData);
                evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + response.toJson() + ");", null);
            });
        }
    }

    private String readBridgeScript() {
        try (InputStream in = getContext().getAssets().open("bridge.js")) {
            // available() on the asset stream is taken as the whole file length; a read result of
            // -1 becomes 0 through Math.max, giving an empty script rather than an exception.
            byte[] buffer = new byte[in.available()];
            int length = in.read(buffer);
            return new String(buffer, 0, Math.max(length, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // On an IO failure an empty string is injected, so the injection defines nothing on
            // the page.
            Logger.logError("BridgeWebView---->", "读取bridge.js失败：" + e);
            return "";
        }
    }
}
