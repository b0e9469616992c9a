// Stand-in for Google Maps' Circle, because no Maps release for the support library is served:
// a circle on the stand-in GoogleMap, which keeps it until it is removed or the map is cleared.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final Collection<Circle> map;
    private LatLng center;
    private double radius;
    private final int strokeColor;

    public Circle(CircleOptions options, Collection<Circle> map) {
        this.map = map;
        center = options.getCenter();
        radius = options.getRadius();
        strokeColor = options.getStrokeColor();
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    /** The radius in metres. */
    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
