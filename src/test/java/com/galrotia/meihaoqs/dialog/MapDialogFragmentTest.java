/*
 * Tests the three buttons of MapDialogFragment for the point 30.5,114.3. The value stored under
 * "current map type" decides whether the Baidu and Amap buttons pass the point unchanged or
 * convert it with CoordinateUtil before starting an intent with the app's package and a route URI.
 * The Google button starts an intent only when the package manager resolves one. Every press
 * builds a new host and dialog and checks the dialog has closed.
 */
package com.galrotia.meihaoqs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galrotia.meihaoqs.util.CoordinateUtil;
import com.galrotia.meihaoqs.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapDialogFragmentTest {
    /**
     * Kept after press so the tests can reach its package manager and context.
     */
    private FragmentActivity host;

    /** Presses one button of the chooser for Shop at 30.5,114.3 and returns what it started. */
    private String press(String mapType, int button) {
        // Stored before the dialog is built, so the press sees this map type.
        SharedPrefs.getInstance().putString("current map type", mapType);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapDialogFragment dialog = MapDialogFragment.newInstance("Shop", 30.5, 114.3, true, true, true);
        dialog.show(host.getSupportFragmentManager(), "map");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must close even when the press starts nothing.
        assertFalse(dialog.isAdded());
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Null when nothing was started, otherwise "package data" for a single string compare.
        return intent == null ? null : intent.getPackage() + " " + intent.getData();
    }

    /**
     * With type "baidu" the Baidu button keeps the point and the Amap button converts it with
     * convertBaiduToAmap; with "amap" the Amap button keeps it and the Baidu button converts it
     * with convertGpsToBaidu.
     */
    @Test
    public void baiduAndAmapGetCoordinatesInTheirSystem() {
        String baidu = "com.baidu.BaiduMap baidumap://map/direction?destination=name:Shop|latlng:";
        String tail = "&mode=riding&src=andr.baidu.openAPIdemo";
        assertEquals(baidu + "30.5,114.3" + tail, press("baidu", 0x7f08016d));
        double[] converted = CoordinateUtil.convertGpsToBaidu(host, 30.5, 114.3);
        // The converted latitude must differ from 30.5 by more than 1e-4, showing a conversion
        // really ran.
        assertNotEquals(30.5, converted[0], 1e-4);
        // Doubles are concatenated through Double.toString, so the dialog must print the converted
        // values with the same digits.
        assertEquals(baidu + converted[0] + "," + converted[1] + tail, press("amap", 0x7f08016d));

        // The Amap URI puts dlat before dlon and adds the name after them.
        String amap = "com.autonavi.minimap amapuri://route/plan/?sourceApplication=美好骑手&sid=BGVIS1&did=BGVIS2&dlat=";
        tail = "&dname=Shop&dev=0&t=3&rideType=elebike";
        assertEquals(amap + "30.5&dlon=114.3" + tail, press("amap", 0x7f08016f));
        converted = CoordinateUtil.convertBaiduToAmap(host, 30.5, 114.3);
        assertNotEquals(30.5, converted[0], 1e-4);
        assertEquals(amap + converted[0] + "&dlon=" + converted[1] + tail, press("baidu", 0x7f08016f));
    }

    @Test
    public void googleStartsOnlyWhenSomethingResolves() {
        // With nothing registered to resolve the Google intent, the press starts no activity.
        assertNull(press("baidu", 0x7f080170));
        Intent google = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?&daddr=30.5,114.3"))
                .setPackage("com.google.android.apps.maps");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.google.android.apps.maps";
        info.activityInfo.name = "Maps";
        // The next press builds a new host, so this registration must live in the application's
        // package manager for that press to resolve the intent.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(google, info);
        assertEquals("com.google.android.apps.maps " + google.getData(), press("baidu", 0x7f080170));
    }
}
