// Stand-in for Baidu's LocationClientOption (no location engine behind it): the options LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    int scanSpan;
    /**
     * Kept but never read by LocationClient, unlike Baidu's option.
     */
    boolean openGps;
    boolean locationNotify;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }
}
