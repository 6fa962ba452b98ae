/*
 * Shows short toasts with a custom layout and suppresses repeats: the same message within 2000 ms
 * of the last shown toast is dropped, while a different one is shown on a fresh Toast.
 */
package com.galrotia.meihaoqs.util;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.galrotia.meihaoqs.AppContext;

public class ToastUtil {
    private static String lastMessage;
    private static long lastToastTime;
    /**
     * Created when the class loads, so AppContext.instance must be set by then; replaced whenever
     * a different message arrives inside the window.
     */
    private static Toast toast = createToast();

    private static Toast createToast() {
        Toast toast = new Toast(AppContext.instance);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(LayoutInflater.from(AppContext.instance).inflate(2131427406, null));
        return toast;
    }

    public static void showToast(int messageId) {
        showToast(ResourceUtil.getString(messageId));
    }

    public static void showToast(String message) {
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(message)) return;
        long curTime = System.currentTimeMillis();
        if (curTime - lastToastTime > 2000) {
            lastToastTime = curTime;
            lastMessage = message;
            toast.setText(message);
            toast.show();
        } else if (!message.equals(lastMessage)) {
            lastToastTime = curTime;
            lastMessage = message;
            //最后一个Toast还未消失时，新的Toast前面已经弹出Toast
            toast = createToast();
            toast.setText(message);
            toast.show();
        }
    }
}
