package com.galrotia.meihaoqs.handler;

import com.galrotia.meihaoqs.location.LocationManager2;
import com.galrotia.meihaoqs.bridge.command.base.CommandHandler;
import com.galrotia.meihaoqs.callback.ResultCallback;

import java.util.Map;

public class StopPollingHandler extends CommandHandler<Object, LocationManager2> {

    public StopPollingHandler(LocationManager2 target) {
        super(target);
    }

    /**
     * Stops the polling timer and location; params are ignored and the callback is never invoked.
     */
    @Override
    public void execute(Map<String, Object> params, ResultCallback<Object> callback) {
        if (StartPollingHandler.timer != null) {
            StartPollingHandler.timer.cancel();
        }
        target.stopLocation();
    }
}
