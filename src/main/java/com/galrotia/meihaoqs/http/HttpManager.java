/*
 * Lazily created singleton that configures OkGo with one shared OkHttpClient and builds tagged
 * requests against the server host. The host is read from AccountInfo.serverHost once, when the
 * singleton is first created, so later changes to it are not seen. init must run before cancel,
 * which relies on the client that init builds.
 */
package com.galrotia.meihaoqs.http;

import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.AppContext;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * function: 网络请求管理类
 */
public class HttpManager {
    private static HttpManager instance;
    private String baseUrl;
    private OkHttpClient okHttpClient;

    private HttpManager() {
        baseUrl = AccountInfo.serverHost;
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null)
                    instance = new HttpManager();
            }
        }
        return instance;
    }

    //初始化OkGo相关
    public void init() {
        //创建OkHttpClient.Builder
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //全局的连接超时时间
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        //全局的读取超时时间
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);

        //内存保持cookies
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        //是否启用失败重试
        builder.retryOnConnectionFailure(true);

        //添加网络请求日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
        //添加User Agent拦截器
        builder.addInterceptor(chain -> {
            // Added to every request sent through this client, so the server always sees the same
            // courier app identifier.
            Request request = chain.request().newBuilder().addHeader("User-Agent", "Courier/1.0.8(android)").build();
            return chain.proceed(request);
        });
        okHttpClient = builder.build();
        // No caching and one retry apply to every OkGo request unless a request overrides them.
        OkGo.getInstance().init(AppContext.instance).setOkHttpClient(okHttpClient)
                .setCacheMode(CacheMode.NO_CACHE).setRetryCount(1);
    }

    public PostRequest<String> post(String url, String tag) {
        // Paths such as "include/ajax.php?..." have no leading slash, so baseUrl needs its own
        // trailing one; when AppContext.debugEnabled is true, OkGo also splices the params onto
        // the URL.
        return OkGo.<String>post(baseUrl + url).tag(tag).isSpliceUrl(AppContext.debugEnabled);
    }


    public GetRequest<String> get(String url, String tag) {
        return OkGo.<String>get(baseUrl + url).tag(tag);
    }

    /**
     * Cancels the calls carrying this tag on the client built in init.
     */
    public void cancel(String tag) {
        OkGo.cancelTag(okHttpClient, tag);
    }
}
