package com.galrotia.meihaoqs.bridge.webview;

import com.galrotia.meihaoqs.util.DialogUtil;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Each override returns true, so the WebView treats the dialog as handled and shows none of its
 * own.
 */
public class BridgeWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // Messages containing this text are dropped and no dialog is shown.
        if(!message.contains("网络连接错误")){
            DialogUtil.showJsAlert(webView.getContext(), 0, message, result);
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        if(!message.contains("网络连接错误")){
            DialogUtil.showJsAlert(webView.getContext(), 1, message, result);
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // The check and the dialog use defaultValue here, not message.
        if(!defaultValue.contains("网络连接错误")){
            DialogUtil.showJsAlert(webView.getContext(), 2, defaultValue, result);
        }
        return true;
    }
}
