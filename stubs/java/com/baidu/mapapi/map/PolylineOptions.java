package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PolylineOptions of the Baidu map SDK, because no registry serves the Baidu SDKs; the map draws nothing here: a line through at least two points.
 */
public class PolylineOptions extends OverlayOptions {

    private final List<LatLng> points = new ArrayList<>();
    private boolean dottedLine;
    private int width = 5;
    private int color;

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2 || points.contains(null)) {
            throw new IllegalArgumentException("points count can not less than 2 or contains null");
        }
        this.points.clear();
        this.points.addAll(points);
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (points.size() < 2) {
            throw new IllegalStateException("when you add polyline, you must at least supply 2 points");
        }
        return new Overlay();
    }
}
