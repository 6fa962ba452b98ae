/*
 * Replaces the page's alert, confirm and prompt dialogs with dialogs from DialogUtil, using a mode
 * value of 0, 1 or 2 to mark which kind is shown. A message containing the given text gets no
 * dialog and is cancelled.
 */
package com.galrotia.meihaoqs.bridge.webview;

import com.galrotia.meihaoqs.util.DialogUtil;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class BridgeWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // Messages containing this text are dropped: no dialog is shown and the page is answered
        // with cancel.
        if(!message.contains("网络连接错误")){
            DialogUtil.showJsAlert(webView.getContext(), 0, message, result);
        } else {
            result.cancel();
        }
        // Returning true marks the dialog as handled here, so the WebView does not show its own.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        if(!message.contains("网络连接错误")){
            DialogUtil.showJsAlert(webView.getContext(), 1, message, result);
        } else {
            result.cancel();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        if(!message.contains("网络连接错误")){
            // The prompt's defaultValue is not passed to the dialog.
            DialogUtil.showJsAlert(webView.getContext(), 2, message, result);
        } else {
            result.cancel();
        }
        return true;
    }
}
