package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for FusedLocationProviderApi of Google Play services location (the API of
 * LocationServices.FusedLocationApi), because Google Play services is a host program these
 * machines lack. It hands on to Android's LocationManager; see {@link LocationServices}.
 */
public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        return LocationServices.lastLocation(LocationServices.checkClient(client, true));
    }

    @SuppressLint("MissingPermission")
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener, Looper looper) {
        LocationManager manager = LocationServices.locationManager(LocationServices.checkClient(client, false));
        android.location.LocationListener forward;
        synchronized (listeners) {
            forward = listeners.remove(listener);
            if (forward != null) {
                manager.removeUpdates(forward);
            }
            forward = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            listeners.put(listener, forward);
        }
        // The request's fastest interval becomes the minimum time and the minimum distance is
        // zero, so its interval and smallest displacement change nothing, unlike the real API. A
        // null looper gives the main looper, whereas the real API calls back on the calling
        // thread's looper.
        manager.requestLocationUpdates(LocationServices.providerFor(request.getPriority()), request.getFastestInterval(), 0f,
                forward, looper != null ? looper : Looper.getMainLooper());
        return new LocationServices.CompletedResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationManager manager = LocationServices.locationManager(LocationServices.checkClient(client, false));
        android.location.LocationListener forward;
        synchronized (listeners) {
            forward = listeners.remove(listener);
        }
        if (forward != null) {
            manager.removeUpdates(forward);
        }
        return new LocationServices.CompletedResult<>(Status.RESULT_SUCCESS);
    }
}
