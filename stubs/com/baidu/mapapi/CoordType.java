// Stand-in for Baidu's CoordType (no map engine behind it): only the type the app names.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
