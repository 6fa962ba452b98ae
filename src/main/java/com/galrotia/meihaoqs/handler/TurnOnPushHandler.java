/*
 * Forwards the turn-on-push command to PushChannelService.turnOnChannel, ignoring params. The
 * callback must be non-null, because it later receives true or false unguarded.
 */
package com.galrotia.meihaoqs.handler;

import com.galrotia.meihaoqs.push.PushChannelService;
import com.galrotia.meihaoqs.bridge.command.base.CommandHandler;
import com.galrotia.meihaoqs.callback.ResultCallback;

import java.util.Map;

/**
 * 开启推送通道
 */
public class TurnOnPushHandler extends CommandHandler<Object, PushChannelService> {

    public TurnOnPushHandler(PushChannelService target) {
        super(target);
    }

    @Override
    public void execute(Map<String, Object> params, ResultCallback<Object> callback) {
        target.turnOnChannel(callback);
    }
}
