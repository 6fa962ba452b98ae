// Stand-in for OkGo's StringCallback, written for this app: receives a response body as a string.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * No onError here, unlike OkGo's callbacks.
 */
public abstract class StringCallback {
    /** Called on the main thread for every HTTP response, whatever its status code. */
    public abstract void onSuccess(Response<String> response);

    /** Called on the main thread after onSuccess, or after a network failure. */
    public void onFinish() {
    }
}
