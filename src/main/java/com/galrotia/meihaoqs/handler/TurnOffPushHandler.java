/*
 * Forwards the turn-off-push command to PushChannelService.turnOffChannel with the caller's
 * callback, ignoring params. That method stores the off state and answers null at once.
 */
package com.galrotia.meihaoqs.handler;

import com.galrotia.meihaoqs.push.PushChannelService;
import com.galrotia.meihaoqs.bridge.command.base.CommandHandler;
import com.galrotia.meihaoqs.callback.ResultCallback;

import java.util.Map;

/**
 * 关闭推送通道
 */
public class TurnOffPushHandler extends CommandHandler<Object, PushChannelService> {

    public TurnOffPushHandler(PushChannelService target) {
        super(target);
    }

    @Override
    public void execute(Map<String, Object> params, ResultCallback<Object> callback) {
        target.turnOffChannel(callback);
    }
}
