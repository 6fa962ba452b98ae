/*
 * Builds the courier URL once at class load by appending a fixed query string to
 * AccountInfo.serverHostSecondary.
 */
package com.galrotia.meihaoqs;

public class CourierUrls {
    public static final String courierUrl;
    private static final String baseUrl = AccountInfo.serverHostSecondary;

    static {
        courierUrl = baseUrl + "?service=waimai&do=courier";
    }
}
