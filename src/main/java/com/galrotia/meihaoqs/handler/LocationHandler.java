/*
 * Serves a location command by calling LocationService.refreshLocation, which clears the user id
 * held by AccountInfo. It never invokes the callback, so the caller gets no reply.
 */
package com.galrotia.meihaoqs.handler;

import android.app.Activity;

import com.galrotia.meihaoqs.push.LocationService;
import com.galrotia.meihaoqs.bridge.command.base.CommandHandler;
import com.galrotia.meihaoqs.callback.ResultCallback;

import java.util.Map;

public class LocationHandler extends CommandHandler<Object, LocationService> {

    public LocationHandler(LocationService target) {
        super(target);
    }

    @Override
    public void execute(Map<String, Object> params, ResultCallback<Object> callback) {
        final Activity activity = (Activity) params.get("activity");
        target.refreshLocation();
    }
}
