// Stand-in for Baidu's BDAbstractLocationListener (no location engine behind it).
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
