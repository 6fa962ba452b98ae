/*
 * Registers the app's single high-importance notification channel on API 26 and later; earlier
 * releases have no channels, so the call does nothing there.
 */
package com.galrotia.meihaoqs.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

public class NotificationUtil {
    @TargetApi(android.os.Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notifications must post to this same id to use the channel; creating an existing id
            // again keeps the importance, light and vibration settings it already has.
            String channelId = "huoniao";
            String channelName = "DEFAULT";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Alternating off and on durations in milliseconds, starting with a delay: wait 100,
            // vibrate 200, pause 300, vibrate 400, and so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
