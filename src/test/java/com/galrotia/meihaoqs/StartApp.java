/*
 * Drives a full launch and prints what a user would see. That covers the splash screen's texts,
 * each dialog's texts with the choice taken, the permissions requested, the main screen, and the
 * URL its WebView ends on. Dialogs are found through ShadowDialog.getLatestDialog after the splash
 * delay. The main screen is built from the intent the splash activity starts, which only arrives
 * after its config request returns. The test asserts nothing itself; it fails only on an
 * exception, such as the wait in TestApp.waitFor running out.
 */
package com.galrotia.meihaoqs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrotia.meihaoqs.activity.LauncherActivity;
import com.galrotia.meihaoqs.activity.MainActivity;
import com.galrotia.meihaoqs.bridge.webview.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start command (see README): runs the app as a phone starts it, with SERVER_HOST from the
 * server.host setting, agreeing to each dialog, and prints each screen and dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("应用: " + AppContext.instance.getClass().getSuperclass().getSimpleName() + ", 服务器: " + AccountInfo.serverHost);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcherActivity = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
        print(launcherActivity);
        // Runs the main looper past the splash screen's one-second delay so that its dialog is
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog with a link view is the privacy dialog; confirming it brings up the next
        // dialog, which is read again here.
        if (dialog != null && dialog.findViewById(R.id.link) != null) {
            System.out.println("对话框: " + texts(dialog.getWindow().getDecorView()) + " -> 同意");
            dialog.findViewById(R.id.confirm).performClick();
            dialog = ShadowDialog.getLatestDialog();
        }
        ShadowActivity shadow = shadowOf(launcherActivity);
        // Without earlier consent this is the permission dialog; confirming it leads to a
        // permission request, which is then granted in full.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("对话框: " + texts(dialog.getWindow().getDecorView()) + " -> 确定");
            dialog.findViewById(R.id.confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // Robolectric also records the permission request as a started activity; taking it off
            // the queue lets the later check find the main screen's intent instead.
            shadow.getNextStartedActivity();
            System.out.println("权限申请: " + Arrays.toString(request.requestedPermissions) + " -> 允许");
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            launcherActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // The main screen starts once the config request answers, and the answer comes back on the
        // main looper that waitFor keeps running.
        TestApp.waitFor(() -> shadow.peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadow.getNextStartedActivity()).setup().get();
        print(main);
        BridgeWebView webView = main.findViewById(R.id.web_view);
        System.out.println("页面: " + webView.getUrl());
    }

    private static void print(Activity activity) {
        System.out.println("界面: " + activity.getClass().getSimpleName() + " " + texts(activity.getWindow().getDecorView()));
    }

    /**
     * Collects the text of every TextView below the view in layout order, joined by " | " and
     * skipping empty ones; a group holding "A", "" and a group with "B" gives "A | B".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() == 0 ? "" : " | ").append(child);
                }
            }
        }
        return text.toString();
    }
}
