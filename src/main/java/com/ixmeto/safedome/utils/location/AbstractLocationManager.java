package com.ixmeto.safedome.utils.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import io.reactivex.Observable;

/**
 * This is a contract that serves as the container for all possible location updates related method signatures that are needed to facilitate location updates for apps within the SafeDome ecosystem.
 * <p>
 * Declared in Java so that Kotlin callers reach its getters both as properties
 * (locationManager.locationObservable) and as calls (getLocationObservable()).
 */
public interface AbstractLocationManager {

    /**
     * This class is needed primarily to uniquely identify geofence regions.
     */
    final class GeofenceRegion {
        private final String id;
        private final double latitude;
        private final double longitude;
        private final float radius;

        public GeofenceRegion(String id, double latitude, double longitude, float radius) {
            this.id = id;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }

        public String getId() { return id; }
        public double getLatitude() { return latitude; }
        public double getLongitude() { return longitude; }
        public float getRadius() { return radius; }
    }

    /**
     * This listener is passed in within the {@link AbstractLocationManager#startUpdates} call.
     *
     * 1. * onLocationStateChanged: A method used as a callback to notify the caller that the status of location updates has changed.
     */
    interface Listener {
        /**
         * Called when updates move between CONNECTED, DISCONNECTED and RESOLUTION_REQUIRED. On
         * RESOLUTION_REQUIRED the caller can pass an Activity and request code to showResolution.
         */
        void onLocationStateChanged(LocationState state);
    }

    /**
     * These are states indicating the overall conditions
     * of location updates.
     */
    enum LocationState {
        /**
         * Location updates have been initiated and the caller only needs to {@link #getLocationObservable} to receive all updates via RxJava.
         */
        CONNECTED,
        /**
         * Places the instance of the location manager to a state of standby.
         */
        DISCONNECTED,
        /**
         * The location settings are not configured for the requirements of the request.
         */
        RESOLUTION_REQUIRED
    }

    /**
     * This is where the updates are defined according to their priority level.
     * @param context: the context used to start the location updates.
     * @param listener: The parameter needed to present a means of communicating to the caller that something within our system may need an action taken from the user.
     * @param priority: is a param used to determine what kind of location request is being made.
     */
    void startUpdates(Context context,
                      @Nullable Listener listener,
                      int priority);

    /**
     * This method stops location updates.
     */
    void stopUpdates();

    /**
     * This returns the current state of location updates.
     */
    LocationState getCurrentState();

    /**
     * This asks the user to resolve the location settings, reporting the result with the given request code.
     */
    void showResolution(Activity activity, int requestCode);


    /**
     * This essentially gets our app's most recent location.
     */
    @Nullable Location getLastKnownLocation();

    /**
     * This essentially gets our app's most recent location, in a {@link LatLng} format.
     */
    @Nullable LatLng getLastLocation();

    /**
     * This provides the stream of location updates.
     */
    Observable<Location> getLocationObservable();

    /**
     * Ends monitoring of the regions passed to startGeofence.
     */
    void stopGeofence();

    /**
     * Regions are told apart by their id, so ids within the list are expected to be unique.
     */
    void startGeofence(Context context,
                       List<GeofenceRegion> regions,
                       Intent intent);

    /**
     * A generic action to convert the latitude and longitude to a valid and useable address in the
     * API that provides such information
     * @param latitude         : A way to pinpoint the exact location on Earth by indicating
     *                             the North/South position of a point on the surface of the earth.
     * @param longitude        : A way to pinpoint the exact location on Earth by indicating
     *                             the East/West position of a point on the surface of the earth.
     * @param callback         : A listener used to ensure that information is returned to its
     *                             right owner.
     */
    void lookupAddress(Context context,
                       boolean geoDecoder,
                       double latitude,
                       double longitude,
                       LocationLookupCallback callback);

    /**
     * This essentially creates an intent to allow viewing directions to a location on a map.
     */
    Intent createMapDirectionsIntent(double latitude,
                                     double longitude);
}
