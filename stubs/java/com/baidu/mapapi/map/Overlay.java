package com.baidu.mapapi.map;

/**
 * Stand-in for Overlay of the Baidu map SDK, because no registry serves the Baidu SDKs; the map draws nothing here: something added to a {@link BaiduMap}, which it
 * keeps until the overlay is removed or the map cleared.
 */
public class Overlay {

    BaiduMap map;

    Overlay() {
    }

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
