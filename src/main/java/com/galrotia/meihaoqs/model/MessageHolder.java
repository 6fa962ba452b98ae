/*
 * Holds one message string set at construction and read back through getMessage.
 */
package com.galrotia.meihaoqs.model;

public class MessageHolder {
    private String message;

    public MessageHolder(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
