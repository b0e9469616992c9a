package com.baidu.mapapi.model;

/**
 * Stand-in for LatLng of the Baidu map SDK, because no registry serves the Baidu SDKs. A latitude
 * and longitude pair in degrees, in the coordinates the stand-ins work in (those Android reports).
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
