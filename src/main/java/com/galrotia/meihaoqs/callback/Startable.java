/*
 * Single-method contract for anything that can be started without arguments or a result.
 */
package com.galrotia.meihaoqs.callback;

public interface Startable {
    void start();
}
