// Stand-in for OkGo's GetRequest, written for this app: a GET with its params in the query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BaseRequest;

import okhttp3.Request;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder newRequestBuilder() {
        return new Request.Builder().url(urlWithParams()).get();
    }
}
