/*
 * Declares a getValue accessor whose body throws rather than returning a string.
 */
package com.galrotia.meihaoqs.model;

public class Placeholder {
    public String getValue(){
        throw null;
    }
}
