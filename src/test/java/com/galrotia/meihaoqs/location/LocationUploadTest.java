/*
 * Tests that LocationManager2 uploads courier positions to the updateCourierLocation endpoint of
 * the test server, whose dispatcher records each upload body. Fixes reach the Baidu provider
 * through the shadow LocationManager and the Amap provider straight through its listener, read by
 * reflection. Commands go through Control.INSTANCE with handlers for init, start and stop polling.
 * The tests expect an upload only while a user id is set, only for fixes without an error, and
 * only after a move of more than ten metres from the last sent point. Uploads are posted in
 * parallel, so bodies are sorted before comparing.
 */
package com.galrotia.meihaoqs.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.TestApp;
import com.galrotia.meihaoqs.bridge.command.base.Control;
import com.galrotia.meihaoqs.handler.InitLocationHandler;
import com.galrotia.meihaoqs.handler.LocationHandler;
import com.galrotia.meihaoqs.handler.StartPollingHandler;
import com.galrotia.meihaoqs.handler.StopPollingHandler;
import com.galrotia.meihaoqs.push.LocationService;
import com.galrotia.meihaoqs.util.SharedPrefs;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {
    /**
     * The dispatcher adds from the server thread while the test thread reads, hence a
     * copy-on-write list.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private final LocationManager2 manager = LocationManager2.getInstance();

    @Before
    public void recordUploads() {
        TestApp.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only location uploads are recorded; every request gets an empty JSON object
                // back.
                if (request.getPath().endsWith("include/ajax.php?service=waimai&action=updateCourierLocation")) {
                    uploads.add(request.getBody().readUtf8());
                }
                return new MockResponse().setBody("{}");
            }
        });
    }

    /** Waits until the n-th upload arrived and no other request is still on its way. */
    private void awaitUploads(int n) throws Exception {
        // Waiting until no OkGo call is running means no late upload can arrive after the count is
        // checked.
        TestApp.waitFor(() -> uploads.size() >= n
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Exact equality also catches an extra upload that slipped through.
        assertEquals(n, uploads.size());
        // Parallel posts arrive in any order.
        uploads.sort(null);
    }

    /**
     * Reads the private provider of the manager, then the named field of that provider's own
     * class.
     */
    private Object providerField(String name) throws Exception {
        Field field = LocationManager2.class.getDeclaredField("provider");
        field.setAccessible(true);
        Object provider = field.get(manager);
        field = provider.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(provider);
    }

    /**
     * java.util.Timer names its threads "Timer-<n>", so this counts live timer threads.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void baiduFixesFromLoginAreUploadedUntilLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        SharedPrefs.getInstance().putString("current map type", "baidu");
        // With type "baidu", init sets up the provider whose listener is cast to
        // BDAbstractLocationListener below.
        Control.INSTANCE.doCommand(new InitLocationHandler(manager), null, null);
        AccountInfo.getInstance().setUserId("42");
        // Counted before polling starts, so the end can check that polling's timer thread has
        // gone.
        long timers = timerThreads();
        // Polling is started twice; the later stop must still leave no GPS request and no extra
        // timer thread.
        Control.INSTANCE.doCommand(new StartPollingHandler(manager), null, null);
        Control.INSTANCE.doCommand(new StartPollingHandler(manager), null, null);
        // The GPS request is registered asynchronously, so the test waits for it.
        TestApp.waitFor(() -> !shadowOf(device).getLocationRequests("gps").isEmpty());
        assertEquals(10000, shadowOf(device).getLocationRequests("gps").get(0).getIntervalMillis());

        // Points outside China keep their GPS values through the BD09 conversion.
        double[][] fixes = {{48.85, 2.35}, {48.85005, 2.35}, {48.8505, 2.35}};
        long time = 0;
        for (double[] fix : fixes) {
            Location location = new Location("gps");
            location.setLatitude(fix[0]);
            location.setLongitude(fix[1]);
            // The client asks for fixes 10 s apart.
            location.setElapsedRealtimeNanos(time += 20_000_000_000L);
            shadowOf(device).simulateLocation(location);
        }
        // The 5 m move is not sent; the 50 m one is.
        awaitUploads(2);
        // Bodies are form-encoded as uid, lng, lat.
        assertEquals("uid=42&lng=2.35&lat=48.85", uploads.get(0));
        assertEquals("uid=42&lng=2.35&lat=48.8505", uploads.get(1));
        // A failed fix (network error) is neither sent nor kept: the same place again is no move.
        BDAbstractLocationListener listener = (BDAbstractLocationListener) providerField("listener");
        listener.onReceiveLocation(new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 63, "network error"));
        // This fix equals the last uploaded point, so the count must stay at 2.
        listener.onReceiveLocation(new BDLocation(48.8505, 2.35, BDLocation.TypeGpsLocation, "gps"));
        awaitUploads(2);

        HashMap<String, Object> params = new HashMap<>();
        Control.INSTANCE.doCommand(new LocationHandler(new LocationService()), params, null);
        Control.INSTANCE.doCommand(new StopPollingHandler(manager), null, null);
        assertTrue(shadowOf(device).getLocationRequests("gps").isEmpty());
        // Stopping must end the timer thread counted before polling started.
        TestApp.waitFor(() -> timerThreads() <= timers);
        // The polling timer keeps calling this; without a user it starts nothing.
        manager.uploadCurrentPassport();
        assertTrue(shadowOf(device).getLocationRequests("gps").isEmpty());
    }

    @Test
    public void amapProviderUploadsMovesOverTenMetres() throws Exception {
        SharedPrefs.getInstance().putString("current map type", "amap");
        Control.INSTANCE.doCommand(new InitLocationHandler(manager), null, null);
        AccountInfo.getInstance().setUserId("7");
        // With user 7 set, this starts the Amap provider whose listener is read below.
        manager.uploadCurrentPassport();

        AMapLocationListener listener = (AMapLocationListener) providerField("listener");
        // The third value is the error code: the far fix with code 12 is dropped, the fix about
        // 5.6 m away is skipped, and the one about 55.6 m away is sent.
        double[][] fixes = {{30.5, 114.3, 0}, {30.6, 114.3, 12}, {30.50005, 114.3, 0}, {30.5005, 114.3, 0}};
        for (double[] fix : fixes) {
            AMapLocation location = new AMapLocation("gps");
            location.setLatitude(fix[0]);
            location.setLongitude(fix[1]);
            location.setErrorCode((int) fix[2]);
            listener.onLocationChanged(location);
        }
        awaitUploads(2);
        assertEquals("uid=7&lng=114.3&lat=30.5", uploads.get(0));
        assertEquals("uid=7&lng=114.3&lat=30.5005", uploads.get(1));
        // Clears the user id this test set on the shared AccountInfo instance.
        AccountInfo.getInstance().clearUserId();
    }
}
