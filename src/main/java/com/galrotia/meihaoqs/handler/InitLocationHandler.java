/*
 * Serves the init-location command by logging a message and calling startLocation on
 * LocationManager2 with 10000. It never reads params and never invokes the callback, so callers
 * get no reply.
 */
package com.galrotia.meihaoqs.handler;

import com.galrotia.meihaoqs.location.LocationManager2;
import com.galrotia.meihaoqs.bridge.command.base.CommandHandler;
import com.galrotia.meihaoqs.callback.ResultCallback;
import com.galrotia.meihaoqs.util.Logger;

import java.util.Map;

public class InitLocationHandler extends CommandHandler<Object, LocationManager2> {

    public InitLocationHandler(LocationManager2 target) {
        super(target);
    }

    @Override
    public void execute(Map<String, Object> params, ResultCallback<Object> callback) {
        Logger.log("\u521d\u59cb\u5316\u5b9a\u4f4d");
        target.startLocation(10000);
    }
}
