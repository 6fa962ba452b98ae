/*
 * Plain holder for one address: a detail line, a title, and a latitude and longitude, each read
 * and written through its own getter and setter.
 */
package com.galrotia.meihaoqs.bean;

import androidx.annotation.Keep;

@Keep
public class AddressBean {
    private String addrDetail;
    private String addrTitle;
    /**
     * Coordinates are held as strings, so no numeric format or range is checked here.
     */
    private String lat;
    private String lng;
    public String getAddrDetail() {
        return addrDetail;
    }
    public String getAddrTitle() {
        return addrTitle;
    }

    public String getLat() {
        return lat;
    }
    public String getLng() {
        return lng;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public void setAddrTitle(String addrTitle) {
        this.addrTitle = addrTitle;
    }
    public void setLat(String lat) {
        this.lat = lat;
    }
    public void setLng(String lng) {
        this.lng = lng;
    }
}
