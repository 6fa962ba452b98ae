// 页面与原生的桥：callHandler(name, data, callback) 把消息以 bridge://message/ 地址交给BridgeWebView，
// 原生的回复经 _handleMessageFromNative 按 responseId 交给对应的callback。
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var uniqueId = 1;

    function send(messages) {
        var frame = document.createElement('iframe');
        frame.style.display = 'none';
        frame.src = 'bridge://message/' + encodeURIComponent(JSON.stringify(messages));
        document.documentElement.appendChild(frame);
        setTimeout(function () {
            frame.parentNode.removeChild(frame);
        }, 0);
    }

    window.WebViewJavascriptBridge = {
        callHandler: function (handlerName, data, callback) {
            var message = {
                handlerName: handlerName,
                data: typeof data === 'string' ? data : JSON.stringify(data || {})
            };
            if (callback) {
                message.callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
                callbacks[message.callbackId] = callback;
            }
            send([message]);
        },
        _handleMessageFromNative: function (message) {
            var callback = callbacks[message.responseId];
            if (callback) {
                delete callbacks[message.responseId];
                callback(message.responseData);
            }
        }
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(event);
})();
