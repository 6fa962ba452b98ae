/*
 * Hosts the courier web page in a BridgeWebView inside a pull-to-refresh layout and wires up its
 * native features in onCreate. Page commands are attached through one AppConfigActions object, and
 * its callbacks reach back into this activity. The scan listener is stored for onActivityResult,
 * the drag-refresh value toggles the layout, and a polling callback starts CheckNewOrderService.
 * EventBus messages carrying a URL load it into the same WebView, so registration happens before
 * the first load and is undone in onDestroy.
 */
package com.galrotia.meihaoqs.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrotia.meihaoqs.CourierUrls;
import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.appcommand.params.AppConfigActions;
import com.galrotia.meihaoqs.appcommand.registry.BridgeHandlerRegistry;
import com.galrotia.meihaoqs.bridge.webview.BridgeWebView;
import com.galrotia.meihaoqs.bridge.webview.ScanResultListener;
import com.galrotia.meihaoqs.callback.PermissionCallback;
import com.galrotia.meihaoqs.jsbridge.JsBridgeHandler;
import com.galrotia.meihaoqs.model.MessageHolder;
import com.galrotia.meihaoqs.service.CheckNewOrderService;
import com.galrotia.meihaoqs.util.PermissionHelper;
import com.galrotia.meihaoqs.util.VersionUpdater;
import com.google.zxing.client.android.Intents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面：配送员H5页面，原生能力通过BridgeWebView的handler提供
 */
public class MainActivity extends AppCompatActivity {
    private BridgeWebView webView;
    private SwipeRefreshLayout refreshLayout;
    private PermissionHelper permissionHelper;
    /**
     * Set by the QR scan command and read when request 997 returns; it stays null until the page
     * has asked for a scan, and until then scan results are dropped.
     */
    private ScanResultListener scanResultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        permissionHelper = new PermissionHelper(this);
        webView = findViewById(R.id.web_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        // 页面未滚动到顶部时不触发下拉刷新
        refreshLayout.setOnChildScrollUpCallback((parent, child) -> webView.getWebScrollY() > 0);
        // The spinner is stopped at once, so it does not wait for the reload to finish.
        refreshLayout.setOnRefreshListener(() -> {
            webView.reload();
            refreshLayout.setRefreshing(false);
        });

        // The handler goes into the process-wide registry, so a later onCreate replaces the
        // earlier handler under the same name.
        BridgeHandlerRegistry.getInstance().register("store_app_config", new JsBridgeHandler());
        // 开启轮询
        AppConfigActions actions = new AppConfigActions(this, webView, () -> new CheckNewOrderService().start(this));
        // The scan command hands over its result listener here, and onActivityResult uses it for
        // request 997.
        actions.showQrcodeScan(listener -> scanResultListener = listener);
        // Only the exact string "1" enables pulling; any other value, including null, disables it.
        actions.setDragRefresh(value -> refreshLayout.setEnabled("1".equals(value)));
        actions.logout();
        actions.clearCache();
        actions.getAppInfo();
        actions.getCacheSize();
        actions.getPushStatus();
        actions.setPushStatus();
        actions.toMap();
        actions.updateAppBadgeValue();
        actions.initLocation();
        actions.appLoginFinish();

        // Registered before the page loads, so any MessageHolder posted from now on has its URL
        // loaded on the main thread.
        EventBus.getDefault().register(this);
        webView.loadUrl(CourierUrls.courierUrl);
        new VersionUpdater().checkUpdate(this);
    }

    /**
     * Delegates to the helper created in onCreate, so it only works after onCreate has run.
     */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        permissionHelper.requestPermission(permissions, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码结果返回给页面
        if (requestCode == 997 && resultCode == RESULT_OK && data != null && scanResultListener != null) {
            // Request 997 is the one ScannerActivity answers; a cancelled scan, missing data or no
            // stored listener sends nothing to the page.
            scanResultListener.onCallBack(data.getStringExtra(Intents.Scan.RESULT));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageHolder holder) {
        webView.loadUrl(holder.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops EventBus from delivering URLs to a WebView that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        permissionHelper.release();
        super.onDestroy();
    }
}
