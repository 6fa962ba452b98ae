// Stand-in for OkGo's PostRequest, written for this app: a POST with its params as form fields,
// or in the url's query when isSpliceUrl(true).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BaseRequest;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {
    private boolean spliceUrl;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isSpliceUrl(boolean spliceUrl) {
        this.spliceUrl = spliceUrl;
        return this;
    }

    @Override
    protected Request.Builder newRequestBuilder() {
        FormBody.Builder form = new FormBody.Builder();
        if (spliceUrl) {
            return new Request.Builder().url(urlWithParams()).post(form.build());
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(HttpUrl.get(url)).post(form.build());
    }
}
