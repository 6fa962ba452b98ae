/*
 * Starts a repeating java.util.Timer task that calls uploadCurrentPassport on LocationManager2,
 * first at once and then every 10000 ms. The static timer is shared with StopPollingHandler, which
 * cancels it, so start and stop act on the same single timer.
 */
package com.galrotia.meihaoqs.handler;

import com.galrotia.meihaoqs.location.LocationManager2;
import com.galrotia.meihaoqs.bridge.command.base.CommandHandler;
import com.galrotia.meihaoqs.callback.ResultCallback;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StartPollingHandler extends CommandHandler<Object, LocationManager2> {

    public StartPollingHandler(LocationManager2 target) {
        super(target);
    }

    /**
     * The one running Timer; each start cancels the previous one, and StopPollingHandler cancels
     * it.
     */
    static Timer timer;

    @Override
    public void execute(Map<String, Object> params, ResultCallback<Object> callback) {
        // Cancelling first keeps a single timer alive, so repeated starts never stack parallel
        // upload loops.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The task runs on the Timer's own background thread at a fixed rate, not on the thread
        // that called execute.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                target.uploadCurrentPassport();
            }
        }, 0, 10000);
    }
}
