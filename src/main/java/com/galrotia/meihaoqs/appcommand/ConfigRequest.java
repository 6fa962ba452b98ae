/*
 * Carries a command type name and its parameter map as one dispatchable request.
 */
package com.galrotia.meihaoqs.appcommand;

import com.galrotia.meihaoqs.appcommand.params.NamedValue;

public class ConfigRequest extends NamedValue {

    public ConfigRequest(String name, Object value) {
        super(name, value);
    }
}
