/*
 * Maps handler names to handlers in one lazily created, process-wide instance: register stores a
 * handler and dispatch looks it up by name. Registering a name again replaces the earlier handler,
 * because the map keeps one entry per key.
 */
package com.galrotia.meihaoqs.appcommand.registry;

import com.galrotia.meihaoqs.appcommand.ConfigRequest;
import com.galrotia.meihaoqs.bridge.command.handler.BridgeHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:按名称注册的BridgeHandler，dispatch把请求交给该名称下的handler
 */
public class BridgeHandlerRegistry {
    private static BridgeHandlerRegistry instance;
    private final Map<String, BridgeHandler<ConfigRequest>> handlers = new HashMap<>();

    private BridgeHandlerRegistry() {
    }

    /**
     * Synchronized so that two threads calling it first cannot create two instances.
     */
    public synchronized static BridgeHandlerRegistry getInstance() {
        if (null == instance) {
            instance = new BridgeHandlerRegistry();
        }
        return instance;
    }

    public void register(String name, BridgeHandler<ConfigRequest> handler) {
        handlers.put(name, handler);
    }

    /**
     * 未注册的名称不做处理
     */
    public void dispatch(String name, ConfigRequest request) {
        BridgeHandler<ConfigRequest> handler = handlers.get(name);
        if (handler != null) {
            handler.dispatch(request);
        }
    }
}
