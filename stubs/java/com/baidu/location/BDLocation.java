package com.baidu.location;

import android.location.Location;

/**
 * Stand-in for BDLocation of the Baidu location SDK, because no registry serves the Baidu SDKs. A
 * fix made from an Android Location, in Android's coordinates (the bd09ll shift Baidu's cloud
 * would apply is not made). The GPS accuracy status stays GPS_ACCURACY_UNKNOWN, since Android
 * reports no such grade.
 */
public class BDLocation {

    public static final int GPS_ACCURACY_UNKNOWN = 0;

    private double latitude;
    private double longitude;
    private float radius;
    private double altitude;

    public BDLocation() {
    }

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        altitude = location.getAltitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** The accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getGpsAccuracyStatus() {
        return GPS_ACCURACY_UNKNOWN;
    }

    @Override
    public String toString() {
        return "BDLocation[latitude=" + latitude + ", longitude=" + longitude + ", radius=" + radius + ", altitude=" + altitude + "]";
    }
}
