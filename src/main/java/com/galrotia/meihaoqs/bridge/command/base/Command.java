package com.galrotia.meihaoqs.bridge.command.base;

import com.galrotia.meihaoqs.callback.ResultCallback;

import java.util.Map;

/**
 * K is the callback result type. T is the bean given at construction and kept in bean.
 */
public abstract class Command<K, T extends CommandBase> {
    protected T bean;
    public Command(T bean){
        this.bean = bean;
    }
    public abstract void execute(Map<String, Object> params, ResultCallback<K> callback);

}
