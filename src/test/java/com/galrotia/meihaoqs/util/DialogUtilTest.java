/*
 * Robolectric tests that drive the app's dialog helpers and the web page's alert, confirm and
 * prompt handling by clicking buttons or pressing back, then check which callbacks fired. The
 * LinkCallback and the JsPromptResult both write into the one calls list. Each test can therefore
 * compare the whole sequence, in firing order, across dialog callbacks and page results. After a
 * click the main looper is idled so that dismissals and posted work have run before dialog state
 * is checked.
 */
package com.galrotia.meihaoqs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.bridge.webview.BridgeWebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh activity and
     * an empty calls list; the dialogs use this activity as their owner.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Log of callback names shared by both fakes below, so one assertion checks order across
     * dialog and page callbacks.
     */
    private final List<String> calls = new ArrayList<>();
    private final DialogUtil.LinkCallback callback = new DialogUtil.LinkCallback() {
        public void onConfirm(Dialog dialog, String result) { calls.add("confirm"); }
        public void onCancel() { calls.add("cancel"); }
        public void onLinkClick() { calls.add("link"); }
    };
    /**
     * confirm(String) records nothing, so only the no-argument confirm and cancel leave entries in
     * calls.
     */
    private final JsPromptResult result = new JsPromptResult() {
        public void confirm(String value) { }
        public void confirm() { calls.add("confirm"); }
        public void cancel() { calls.add("cancel"); }
    };

    /**
     * Runs every task queued on the main looper, so a dismissal or callback posted by a click has
     * happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of the view with this id in the dialog; the cast fails if that view is not a
     * TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void alertAndOptionDialogCallBackOnceForEachWayOut() {
        DialogUtil.showAlert(activity, "Tip", "Saved");
        // The latest AlertDialog is the one showAlert just opened; title and message are joined so
        // one assertion checks both.
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Tip Saved", alert.getTitle() + " " + alert.getMessage());

        // Three rounds: 0 is not a view id here, but marks the round that leaves by the back key
        // instead of a button.
        for (int id : new int[]{R.id.cancel, R.id.confirm, 0}) {
            DialogUtil.showOptionDialog(activity, callback);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (id == 0) {
                dialog.onBackPressed();
            } else {
                dialog.findViewById(id).performClick();
            }
            // Lets a posted dismissal and its callback run before isShowing is checked.
            idle();
            assertFalse(dialog.isShowing());
        }
        // Back is expected to count as cancel, and each way out fires exactly one callback, giving
        // three entries in round order.
        assertEquals(Arrays.asList("cancel", "confirm", "cancel"), calls);
    }

    @Test
    public void pageAlertsSettleTheirResult() {
        WebView web = new WebView(activity);
        BridgeWebChromeClient client = new BridgeWebChromeClient();
        // true tells the WebView that the client handles the alert itself, so the page waits for
        // the result to be settled.
        assertTrue(client.onJsAlert(web, "", "Taken", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Taken", shadowOf(alert).getMessage());
        // An alert offers only OK: the negative button exists but is hidden.
        assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The negative button on a confirm should settle the result as cancel, the second entry.
        client.onJsConfirm(web, "", "Cancel?", result);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The default value is null; the prompt text appears as the dialog message, and its
        // positive button gives the third entry.
        client.onJsPrompt(web, "", "No.", null, result);
        assertEquals("No.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("confirm", "cancel", "confirm"), calls);

        // Counts the dialogs shown so far, so the next two calls can be checked to add none.
        int shown = ShadowDialog.getShownDialogs().size();
        // For these two messages the test expects no dialog, yet each result is settled with
        // cancel at once, the alert's included.
        client.onJsAlert(web, "", "网络连接错误(500)", result);
        client.onJsConfirm(web, "", "网络连接错误(502)", result);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Dropped dialogs still answer the page, which waits on them.
        assertEquals(Arrays.asList("confirm", "cancel", "confirm", "cancel", "cancel"), calls);
    }

    @Test
    public void linkActionAndBuiltDialogs() {
        DialogUtil.showLinkDialog(activity, callback);
        Dialog link = ShadowDialog.getLatestDialog();
        TextView linkView = link.findViewById(R.id.link);
        Spanned linkText = (Spanned) linkView.getText();
        // The first ClickableSpan in the link text is invoked directly, as a tap on it would be.
        linkText.getSpans(0, linkText.length(), ClickableSpan.class)[0].onClick(linkView);
        // The link click logs link but leaves the dialog open; only confirm closes it.
        assertTrue(link.isShowing());
        link.findViewById(R.id.confirm).performClick();
        assertFalse(link.isShowing());

        // createActionDialog only builds the dialog; the test shows it before looking up its
        // views.
        Dialog action = DialogUtil.createActionDialog(activity, callback);
        action.show();
        // A view given by a raw resource id is clicked, and the test expects it to log confirm.
        action.findViewById(0x7f080060).performClick();
        assertEquals(Arrays.asList("link", "confirm", "confirm"), calls);

        // Each setter returns the builder, so the chain ends in build(); the full-width flag is
        // checked below against the window width.
        Dialog built = new DialogUtil.DialogBuilder(activity).setTitle("T").setContent("C")
                .setPositiveText("P").setNegativeText("N").setFullWidth(true).setCallback(callback).build();
        built.show();
        assertEquals("TCPN", text(built, R.id.title) + text(built, R.id.content)
                + text(built, R.id.confirm) + text(built, R.id.cancel));
        // With full width on, the window width is expected to equal the dialog_width dimension,
        // truncated to int by the cast.
        assertEquals((int) activity.getResources().getDimension(R.dimen.dialog_width),
                built.getWindow().getAttributes().width);
        // Cancel on the built dialog reaches the LinkCallback, the fourth and last entry.
        built.findViewById(R.id.cancel).performClick();
        // The lambda takes the same dialog-and-text pair as onConfirm; the final assertion shows
        // that cancel closes this dialog without calling it.
        Dialog plain = new DialogUtil.DialogBuilder(activity).setCallback((d, r) -> calls.add("plain")).build();
        plain.show();
        plain.findViewById(R.id.cancel).performClick();
        assertFalse(plain.isShowing());
        assertEquals(Arrays.asList("link", "confirm", "confirm", "cancel"), calls);
    }
}
