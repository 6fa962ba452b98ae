/*
 * Holds a name and a value of type T, both fixed at construction and exposed through getters;
 * ConfigRequest builds on it.
 */
package com.galrotia.meihaoqs.appcommand.params;

public abstract class NamedValue<T> {

    private final String name;
    private final T value;

    public NamedValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
