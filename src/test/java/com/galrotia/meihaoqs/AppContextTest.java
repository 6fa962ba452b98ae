/*
 * Checks the application's start-up under Robolectric: the notification channel, the server host
 * taken from TestApp, and push registration once consent is stored. A second test checks a flag in
 * AccountInfo that follows how many activities are started.
 */
package com.galrotia.meihaoqs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.galrotia.meihaoqs.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void startCreatesChannelAndRegistersPushOnceConsentIsStored() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("huoniao"));
        // Holds only when no server.host property is set, because TestApp then points the host at
        // the shared mock server.
        assertEquals(TestApp.server.url("/").toString(), AccountInfo.serverHost);

        // Consent is stored and onCreate is run again so start-up takes its consent branch, after
        // which the push service is expected to have a device id.
        SharedPrefs.getInstance().putBoolean("privacyPolicy", true);
        app.onCreate();
        assertNotNull(PushServiceFactory.getCloudPushService().getDeviceId());
    }

    @Test
    public void foregroundStateFollowsStartedActivities() {
        // Two activities are started, and isPrivacyAgreed is expected to stay true until the last
        // of them is stopped.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AccountInfo.getInstance().isPrivacyAgreed());
        first.pause().stop();
        assertTrue(AccountInfo.getInstance().isPrivacyAgreed());
        second.pause().stop();
        assertFalse(AccountInfo.getInstance().isPrivacyAgreed());
    }
}
