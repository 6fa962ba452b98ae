/*
 * Contract shared by the AMap and Baidu position reporters: init, start, stop.
 */
package com.galrotia.meihaoqs.location;

public interface LocationProvider {

    void init(int interval);

    void start(String passport);

    void onStop();

}
