/*
 * Issues three kinds of share-URL request the same way: a parser object is tagged with a
 * SearchType, the option is wrapped in a request object, and both go with the current listener to
 * the inherited a call, whose boolean is returned. Location and POI detail shares use the same
 * parser class f with different SearchTypes, while route shares use d_2.
 */
package com.baidu.platform.core.f;

import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.PoiDetailShareURLOption;
import com.baidu.mapapi.search.share.RouteShareURLOption;
import com.baidu.platform.base.SearchType;

public class h extends com.baidu.platform.base.a implements a {
    /**
     * Package-private, and written only between a.lock() and a.unlock(); a() resets it to null.
     */
    OnGetShareUrlResultListener b = null;

    @Override
    public void a() {
        a.lock();
        this.b = null;
        a.unlock();
    }

    @Override
    public void a(OnGetShareUrlResultListener listener) {
        a.lock();
        this.b = listener;
        a.unlock();
    }

    @Override
    public boolean a(LocationShareURLOption option) {
        com.baidu.platform.base.d_2 parseData = new f();
        parseData.a(SearchType.LOCATION_SEARCH_SHARE);
        return a(new b(option), this.b, parseData);
    }

    @Override
    public boolean a(PoiDetailShareURLOption option) {
        com.baidu.platform.base.d_2 parseData = new f();
        parseData.a(SearchType.POI_DETAIL_SHARE);
        return a(new c_2(option), this.b, parseData);
    }

    @Override
    public boolean a(RouteShareURLOption option) {
        com.baidu.platform.base.d_2 parseData = new d_2();
        parseData.a(SearchType.ROUTE_PLAN_SHARE);
        return a(new e_2(option), this.b, parseData);
    }
}
