/*
 * Tests ChooseAlbumDialogFragment shown in a plain FragmentActivity. Pressing either choice must
 * close the dialog and report to the PermissionListener, and cancelling it must post an EmptyModel
 * on the default EventBus. Every outcome is appended to calls, so the expected lists follow the
 * order in which dialogs are shown and handled.
 */
package com.galrotia.meihaoqs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galrotia.meihaoqs.TestApp;
import com.galrotia.meihaoqs.callback.PermissionListener;
import com.galrotia.meihaoqs.model.EmptyModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseAlbumDialogFragmentTest {
    /**
     * One host activity serves the whole test; each show() adds a fresh fragment under the tag
     * "album".
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Receives events only while registered with EventBus in the test below.
     */
    @Subscribe
    public void onEvent(EmptyModel model) {
        calls.add("cancelled");
    }

    private Dialog show() {
        ChooseAlbumDialogFragment fragment = new ChooseAlbumDialogFragment();
        fragment.setListener(new PermissionListener() {
            // The final assert expects the first choice to reach onDenied and the second
            // onGranted.
            public void onGranted() { calls.add("camera"); }
            public void onDenied() { calls.add("album"); }
        });
        fragment.show(activity.getSupportFragmentManager(), "album");
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getDialog();
    }

    /** Clicks until ClickThrottle (one click per 500 ms, app-wide) lets the click through. */
    private void choose(int id) throws InterruptedException {
        Dialog dialog = show();
        View choice = dialog.findViewById(id);
        // A click is made only while the dialog still shows, so once one gets through and
        // dismisses it no further click follows; the wait ends when it is gone.
        TestApp.waitFor(() -> {
            if (dialog.isShowing()) {
                choice.performClick();
            }
            return !dialog.isShowing();
        });
    }

    @Test
    public void choicesReachTheListenerAndCancelIsPosted() throws InterruptedException {
        choose(0x7f08005b);
        choose(0x7f08005d);
        assertEquals(Arrays.asList("album", "camera"), calls);
        // Idling lets the pending fragment removal run, so the tag lookup then finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("album"));

        EventBus.getDefault().register(this);
        // cancel() rather than a choice takes the cancel path, which posts the EmptyModel.
        show().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering before the assert keeps later posts out of calls.
        EventBus.getDefault().unregister(this);
        assertEquals(Arrays.asList("album", "camera", "cancelled"), calls);
    }
}
