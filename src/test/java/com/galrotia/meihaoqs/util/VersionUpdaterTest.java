/*
 * Robolectric tests for the update check. Each case serves a made-up app config from the test
 * MockWebServer, runs checkUpdate, waits for the request to finish and then inspects the dialog
 * left behind. A matching version shows nothing. An optional update shows a dialog whose confirm
 * opens the download URL. A forced update lives in a DialogFragment that stays through a back
 * press. check must run before each set of assertions, because it counts config hits and drains
 * the main looper.
 */
package com.galrotia.meihaoqs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.TestApp;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdaterTest {
    /**
     * A FragmentActivity, since the forced dialog is looked up in its support fragment manager.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Counts config requests served over all checks in one test; check compares against the count
     * taken before its own call.
     */
    private final AtomicInteger hits = new AtomicInteger();

    private static final String URL = "http://dl.test/app.apk";

    /**
     * True while an OkGo call tagged appConfig is still in OkHttp's running list, meaning its
     * response may not be handled yet.
     */
    private static boolean configRequestRunning() {
        return OkGo.getInstance().getOkHttpClient().dispatcher().runningCalls().stream()
                .anyMatch(call -> "appConfig".equals(call.request().tag()));
    }

    /** Checks against a config announcing this version; waits until the answer is handled. */
    private void check(String version, int force, String url) throws InterruptedException {
        // The update bean as JSON text; for example, version 9.9.9 with force 0 gives
        // {"version":"9.9.9","note":"fixes","url":"…","force":0}.
        String bean = "{\"version\":\"" + version + "\",\"note\":\"fixes\",\"url\":\"" + url
                + "\",\"force\":" + force + "}";
        // toJSONString quotes and escapes the bean, so the config holds it as a string, not an
        // object, under cfg_app_info.peisong.android.
        String body = "{\"cfg_app_info\":{\"peisong\":{\"android\":" + JSON.toJSONString(bean) + "}}}";
        int before = hits.get();
        // Replaces the dispatcher for this check: any path but the config gets 404, and only
        // config requests are counted.
        TestApp.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().endsWith("api/appConfig.json")) {
                    return new MockResponse().setResponseCode(404);
                }
                hits.incrementAndGet();
                return new MockResponse().setBody(body);
            }
        });
        new VersionUpdater().checkUpdate(activity);
        // Waits for a new hit and for the call to leave the running list, so the response callback
        // has been queued; idle then runs it on the main thread.
        TestApp.waitFor(() -> hits.get() > before && !configRequestRunning());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optionalUpdateOpensUrlOnlyForAnotherVersion() throws InterruptedException {
        // The announced version equals the installed one, so no dialog is expected.
        check(AccountInfo.getInstance().getVersionName(), 0, URL);
        assertNull(ShadowDialog.getLatestDialog());

        check("9.9.9", 0, URL);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.tip_update), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("fixes", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Confirm on an optional update is expected to open the URL through an ACTION_VIEW intent.
        dialog.findViewById(R.id.confirm).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());

        // With an empty URL, confirm starts nothing and shows a fixed toast instead.
        check("9.9.9", 0, "");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("下载地址无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpdateStaysUntilUpdatedAndNeedsNetwork() throws InterruptedException {
        check("9.9.9", 1, URL);
        // A forced update is shown as a DialogFragment under this tag, so its dialog is reached
        // through the fragment.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VersionUpdateDialog");
        Dialog dialog = fragment.getDialog();
        assertEquals("fixes", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // A full back-key press, down then up, must leave the forced dialog open.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // A button given by raw id is expected to open the same download URL.
        dialog.findViewById(0x7f08005f).performClick();
        assertEquals(URL, shadowOf(activity).getNextStartedActivity().getDataString());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check is expected to send no config request.
        shadowOf(cm).setActiveNetworkInfo(null);
        new VersionUpdater().checkUpdate(activity);
        assertFalse(configRequestRunning());
    }
}
