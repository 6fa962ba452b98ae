/*
 * Covers the splash screen's three outcomes against the shared mock server: agreeing to privacy
 * and permissions, declining privacy, and a failed config request. Each test stubs the server,
 * launches the activity from the launcher intent, and presses dialog buttons by id. It then checks
 * SharedPrefs and which activity was started. Reaching the main screen needs the config response,
 * so waitForMain keeps idling the main looper until an activity start is recorded.
 */
package com.galrotia.meihaoqs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galrotia.meihaoqs.PermissionConstants;
import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.TestApp;
import com.galrotia.meihaoqs.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The splash flow as a phone starts it: privacy dialog, permission dialog and request, app config,
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private LauncherActivity activity;

    /**
     * Only the app config path gets the given response; every other request gets 404.
     */
    private void serveConfig(MockResponse response) {
        TestApp.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/api/appConfig.json") ? response : new MockResponse().setResponseCode(404);
            }
        });
    }

    /** Starts the splash screen from the launcher intent and waits out its one-second delay. */
    private Dialog launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Expects MainActivity to be the next started activity and the splash screen to be finishing
     * afterwards.
     */
    private void waitForMain() throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        TestApp.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Before
    public void setUp() {
        // Both keys are reset so that every test starts with no consent and no stored map type.
        SharedPrefs.getInstance().putBoolean("privacyPolicy", false);
        SharedPrefs.getInstance().putString("current map type", "");
    }

    @Test
    public void agreeingAsksPermissionsStoresMapTypeAndOpensMain() throws Exception {
        serveConfig(new MockResponse().setBody("{\"peisong_map_current\":\"amap\"}"));
        Dialog privacy = launch();
        TextView link = privacy.findViewById(R.id.link);
        Spanned text = (Spanned) link.getText();
        // Clicking the first clickable span in the link text opens CommonWebActivity, while the
        // privacy dialog stays up.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(privacy.isShowing());

        // Confirming stores consent and shows the permission dialog, which is fetched again as the
        // newest dialog.
        privacy.findViewById(R.id.confirm).performClick();
        assertTrue(SharedPrefs.getInstance().getBoolean("privacyPolicy"));
        Dialog permissions = ShadowDialog.getLatestDialog();
        permissions.findViewById(R.id.confirm).performClick();
        // Idling the looper lets the permission request be made before it is read; it must ask for
        // exactly PermissionConstants.PERMISSIONS, in order.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(PermissionConstants.PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // Robolectric records the request as a started activity with the request-permissions
        // action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Granting every permission moves on to the config fetch, whose peisong_map_current value
        // "amap" is expected under the map type key.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        waitForMain();
        assertEquals("amap", SharedPrefs.getInstance().getString("current map type"));
    }

    @Test
    public void decliningSavesFalseAndCloses() {
        // Cancel on the privacy dialog stores false, closes the splash screen and starts no other
        // activity.
        launch().findViewById(R.id.cancel).performClick();
        assertFalse(SharedPrefs.getInstance().getBoolean("privacyPolicy"));
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void configFailureStillOpensMain() throws Exception {
        // With consent already stored, launch shows the permission dialog first, and the server
        // drops the connection as soon as it opens.
        SharedPrefs.getInstance().putBoolean("privacyPolicy", true);
        serveConfig(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        Dialog permissions = launch();
        assertNotNull(permissions);
        // Cancelling skips the permission request; the failed config request still leads to
        // MainActivity and leaves the map type empty.
        permissions.findViewById(R.id.cancel).performClick();
        waitForMain();
        assertEquals("", SharedPrefs.getInstance().getString("current map type"));
    }
}
