/*
 * Creates one default notification channel on Android 8.0 and later. The public method returns at
 * once on older versions and otherwise hands a Runnable to f.a. The Runnable does nothing when
 * d_2.a(context) returns true; otherwise it picks a channel name, creates the channel through the
 * private helper and passes the outcome to d_2.a(context, isSuccess).
 */
package com.heytap.mcssdk.a;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.mcssdk.R$string;
import com.heytap.mcssdk.f.d_2;
import com.heytap.mcssdk.f.f;

public class a {

    /**
     * TargetApi only quiets the lint check, and the actual guard is the SDK check in the public
     * method.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private boolean a(Context context, String channelId, String name,
                                  int importance) {
        if (context == null) {
            return false;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }

        // Once both lookups succeed, creation is attempted and the result is true; a null context
        // or a missing manager gives false instead.
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        notificationManager.createNotificationChannel(channel);
        return true;
    }

    public void a(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        //创建默认渠道
        f.a(new Runnable() {
            @Override
            public void run() {
                if (d_2.a(context)) {
                    return;
                }
                String name = context.getString(R$string.system_default_channel);
                // An empty string resource falls back to the English name below.
                if (TextUtils.isEmpty(name)) {
                    name = "System Default Channel";
                }

                boolean isSuccess = a(context, "Heytap PUSH", name, NotificationManager.IMPORTANCE_DEFAULT);
                d_2.a(context, isSuccess);
            }
        });

    }
}
