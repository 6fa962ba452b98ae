package com.galrotia.meihaoqs.bridge.command.base;

import com.galrotia.meihaoqs.callback.ResultCallback;

import java.util.Map;

/**
 * K is the callback result type. T is the target given at construction and kept in target.
 */
public abstract class CommandHandler<K, T extends CommandBase> {
    protected T target;
    public CommandHandler(T target){
        this.target = target;
    }
    /**
     * Runs the command with the page's params and hands the K result to callback.
     */
    public abstract void execute(Map<String, Object> params, ResultCallback<K> callback);

}
