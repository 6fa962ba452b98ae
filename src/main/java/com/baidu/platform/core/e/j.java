/*
 * Sends six kinds of route-plan request through one pattern: each typed method builds a parser
 * object, tags it with the matching SearchType, wraps the option in a request object, and hands
 * both with the current listener to the inherited three-argument a call, whose boolean it returns.
 * The listener field b is shared by all six methods and is written only between a.lock() and
 * a.unlock(). Each request therefore carries whichever listener was set last, or null if none was
 * set or a() has cleared it.
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.IndoorRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.platform.base.SearchType;

public class j extends com.baidu.platform.base.a implements e_2 {
    /**
     * Stays null until a listener is set; each planning method reads it without taking the lock.
     */
    private OnGetRoutePlanResultListener b = null;

    @Override
    public void a() {
        a.lock();
        this.b = null;
        a.unlock();
    }

    @Override
    public void a(OnGetRoutePlanResultListener listener) {
        a.lock();
        this.b = listener;
        a.unlock();
    }

    @Override
    public boolean a(BikingRoutePlanOption option) {
        // All six methods repeat these three steps, and only the parser class, SearchType and
        // request class change: here a, BIKE_ROUTE and b.
        com.baidu.platform.base.d_2 parseData = new a();
        parseData.a(SearchType.BIKE_ROUTE);
        return a(new b(option), this.b, parseData);
    }

    @Override
    public boolean a(DrivingRoutePlanOption option) {
        com.baidu.platform.base.d_2 parseData = new c_2();
        parseData.a(SearchType.DRIVE_ROUTE);
        return a(new d_2(option), this.b, parseData);
    }

    @Override
    public boolean a(IndoorRoutePlanOption option) {
        com.baidu.platform.base.d_2 parseData = new f();
        parseData.a(SearchType.INDOOR_ROUTE);
        return a(new g(option), this.b, parseData);
    }

    @Override
    public boolean a(MassTransitRoutePlanOption option) {
        com.baidu.platform.base.d_2 parseData = new h();
        parseData.a(SearchType.MASS_TRANSIT_ROUTE);
        return a(new i(option), this.b, parseData);
    }

    @Override
    public boolean a(TransitRoutePlanOption option) {
        com.baidu.platform.base.d_2 parseData = new m();
        parseData.a(SearchType.TRANSIT_ROUTE);
        return a(new n(option), this.b, parseData);
    }

    @Override
    public boolean a(WalkingRoutePlanOption option) {
        com.baidu.platform.base.d_2 parseData = new o();
        parseData.a(SearchType.WALK_ROUTE);
        return a(new p(option), this.b, parseData);
    }
}
