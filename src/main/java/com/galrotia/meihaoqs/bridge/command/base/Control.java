/*
 * Single-instance dispatcher that hands a parameter map and callback to a CommandHandler.
 */
package com.galrotia.meihaoqs.bridge.command.base;

import com.galrotia.meihaoqs.callback.ResultCallback;

import java.util.Map;

public enum Control {
    INSTANCE;
    private CommandHandler command;
    public void setCommand(CommandHandler command){
        this.command = command;
    }

    public void doCommand(CommandHandler command, Map<String, Object> params, ResultCallback callback){
        command.execute(params, callback);

    }
    /**
     * Uses the handler stored by setCommand, which must be called first or this throws a
     * NullPointerException.
     */
    public void doCommand(Map<String, Object> params, ResultCallback callback){
        command.execute(params, callback);
    }
}
