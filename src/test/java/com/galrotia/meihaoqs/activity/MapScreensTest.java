/*
 * Robolectric tests for the Baidu and Amap map screens. Each screen is first opened with bad
 * intents to check the invalid-data toast, then opened through its static start helper with a JSON
 * address, and its title view is checked. A tap on the map view (Baidu) or on the marker listener
 * (Amap) shows the no-app toast until a matching package is registered with the shadow package
 * manager. After that registration, the tap opens a chooser dialog whose button visibility follows
 * which packages are installed, so each test must install before its second tap.
 */
package com.galrotia.meihaoqs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.amap.api.maps.AMap;
import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.TestApp;
import com.galrotia.meihaoqs.util.ToastUtil;
import com.galrotia.meihaoqs.widget.LocationInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreensTest {
    /**
     * Both screens receive this address; "Shop" is what checkAndOpen expects in tv_title, and the
     * Baidu test draws "Shop" and "1 Road" into its reference info window.
     */
    private static final String JSON = "{\"addrTitle\":\"Shop\",\"addrDetail\":\"1 Road\",\"lat\":\"30.5\",\"lng\":\"114.3\"}";
    /**
     * Toast the screens show when a tap finds no listed map package installed; it is compared
     * verbatim.
     */
    private static final String NO_APP = "请先下载百度/高德/谷歌地图！";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the activity through create, start and resume, so a toast raised while the
     * screen starts is already queued when this returns.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The latest toast after action; ToastUtil drops a repeat of its last text for 2 s. */
    private static String toast(Runnable action) {
        // A different text is shown first so the repeat filter cannot swallow an action toast
        // equal to the previous one, such as two data_is_invalid toasts in a row.
        ToastUtil.showToast("-");
        action.run();
        // Idling the main looper runs anything the action posted there, so a toast shown from a
        // posted task is seen as well.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Checks bad data for the screen, then opens it as start(...) asks. */
    private <T extends Activity> T checkAndOpen(Class<T> type, Consumer<Activity> start) {
        String invalid = app.getString(R.string.data_is_invalid);
        // With no extra at all the screen must reject its data.
        assertEquals(invalid, toast(() -> open(type, new Intent(app, type))));
        // An extra whose text is "null" must be rejected the same way as a missing one.
        assertEquals(invalid, toast(() -> open(type, new Intent(app, type).putExtra("extra data", "null"))));
        // The host is only built, never set up; it just records the intent that start() hands to
        // startActivity, which the next line replays as a real launch.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        start.accept(host);
        T activity = open(type, shadowOf(host).getNextStartedActivity());
        assertEquals("Shop", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        return activity;
    }

    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The chooser the tap opened, with the visibility of its Baidu, Amap and Google buttons. */
    private static String chooser(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // If the tap opened no chooser, the lookup returns null and the loop below fails on it.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MapDialogFragment");
        String shown = "";
        // Each button appends "1" when visible and "0" otherwise, so "101" means the first and
        // third are shown and the middle one hidden.
        for (int id : new int[] {0x7f08016d, 0x7f08016f, 0x7f080170}) {
            shown += dialog.getDialog().findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /**
     * The Baidu screen must draw the address window at the map's centre and offer only installed
     * map apps on a tap.
     */
    @Test
    public void baiduScreenShowsAddressAndOffersInstalledApps() throws Exception {
        BaiduMapActivity activity = checkAndOpen(BaiduMapActivity.class, host -> BaiduMapActivity.start(host, JSON));
        View map = activity.findViewById(R.id.map_view);
        LocationInfoView info = new LocationInfoView(activity);
        info.setInfo("1 Road", "Shop");
        // Zero measure specs are UNSPECIFIED, so the reference view takes its natural size.
        info.measure(0, 0);
        Bitmap expected = Bitmap.createBitmap(info.getMeasuredWidth(), info.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        info.layout(0, 0, expected.getWidth(), expected.getHeight());
        info.draw(new Canvas(expected));
        Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(drawn));
        // The stand-in map draws the info window at its centre.
        assertTrue(expected.sameAs(Bitmap.createBitmap(drawn, (drawn.getWidth() - expected.getWidth()) / 2,
                (drawn.getHeight() - expected.getHeight()) / 2, expected.getWidth(), expected.getHeight())));

        // ClickThrottle drops taps within 500 ms (wall clock) of the last one taken: tap until one is.
        ToastUtil.showToast("-");
        // performClick is true only when a click listener ran, and the toast check tells a taken
        // tap from a dropped one.
        TestApp.waitFor(() -> map.performClick() && NO_APP.equals(ShadowToast.getTextOfLatestToast()));
        // Baidu and Google are registered but Amap is not, which gives the pattern "101" below.
        install("com.baidu.BaiduMap");
        install("com.google.android.apps.maps");
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The chooser appears only after a tap gets through the throttle, so this waits on the
        // fragment instead of the toast.
        TestApp.waitFor(() -> map.performClick() && fragments.findFragmentByTag("MapDialogFragment") != null);
        assertEquals("101", chooser(activity));
    }

    /**
     * The Amap screen must answer a marker tap the same way, with only the Amap package installed.
     */
    @Test
    public void amapScreenOffersInstalledAppsOnMarkerTap() throws Exception {
        GaoDeMapActivity activity = checkAndOpen(GaoDeMapActivity.class, host -> GaoDeMapActivity.start(host, JSON));
        // The real map engine never runs: take the marker listener the map recorded.
        Object map = field(activity, "aMap");
        Object listeners = field(field(map, "mapDelegate"), "v");
        // The listener list is looked up with the hash code of the listener interface class, and
        // its first entry is taken as the marker listener.
        List<?> list = (List<?>) listeners.getClass().getMethod("a", int.class)
                .invoke(listeners, AMap.OnMarkerClickListener.class.hashCode());
        AMap.OnMarkerClickListener listener = (AMap.OnMarkerClickListener) list.get(0);

        // The listener is called with a null marker; with no Amap package installed it only
        // toasts.
        assertEquals(NO_APP, toast(() -> listener.onMarkerClick(null)));
        // Only the Amap package is installed in this test, so just the middle button shows.
        install("com.autonavi.minimap");
        listener.onMarkerClick(null);
        assertEquals("010", chooser(activity));
    }

    /**
     * getDeclaredField searches only the runtime class itself, so a field declared in a superclass
     * raises NoSuchFieldException here.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
