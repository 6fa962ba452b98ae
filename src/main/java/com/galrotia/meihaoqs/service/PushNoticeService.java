package com.galrotia.meihaoqs.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Vibrator;

import androidx.annotation.Nullable;

import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.AppContext;
import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.util.Logger;
import com.galrotia.meihaoqs.util.SharedPrefs;

/**
 * There are basically two main types of states for a service.
 * There are basic types of service are "Started" and "Bound".
 * The nature of the service is different based on which type you choose.
 * <p>
 * A "Started" Service is one that another component starts by calling startService(),
 * which results in a call to the service's onStartCommand() method.
 * <p>
 * A "Bound" service is one that another component binds to
 * by calling bindService(), resulting in a call to the service's onBind() method.
 * A "Bound" service typically lives only
 * while it serves the application component to which it's bound and
 * does not run in the background indefinitely.
 *
 *
 * 播放未读通知音频
 */


public class PushNoticeService extends IntentService {
    /**
     * These fields are static so that stopPlayback, called from the push callbacks, can reach the
     * player and vibrator started on the worker thread.
     */
    private static MediaPlayer player;
    @SuppressLint("StaticFieldLeak")
    private static Vibrator vibrator;
    /**
     * stopRequested lets stopPlayback end vibrateRepeatedly early. playing keeps a second alert
     * from starting while one is active.
     */
    private static boolean stopRequested = false;
    private static boolean playing = false;

    private AudioAttributes audioAttributes;

    /**
     * The sound name travels in the "music" extra. onHandleIntent acts only on three known names
     * and ignores any other value, including null.
     */
    public static void playMusic(Context context, String musicName) {
        Intent intent = new Intent(context, PushNoticeService.class);
        intent.putExtra("music", musicName);
        context.startService(intent);
    }

    public PushNoticeService() {
        super("PushNoticeService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null)
            return;
        String musicName = intent.getStringExtra("music");
        Logger.log("订单musicName---->"+musicName);
        if ("newfenpeiorder".equals(musicName)) {
            // While one alert is active, a new push of any of the three kinds is dropped rather
            // than queued.
            if(playing){
                return;
            }
            // This clears any stop left over from an earlier alert; otherwise the vibration loop
            // would exit at once.
            stopRequested = false;
            playing = true;
            player = MediaPlayer.create(AppContext.instance, getMusicResId(musicName));
            vibrator = (Vibrator) AppContext.instance.getSystemService(Context.VIBRATOR_SERVICE);
            player.start();
            player.setLooping(false);
            vibrateRepeatedly();
        }else if ("peisongordercancel".equals(musicName)) {
            if(playing){
                return;
            }
            stopRequested = false;
            playing = true;
            player = MediaPlayer.create(AppContext.instance, getMusicResId(musicName));
            vibrator = (Vibrator) AppContext.instance.getSystemService(Context.VIBRATOR_SERVICE);
            player.start();
            vibrateRepeatedly();
            // The cancel sound is cut off after vibrateRepeatedly returns, about six seconds after
            // it starts. Unlike the other two, this alert never stays marked as playing.
            stopPlayback();
        }else if ("paotuidaiqiang".equals(musicName)) {
            if(playing){
                return;
            }
            stopRequested = false;
            playing = true;
            player = MediaPlayer.create(AppContext.instance, getMusicResId(musicName));
            vibrator = (Vibrator) AppContext.instance.getSystemService(Context.VIBRATOR_SERVICE);
            player.start();
            player.setLooping(false);
            vibrateRepeatedly();
        }
    }

    /**
     * Vibrates up to three times for 1000 ms each, at 2000 ms intervals, which totals about six
     * seconds. It checks stopRequested before each pulse.
     */
    private void vibrateRepeatedly() {
        int repeat = 0;
        while (repeat < 3) {
            if (stopRequested)
                break;
            repeat += 1;
            if (vibrator != null) {
                // Once privacy is agreed, a plain vibration is used. Otherwise the vibration is
                // tagged with alarm usage, built once and reused.
                if (AccountInfo.getInstance().isPrivacyAgreed())
                    vibrator.vibrate(1000);
                else {
                    if (audioAttributes == null) {
                        audioAttributes = new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build();
                    }
                    vibrator.vibrate(1000, audioAttributes);
                }
            }
            try {
                // The sleep runs on the IntentService worker thread, so it blocks later intents to
                // this service until the loop ends.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 停止播放
     */
    public static synchronized void stopPlayback() {
        // After release the player cannot be reused, so it is nulled and the next alert creates a
        // new one.
        if (player != null) {
            player.setLooping(false);
            player.stop();
            player.release();
            player = null;
        }
        playing = false;
        stopRequested = true;
        if (vibrator != null)
            vibrator.cancel();
        // This overwrites the order info cached by CheckNewOrderService with the "error" marker.
        SharedPrefs.getInstance().
                putString("order_detail","error");

    }

    private int getMusicResId(String musicName) {
        if ("newfenpeiorder".equals(musicName))
            return R.raw.newfenpeiorder;
        else if ("peisongordercancel".equals(musicName))
            return R.raw.peisongordercancel;
        else if ("paotuidaiqiang".equals(musicName))
            return R.raw.paotuidaiqiang;
        // -1 is returned for unknown names. Callers reach this method only with the three names
        // above.
        return -1;
    }

}
