package com.baidu.mapapi.map;

/**
 * Stand-in for MapStatusUpdateFactory of the Baidu map SDK, because no registry serves the Baidu SDKs; the map draws nothing here.
 */
public class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
