package com.baidu.mapapi.map;

/**
 * Stand-in for MapStatusUpdate of the Baidu map SDK, because no registry serves the Baidu SDKs; the map draws nothing here: a change of {@link MapStatus}.
 */
public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
