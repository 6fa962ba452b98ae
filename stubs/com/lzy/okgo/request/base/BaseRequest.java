// Stand-in for OkGo's base request class, written for this app: url, tag, params, and the async call with retries.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {
    private static final String TAG = "OkGo";

    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    /** The url with the params added to its query. */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /** Builds the OkHttp request (without the tag, which execute adds). */
    protected abstract Request.Builder newRequestBuilder();

    /** Sends the request asynchronously; the callback is called on the main thread. */
    public void execute(StringCallback callback) {
        OkGo okGo = OkGo.getInstance();
        Request request;
        try {
            request = newRequestBuilder().tag(tag).build();
        } catch (IllegalArgumentException e) {
            // A malformed url fails like a network error: no response, only onFinish.
            Log.w(TAG, "bad url " + url, e);
            new Handler(Looper.getMainLooper()).post(callback::onFinish);
            return;
        }
        new Exchange(okGo.getOkHttpClient(), request, okGo.getRetryCount(), callback).start();
    }

    /** One logical request: its current call, the retries left and the delivery to the callback. */
    private static final class Exchange implements Callback {
        private final OkHttpClient client;
        private final Request request;
        private final StringCallback callback;
        private int retriesLeft;
        private volatile Call call;

        Exchange(OkHttpClient client, Request request, int retries, StringCallback callback) {
            this.client = client;
            this.request = request;
            this.retriesLeft = retries;
            this.callback = callback;
        }

        void start() {
            call = client.newCall(request);
            call.enqueue(this);
        }

        @Override
        public void onFailure(Call c, IOException e) {
            if (c.isCanceled()) {
                return;
            }
            if (retriesLeft > 0) {
                retriesLeft--;
                start();
                return;
            }
            Log.w(TAG, "request failed: " + request.url(), e);
            // After the last retry only onFinish runs. This stub never calls onError or onStart,
            // unlike OkGo, whose failures go to onError before onFinish.
            deliver(null);
        }

        @Override
        public void onResponse(Call c, okhttp3.Response response) {
            String body;
            try (ResponseBody responseBody = response.body()) {
                body = responseBody == null ? "" : responseBody.string();
            } catch (IOException e) {
                onFailure(c, e);
                return;
            }
            // Every status code reaches onSuccess here, unlike OkGo, which sends 404 and 5xx
            // responses to onError.
            deliver(new Response<>(body, response.code(), response.message()));
        }

        /** Posts onSuccess (when there is a response) then onFinish to the main thread. */
        private void deliver(Response<String> response) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (call.isCanceled()) {
                    return;
                }
                try {
                    if (response != null) {
                        callback.onSuccess(response);
                    }
                } catch (RuntimeException e) {
                    // An error in the caller's onSuccess is logged; onFinish still runs.
                    Log.e(TAG, "onSuccess failed", e);
                } finally {
                    callback.onFinish();
                }
            });
        }
    }
}
