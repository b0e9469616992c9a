package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Marker of the Baidu map SDK, because no registry serves the Baidu SDKs; the map draws nothing here: the overlay that {@link MarkerOptions} adds.
 */
public class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    float anchorX;
    float anchorY;
    boolean draggable;

    Marker() {
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
}
