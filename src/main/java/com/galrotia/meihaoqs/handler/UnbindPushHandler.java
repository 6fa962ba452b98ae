/*
 * Serves the unbind-push command by reading the "passport" entry as the account id. It passes that
 * id, with the callback, to PushAccountService.unbindAccount, which removes the alias and unbinds.
 */
package com.galrotia.meihaoqs.handler;

import com.galrotia.meihaoqs.push.PushAccountService;
import com.galrotia.meihaoqs.bridge.command.base.CommandHandler;
import com.galrotia.meihaoqs.callback.ResultCallback;

import java.util.Map;

/**
 * 推送解绑
 */
public class UnbindPushHandler extends CommandHandler<Object, PushAccountService> {

    public UnbindPushHandler(PushAccountService target) {
        super(target);
    }

    @Override
    public void execute(Map<String, Object> params, ResultCallback<Object> callback) {
        // If the "passport" key is absent, toString on null throws NullPointerException before any
        // unbinding starts.
        String accountId = params.get("passport").toString();
        target.unbindAccount(accountId, callback);
    }
}
