// Stand-in for Baidu's MapStatusUpdate (no map engine behind it): carries the MapStatus to apply.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
