/*
 * Logs the server's reply to an AMap position upload under the AMap provider's log tag.
 */
package com.galrotia.meihaoqs.location;

import com.galrotia.meihaoqs.util.Logger;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class UploadCallback extends StringCallback {

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        Logger.log(AmapLocationProvider.TAG + ", uploadCourierLocation:" + body);
    }
}
