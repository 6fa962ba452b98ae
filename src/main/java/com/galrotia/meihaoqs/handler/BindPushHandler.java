/*
 * Serves the bind-push command by reading the "passport" entry from params as the account id. It
 * passes that id, with the caller's callback, to PushAccountService.bindAccount.
 */
package com.galrotia.meihaoqs.handler;

import com.galrotia.meihaoqs.push.PushAccountService;
import com.galrotia.meihaoqs.bridge.command.base.CommandHandler;
import com.galrotia.meihaoqs.callback.ResultCallback;

import java.util.Map;

/**
 * 推送绑定
 */
public class BindPushHandler extends CommandHandler<Object, PushAccountService> {

    public BindPushHandler(PushAccountService target) {
        super(target);
    }

    @Override
    public void execute(Map<String, Object> params, ResultCallback<Object> callback) {
        // If the "passport" key is absent, get returns null and toString throws
        // NullPointerException before anything is bound.
        String accountId = params.get("passport").toString();
        target.bindAccount(accountId, callback);
    }
}
