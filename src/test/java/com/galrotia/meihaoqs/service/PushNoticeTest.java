/*
 * Tests the new-order push path built on the Alibaba push SDK's intents. A "music" extra, arriving
 * by broadcast or through AliPushMessageIntentService, starts PushNoticeService, which the test
 * runs on its own thread; it plays the named raw tone and vibrates. A "url" extra opens an order:
 * in MainActivity the url loads into the web view, the tone stops, the notice dialog closes and
 * order_detail becomes "error". Through the intent service the url reaches EventBus subscribers
 * instead. ShadowMediaPlayer reports every player created, and the shadow Vibrator whether
 * vibration is on.
 */
package com.galrotia.meihaoqs.service;

import static com.alibaba.sdk.android.push.PushIntents.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;

import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.TestApp;
import com.galrotia.meihaoqs.activity.MainActivity;
import com.galrotia.meihaoqs.bridge.webview.BridgeWebView;
import com.galrotia.meihaoqs.dialog.NewOrderNoticeDialogFragment;
import com.galrotia.meihaoqs.model.MessageHolder;
import com.galrotia.meihaoqs.model.StubModel;
import com.galrotia.meihaoqs.util.SharedPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Vibrator.class));
    /**
     * Filled by the create listener on whichever thread builds a player, hence a copy-on-write
     * list.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        PushNoticeService.stopPlayback();
        // Each tone's resource URI gets a 1000 ms media info, since ShadowMediaPlayer rejects a
        // data source it has no info for.
        for (int id : new int[] {R.raw.newfenpeiorder, R.raw.peisongordercancel, R.raw.paotuidaiqiang}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + app.getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        TestApp.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{}");
            }
        });
    }

    private void broadcast(String action, String extras) {
        // Extras travel as a JSON string; idling delivers the broadcast to registered receivers.
        app.sendBroadcast(new Intent(action).putExtra(EXTRA_EXTRA_MAP, extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ali(String extras) throws InterruptedException {
        // Extras naming a url are sent as a notification-opened intent, all others as a plain
        // notification.
        AliPushMessageIntentService service = Robolectric.buildService(AliPushMessageIntentService.class,
                new Intent(extras.contains("url") ? ACTION_NOTIFICATION_OPENED : ACTION_NOTIFICATION)
                        .putExtra(EXTRA_EXTRA_MAP, extras)).create().startCommand(0, 1).get();
        // The intent service counts as done once it has stopped itself.
        TestApp.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    private Thread play() {
        // Runs the service the last push handler started.
        return run(shadowOf(app).getNextStartedService());
    }

    /** Runs PushNoticeService for an intent a push handler started, on its own thread. */
    private Thread run(Intent intent) {
        PushNoticeService service = Robolectric.buildService(PushNoticeService.class, intent).create().get();
        // onHandleIntent runs on a plain thread so the test can wait on it, interrupt it and join
        // it.
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        return worker;
    }

    private NewOrderNoticeDialogFragment notice(MainActivity main, String url) {
        NewOrderNoticeDialogFragment notice = new NewOrderNoticeDialogFragment();
        Bundle args = new Bundle();
        args.putString("bundle url", url);
        notice.setArguments(args);
        notice.showAllowingStateLoss(main.getSupportFragmentManager(), "notice");
        shadowOf(Looper.getMainLooper()).idle();
        // Back does not close it; only the detail button or the opened order does.
        notice.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notice.getDialog().isShowing());
        return notice;
    }

    /**
     * Subscribing to Object receives every event type posted while registered.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * A tone played for a notification must last until the order is opened, and the notice's
     * detail button must open its order.
     */
    @Test
    public void notificationPlaysToneUntilOpenedAndNoticeTapOpensOrder() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(app).clearStartedServices(); // a location service, by the stored map type
        BridgeWebView web = main.findViewById(R.id.web_view);
        // The notice is shown before any push, so the opened notification is what must close it.
        NewOrderNoticeDialogFragment notice = notice(main, null);

        broadcast(ACTION_NOTIFICATION, "{\"music\":\"newfenpeiorder\"}");
        Thread worker = play();
        TestApp.waitFor(vibrator::isVibrating);
        assertEquals(R.raw.newfenpeiorder, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // A second tone while the first still plays must create no new player.
        broadcast(ACTION_NOTIFICATION, "{\"music\":\"paotuidaiqiang\"}");
        play().join();
        assertEquals(1, players.size());

        // Opening the url loads it, marks order_detail, ends the player and closes the notice.
        broadcast(ACTION_NOTIFICATION_OPENED, "{\"url\":\"http://h/order\"}");
        assertEquals("http://h/order", web.getUrl());
        assertEquals("error", SharedPrefs.getInstance().getString("order_detail"));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertFalse(notice.isAdded());
        // Once the first run is interrupted and joined, vibration must be off.
        worker.interrupt();
        worker.join();
        assertFalse(vibrator.isVibrating());
        // An empty url must leave the web view on the earlier page.
        broadcast(ACTION_NOTIFICATION_OPENED, "{\"url\":\"\"}");
        assertEquals("http://h/order", web.getUrl());

        // Set true so the test can see the detail button clear it.
        CheckNewOrderService.running = true;
        SharedPrefs.getInstance().putString("order_detail", "{}");
        notice = notice(main, "http://h/detail");
        // The detail button closes the notice, clears running, marks order_detail and loads the
        // notice's bundle url.
        notice.getDialog().findViewById(0x7f080175).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isAdded());
        assertFalse(CheckNewOrderService.running);
        assertEquals("error", SharedPrefs.getInstance().getString("order_detail"));
        assertEquals("http://h/detail", web.getUrl());
        controller.destroy();
    }

    @Test
    public void aliServicePlaysThreePulsesAndOpensUrl() throws Exception {
        ali("{\"music\":\"peisongordercancel\"}");
        Thread worker = play();
        int pulses = 0;
        // Each time vibration shows, the shadow is reset, a pulse counted and the worker
        // interrupted; the run must end after exactly three pulses, polled every 1 ms.
        while (worker.isAlive()) {
            if (vibrator.isVibrating()) {
                ShadowVibrator.reset();
                pulses++;
                worker.interrupt();
            }
            Thread.sleep(1);
        }
        assertEquals(3, pulses);
        assertEquals(R.raw.peisongordercancel, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        EventBus.getDefault().register(this);
        // Set to "{}" so the later "error" proves the url push overwrote it.
        SharedPrefs.getInstance().putString("order_detail", "{}");
        ali("{\"url\":\"http://h/a\"}");
        ali("{\"url\":\"\"}");
        EventBus.getDefault().unregister(this);
        // The url arrives first as a MessageHolder, followed by two StubModel events and nothing
        // else.
        assertEquals("http://h/a", ((MessageHolder) events.get(0)).getMessage());
        assertTrue(events.get(1) instanceof StubModel);
        assertTrue(events.get(2) instanceof StubModel);
        assertEquals(3, events.size());
        assertEquals("error", SharedPrefs.getInstance().getString("order_detail"));
    }

    @Test
    public void unknownOrMissingNamePlaysNothing() throws Exception {
        // An empty map, the unknown name "ring" and a missing name must all play nothing.
        broadcast(ACTION_NOTIFICATION, "{}");
        ali("{\"music\":\"ring\"}");
        ali("{}");
        // Every service the handlers started is run to its end before checking.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            run(intent).join();
        }
        assertTrue(players.isEmpty());
        assertFalse(vibrator.isVibrating());
    }
}
