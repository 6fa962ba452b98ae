package com.galrotia.meihaoqs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.CourierUrls;
import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.TestApp;
import com.galrotia.meihaoqs.bridge.webview.BridgeWebView;
import com.galrotia.meihaoqs.model.MessageHolder;
import com.galrotia.meihaoqs.push.PushAccountService;
import com.galrotia.meihaoqs.service.CheckNewOrderService;
import com.galrotia.meihaoqs.util.SharedPrefs;
import com.google.zxing.client.android.Intents;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The courier page's calls, sent as bridge.js sends them, through BridgeWebView to the handlers
 * that MainActivity registers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private BridgeWebView bridge;
    private WebView page;
    /**
     * Counter behind the callback ids cb_1, cb_2 and so on; the scan test reuses its current value
     * to match a reply that arrives later.
     */
    private int callbackIds;

    @Before
    public void setUp() {
        // Every request the activity makes to the mock server gets 404.
        TestApp.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = activity.findViewById(R.id.web_view);
        page = (WebView) bridge.getView();
    }

    /** Sends one message as the page does and returns the reply handed back to the page, if any. */
    private String call(String handlerName, String data) {
        // For a first call of getAppInfo with "{}", the message is
        // [{"handlerName":"getAppInfo","callbackId":"cb_1","data":"{}"}]: the data is sent as a
        // JSON string and the whole message is then URL-encoded.
        String callbackId = "cb_" + (++callbackIds);
        String message = "[{\"handlerName\":\"" + handlerName + "\",\"callbackId\":\"" + callbackId
                + "\",\"data\":" + JSON.toJSONString(data) + "}]";
        // Calling the client directly runs BridgeWebView's handling on this thread, so any
        // immediate reply is already the last evaluated script.
        shadow().getWebViewClient().shouldOverrideUrlLoading(page, "bridge://message/" + Uri.encode(message));
        return reply(callbackId);
    }

    /**
     * Only a _handleMessageFromNative call counts as a reply, and the text between the first "("
     * and the last ")" is parsed as the response. A handler that does not answer leaves an older
     * script in place whose responseId differs, so null is returned.
     */
    private String reply(String callbackId) {
        String js = shadow().getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("WebViewJavascriptBridge._handleMessageFromNative(")) {
            return null;
        }
        com.alibaba.fastjson.JSONObject reply = JSON.parseObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        return callbackId.equals(reply.getString("responseId")) ? reply.getString("responseData") : null;
    }

    private ShadowWebView shadow() {
        return shadowOf(page);
    }

    @Test
    public void loadsCourierPageInjectsBridgeAndFollowsMessages() {
        // The courier URL is loaded in onCreate; onPageFinished then injects bridge.js, which is
        // recognised by its bridge object definition.
        assertEquals(CourierUrls.courierUrl, shadow().getLastLoadedUrl());
        shadow().getWebViewClient().onPageFinished(page, CourierUrls.courierUrl);
        assertTrue(shadow().getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));

        // The test thread is the main thread here, so the MAIN-mode subscriber is invoked at once
        // and the URL is loaded before the assert.
        EventBus.getDefault().post(new MessageHolder("https://app.example/order?id=3"));
        assertEquals("https://app.example/order?id=3", shadow().getLastLoadedUrl());
        // A name with no registered handler goes to the default handler, whose fixed answer comes
        // back.
        assertEquals("DefaultHandler response data", call("noSuchHandler", "{}"));
    }

    @Test
    public void appInfoAndPushStatus() {
        com.alibaba.fastjson.JSONObject info = JSON.parseObject(call("getAppInfo", "{}"));
        assertEquals("android", info.getString("device"));
        assertEquals(AccountInfo.getInstance().getVersionName(), info.getString("version"));

        AccountInfo.getInstance().setUserId("21");
        // setAppPushStatus sends no reply, so null is expected; getAppPushStatus then returns the
        // value just set.
        assertEquals(null, call("setAppPushStatus", "{\"pushStatus\":\"off\"}"));
        assertEquals("off", call("getAppPushStatus", "{}"));
        // With pushPassport cleared, turning push on is expected to store the user id "21" there.
        SharedPrefs.getInstance().putString("pushPassport", "");
        call("setAppPushStatus", "{\"pushStatus\":\"on\"}");
        assertEquals("on", call("getAppPushStatus", "{}"));
        assertEquals("21", SharedPrefs.getInstance().getString("pushPassport"));
        List<Object> answers = new ArrayList<>();
        // Binding the same account directly is expected to report success exactly once.
        new PushAccountService().bindAccount("21", answers::add);
        assertEquals(Arrays.asList(true), answers);
    }

    @Test
    public void loginTurnsPushOnAndLogoutClearsUserAndStartsPolling() {
        // Push starts off so that the test can see the login turn it on.
        AccountInfo.getInstance().setPushStatus("off");
        SharedPrefs.getInstance().putBoolean("pushStatus", false);
        call("appLoginFinish", "{\"passport\":\"35\"}");
        assertEquals(35, AccountInfo.getInstance().getUserId());
        assertEquals("on", AccountInfo.getInstance().getPushStatus());
        assertTrue(SharedPrefs.getInstance().getBoolean("pushStatus"));

        // Earlier service starts are cleared, so the next started service is the one logout
        // causes.
        shadowOf(activity.getApplication()).clearStartedServices();
        // Logout answers "off", resets the user id to -1, and starts CheckNewOrderService, the
        // service MainActivity's polling callback starts.
        assertEquals("off", call("appLogout", "{}"));
        assertEquals(-1, AccountInfo.getInstance().getUserId());
        assertEquals("off", AccountInfo.getInstance().getPushStatus());
        assertFalse(SharedPrefs.getInstance().getBoolean("pushStatus"));
        Intent polling = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(CheckNewOrderService.class.getName(), polling.getComponent().getClassName());
    }

    @Test
    public void cacheSizeAndCleaning() throws Exception {
        // The expected size is this one 4096-byte file, formatted as Formatter shows it. Cleaning
        // deletes the file and clears the WebView cache, after which the reported size is the
        // formatted 0.
        File cached = new File(activity.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        assertEquals(Formatter.formatFileSize(activity, 4096), call("updateCacheSize", "{}"));
        assertEquals("缓存清理成功", call("cleanCache", "{}"));
        assertFalse(cached.exists());
        assertTrue(shadow().wasClearCacheCalled());
        assertEquals(Formatter.formatFileSize(activity, 0), call("updateCacheSize", "{}"));
    }

    @Test
    public void dragRefreshFollowsThePageAndPullReloads() throws Exception {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // "0" disables pulling and "1" enables it again, because MainActivity compares the value
        // with "1".
        call("setDragRefresh", "{\"value\":\"0\"}");
        assertFalse(refresh.isEnabled());
        call("setDragRefresh", "{\"value\":\"1\"}");
        assertTrue(refresh.isEnabled());

        // SwipeRefreshLayout keeps its refresh listener in the private field mListener, which is
        // read by reflection to fire a pull that reloads the page once.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(1, shadow().getReloadInvocations());
    }

    @Test
    public void skipAppMapOpensTheStoredMapType() {
        String address = "{\"addrTitle\":\"店\",\"lat\":\"30.1\",\"lng\":\"120.2\"}";
        ShadowActivity shadowActivity = shadowOf(activity);
        // With map type "amap", GaoDeMapActivity opens with the address JSON under "extra data";
        // an empty type opens BaiduMapActivity instead.
        SharedPrefs.getInstance().putString("current map type", "amap");
        call("skipAppMap", address);
        Intent started = shadowActivity.getNextStartedActivity();
        assertEquals(GaoDeMapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(address, started.getStringExtra("extra data"));

        SharedPrefs.getInstance().putString("current map type", "");
        call("skipAppMap", address);
        assertEquals(BaiduMapActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrScanOpensScannerAndAnswersThePage() {
        // Camera permission is granted beforehand so the scan starts without a permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The scan command replies only after the scanner returns, so the immediate reply is null.
        assertEquals(null, call("QRCodeScan", "{}"));
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(997, scan.requestCode);
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The scanner's result goes through MainActivity.onActivityResult to the stored listener,
        // which answers with the QRCodeScan call's own id.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "order-88"));
        assertEquals("order-88", reply("cb_" + callbackIds));
    }
}
