/*
 * Tests the polling loop of CheckNewOrderService, run directly through onHandleIntent on a worker
 * thread. Each pass posts did=<user id> to the courierOrderStatistics path and then sleeps, and
 * interrupting that sleep ends the loop. The dispatcher answers that path from the replies queue,
 * or with an empty JSON object once the queue is empty. order_detail starts as "old", so the tests
 * can tell whether an answer was cached.
 */
package com.galrotia.meihaoqs.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.TestApp;
import com.galrotia.meihaoqs.util.SharedPrefs;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CheckNewOrderServiceTest {
    /**
     * Compared with equals against the request path, so it must match exactly, leading slash
     * included.
     */
    private static final String PATH = "/include/ajax.php?service=waimai&action=courierOrderStatistics";
    /**
     * The server thread removes replies while the test thread adds them, hence a concurrent queue.
     */
    private final Queue<MockResponse> replies = new ConcurrentLinkedQueue<>();

    @Before
    public void setUp() {
        TestApp.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!PATH.equals(request.getPath())) {
                    // Any other request gets MockResponse's default: status 200, empty body.
                    return new MockResponse();
                }
                return replies.isEmpty() ? new MockResponse().setBody("{}") : replies.remove();
            }
        });
        // A marker value: any cached answer replaces it.
        SharedPrefs.getInstance().putString("order_detail", "old");
    }

    /** Starts the loop as in a fresh process: an interrupt leaves the static flag false. */
    private static Thread start() throws ReflectiveOperationException {
        Field polling = CheckNewOrderService.class.getDeclaredField("polling");
        polling.setAccessible(true);
        // Forced to true so each start enters the loop, whatever an earlier interrupted run left
        // behind.
        polling.set(null, true);
        // The service is called directly with a null intent on a plain thread, so the test can
        // interrupt and join it.
        Thread worker = new Thread(() -> new CheckNewOrderService().onHandleIntent(null));
        worker.start();
        return worker;
    }

    /**
     * takeRequest returns null once the timeout passes; requests to other paths are skipped, so
     * this yields the next statistics request or null.
     */
    private static RecordedRequest take(long seconds) throws InterruptedException {
        RecordedRequest request;
        do {
            request = TestApp.server.takeRequest(seconds, TimeUnit.SECONDS);
        } while (request != null && !PATH.equals(request.getPath()));
        return request;
    }

    /** One pass of the loop: stopped in its sleep, its answer handled. */
    private static void onePass() throws Exception {
        Thread worker = start();
        // TIMED_WAITING means the pass has sent its request and reached its sleep.
        TestApp.waitFor(() -> worker.getState() == Thread.State.TIMED_WAITING);
        worker.interrupt();
        worker.join();
        // Waiting for OkGo and then idling the main looper lets the answer's callback run before
        // the caller asserts.
        TestApp.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsEvery5sForTheCourierAndCachesState100Info() throws Exception {
        AccountInfo.getInstance().setUserId("12");
        replies.add(new MockResponse().setBody("{\"state\":100,\"info\":{\"id\":7}}"));
        // Milliseconds from System.nanoTime, a monotonic clock.
        long begin = System.nanoTime() / 1000000;
        Thread worker = start();
        assertEquals("did=12", take(10).getBody().readUtf8());
        TestApp.waitFor(() -> "{\"id\":7}".equals(SharedPrefs.getInstance().getString("order_detail")));
        assertEquals("did=12", take(10).getBody().readUtf8());
        // The second post arrives at least 5000 ms after the start, the 5 s period of the loop.
        assertTrue(System.nanoTime() / 1000000 - begin >= 5000);
        worker.interrupt();
        worker.join();
    }

    @Test
    public void otherAnswersCacheNothingAndNoUserSendsNothing() throws Exception {
        AccountInfo.getInstance().setUserId("12");
        // State 101, an empty body, HTML and an HTTP 500 carrying state 100: none of them may
        // change order_detail.
        for (MockResponse reply : new MockResponse[] {
                new MockResponse().setBody("{\"state\":101,\"info\":{\"id\":8}}"),
                new MockResponse().setBody(""), new MockResponse().setBody("<html>"),
                new MockResponse().setResponseCode(500).setBody("{\"state\":100,\"info\":{\"id\":9}}")}) {
            replies.add(reply);
            onePass();
            // Each pass must still have sent its request.
            assertNotNull(take(10));
            assertEquals("old", SharedPrefs.getInstance().getString("order_detail"));
        }
        // Ids "0" and "-1" count as no user, so these passes must send nothing and take(0) finds
        // no request.
        AccountInfo.getInstance().setUserId("0");
        onePass();
        AccountInfo.getInstance().setUserId("-1");
        onePass();
        assertNull(take(0));
    }
}
