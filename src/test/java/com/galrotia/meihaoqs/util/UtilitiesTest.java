/*
 * Robolectric tests for small helpers: camera, gallery, SMS and dial intents; toasts and the
 * clipboard; click throttling; location checks; the stored user id; installed-package lookup; and
 * runtime permission requests. Most checks call a helper, then read what a shadow recorded, such
 * as the next started activity, the latest toast or the last permission request. Each assertion
 * must therefore follow the call that produced its record. The photo test also registers this
 * object on the default EventBus to catch the image path that the helper publishes.
 */
package com.galrotia.meihaoqs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.TestApp;
import com.galrotia.meihaoqs.callback.PermissionCallback;
import com.galrotia.meihaoqs.model.ImagePathEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * Default context for the tests; the permission test builds its own FragmentActivity for each
     * round.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by onImage when takePhoto posts an ImagePathEvent, and null until then.
     */
    private String imagePath;

    /** External storage unmounted: no pictures directory. */
    public static class NoStorageActivity extends Activity {
        /**
         * Returning null for every type leaves takePhoto nowhere to put the file, and the test
         * expects it then to start no camera.
         */
        @Override
        public File getExternalFilesDir(String type) {
            return null;
        }
    }

    /**
     * EventBus finds this method by its Subscribe annotation once the test registers this
     * instance; with the default posting-thread delivery the path is set before the post returns.
     */
    @Subscribe
    public void onImage(ImagePathEvent event) {
        imagePath = event.getPath();
    }

    @Test
    public void photoPickerSmsDialAndProcessName() {
        // The process name is expected to equal the package name, the default for the app's main
        // process.
        assertEquals(activity.getPackageName(), AppUtil.getProcessName());
        ShadowActivity shadow = shadowOf(activity);
        AppUtil.takePhoto(activity, 7);
        // With no camera app able to take the capture intent, takePhoto must start nothing.
        assertNull(shadow.getNextStartedActivity());

        // Registering a resolver for the capture intent makes a camera look installed, so the next
        // call goes ahead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ShadowResolveInfo.newResolveInfo("Camera", "com.camera", "com.camera.Shoot"));
        // Registered only around the call, so the event must be posted during takePhoto itself.
        EventBus.getDefault().register(this);
        AppUtil.takePhoto(activity, 7);
        EventBus.getDefault().unregister(this);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI under the app's FileProvider authority, and its last segment
        // matches the end of the path sent in the event.
        assertEquals("com.galrotia.meihaoqs.fileprovider", output.getAuthority());
        assertTrue(imagePath.endsWith(output.getLastPathSegment()));
        Activity noStorage = Robolectric.buildActivity(NoStorageActivity.class).setup().get();
        AppUtil.takePhoto(noStorage, 7);
        assertNull(shadowOf(noStorage).getNextStartedActivityForResult());

        AppUtil.pickImage(activity, 8);
        started = shadow.getNextStartedActivityForResult();
        assertEquals(8, started.requestCode);
        // pickImage is expected to ask for a result from the external images collection, under the
        // given request code.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
        AppUtil.sendSms(activity, "10086", "here");
        Intent sms = shadow.getNextStartedActivity();
        // The number becomes an smsto URI and the text goes in the sms_body extra; both are joined
        // to check them at once.
        assertEquals("smsto:10086 here", sms.getDataString() + " " + sms.getStringExtra("sms_body"));
        AppUtil.dial(activity, "10086");
        assertEquals("tel:10086", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void toastsClipboardThrottleAndLocation() throws InterruptedException {
        // A unique text, since a repeat of the same text is dropped; the second call shows that
        // drop, so one toast is counted.
        String first = "toast " + System.nanoTime();
        ToastUtil.showToast(first);
        ToastUtil.showToast(first);
        assertEquals(1, ShadowToast.shownToastCount());
        AppUtil.copyToClipboard("13800138000");
        // copyToClipboard is expected to confirm with a toast whose text is a string resource
        // given by raw id.
        assertEquals(activity.getString(0x7f0e002f), ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800138000", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Each flag latches once a click is allowed, so that wait's condition stays true without
        // calling allowClick again.
        boolean[] allowed = {false, false};
        // First wait: an earlier allowed click may still block, so poll until one passes; a call
        // right after must be refused, and the second wait shows the throttle opening again later.
        TestApp.waitFor(() -> allowed[0] || (allowed[0] = ClickThrottle.allowClick()));
        assertFalse(ClickThrottle.allowClick());
        TestApp.waitFor(() -> allowed[1] || (allowed[1] = ClickThrottle.allowClick()));

        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With GPS and network both off, location counts as disabled; turning network back on
        // alone is enough to enable it.
        assertFalse(LocationUtil.isLocationEnabled(activity));
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(LocationUtil.isLocationEnabled(activity));
        // Started from the application context, so the intent is read off the application's
        // shadow, not the activity's.
        LocationUtil.openLocationSettings(activity.getApplication());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void userIdPackagesAndVersion() {
        AccountInfo info = AccountInfo.getInstance();
        // setUserId parses the text: 42 is stored in SharedPrefs under account_user_id, and text
        // that is not a number reads back as -1.
        info.setUserId("42");
        assertEquals(42, info.getUserId());
        assertEquals(42, SharedPrefs.getInstance().getInt("account_user_id"));
        info.setUserId("4a");
        assertEquals(-1, info.getUserId());
        // getUserId reads SharedPrefs, so a value written there directly comes back through
        // AccountInfo.
        SharedPrefs.getInstance().putInt("account_user_id", 7);
        assertEquals(7, info.getUserId());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // The package is installed under a mixed-case name and looked up in lower case; the test
        // expects the lookup to ignore case.
        shadowOf(activity.getPackageManager()).installPackage(baidu);
        assertTrue(AccountInfo.isPackageInstalled("com.baidu.baidumap"));
        assertFalse(AccountInfo.isPackageInstalled("com.autonavi.minimap"));
        assertEquals("1.0.8", info.getVersionName());
    }

    @Test
    public void permissionsGrantedOrDeniedWithTip() {
        List<String> calls = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            public void onGranted() { calls.add("granted"); }
            public void onDenied() { calls.add("denied"); }
        };
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // ToastUtil drops a repeat within 2 s: show another text first
        ToastUtil.showToast("permissions " + System.nanoTime());
        // Kept after the loop, so the later checks use the helper from the last, denied round.
        PermissionHelper helper = null;
        for (int result : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            // A fresh FragmentActivity and helper per round, so each round sees exactly one
            // request and one result.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            helper = new PermissionHelper(activity);
            // Lets anything the new helper posted to the main looper run before the request is
            // made.
            shadowOf(Looper.getMainLooper()).idle();
            helper.requestPermission(location, callback);
            // The request code is read back from the shadow, so the fake result answers that same
            // request.
            int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
            // The result is fed straight to the activity in place of the system prompt: granted in
            // the first round, denied in the second.
            activity.onRequestPermissionsResult(requestCode, location, new int[]{result});
        }
        assertEquals(Arrays.asList("granted", "denied"), calls);
        // Only the denied round should leave its tip, a string resource given by raw id, as the
        // latest toast.
        assertEquals(activity.getString(0x7f0e0065), ShadowToast.getTextOfLatestToast());

        // Once the permission is held, requestPermission is expected to call onGranted at once,
        // with no result fed in, giving the third entry.
        shadowOf(activity).grantPermissions(location);
        assertTrue(helper.checkPermissions(location));
        helper.requestPermission(location, callback);
        assertEquals(Arrays.asList("granted", "denied", "granted"), calls);
    }
}
