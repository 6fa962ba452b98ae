/*
 * Tests CommonWebActivity through the android WebView wrapped by its Tencent WebView, so that
 * Robolectric's ShadowWebView can record loads and hand out the activity's clients. One test
 * covers loading, the title bar, copy links and link following. The other covers the file chooser
 * for the new and the old callback styles, and the back button walking history before it closes
 * the activity.
 */
package com.galrotia.meihaoqs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galrotia.meihaoqs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {
    private CommonWebActivity activity;
    private WebView web;
    private ShadowWebView shadowWeb;
    private static final Uri PICKED = Uri.parse("content://media/1");

    /**
     * Starts the activity the way other code does, through CommonWebActivity.start from a host
     * activity, then builds it from the intent that call started. The WebView is the first child
     * of the container, and its getView gives the android WebView that Robolectric shadows.
     */
    private void open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebActivity.start(host, url);
        activity = Robolectric.buildActivity(CommonWebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup container = activity.findViewById(R.id.ll_container);
        web = (WebView) ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
        shadowWeb = shadowOf(web);
    }

    @Test
    public void loadsUrlShowsTitleCopiesAndFollowsLinks() {
        open("http://a.test/page");
        assertEquals("http://a.test/page", shadowWeb.getLastLoadedUrl());
        // Mixed content is expected in compatibility mode, so http resources on an https page are
        // not all blocked.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        WebViewClient client = shadowWeb.getWebViewClient();
        TextView title = activity.findViewById(R.id.tv_page_title);
        // With a history entry "Order", the title view is expected to show it; an entry equal to
        // the page URL is expected to leave the title empty.
        shadowWeb.pushEntryToHistory("Order");
        client.onPageFinished(web, "http://a.test/page");
        assertEquals("Order", title.getText().toString());
        shadowWeb.pushEntryToHistory("http://a.test/a");
        client.onPageFinished(web, "http://a.test/a");
        assertEquals("", title.getText().toString());

        assertTrue(client.shouldOverrideUrlLoading(web, "copy://13800138000"));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800138000", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("http://a.test/page", shadowWeb.getLastLoadedUrl());
        // Other links are intercepted too, but they are loaded in this same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://a.test/next"));
        assertEquals("http://a.test/next", shadowWeb.getLastLoadedUrl());
    }

    /**
     * Asserts which request code the activity used, then returns the result with PICKED attached
     * whatever the result code. The null expected for a cancel therefore shows that the result
     * code decides the answer, not missing data.
     */
    private void answer(int requestCode, int resultCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, new Intent().setData(PICKED));
    }

    @Test
    public void choosersAnswerThePageOnceAndBackWalksHistory() {
        open("http://a.test/form");
        WebChromeClient chrome = shadowWeb.getWebChromeClient();
        List<Object> answers = new ArrayList<>();
        assertTrue(chrome.onShowFileChooser(web, answers::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        }));
        // onShowFileChooser starts request 200, while the older openFileChooser calls start
        // request 100.
        answer(200, Activity.RESULT_OK);
        chrome.openFileChooser(answers::add, "image/*", "");
        answer(100, Activity.RESULT_OK);
        chrome.openFileChooser(answers::add, "image/*", "");
        // Each chooser call delivers exactly one answer, so the cancelled third call adds null
        // rather than being skipped.
        answer(100, Activity.RESULT_CANCELED);
        // parseResult (request 200) needs the WebView engine, absent here: it gives null
        assertEquals(Arrays.asList(null, PICKED, null), answers);

        // With history, the back button goes back once and the activity stays open; without
        // history it finishes.
        shadowWeb.setCanGoBack(true);
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowWeb.setCanGoBack(false);
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
