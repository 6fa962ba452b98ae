/*
 * Enum singleton holding shared push status, token and platform URL.
 */
package com.galrotia.meihaoqs.bean;

import java.io.Serializable;

public enum AppInfoBean implements Serializable {
    INSTANCE;
    public String pushStatus="on";
    public String platformUrl;
    public String pushToken;
}
