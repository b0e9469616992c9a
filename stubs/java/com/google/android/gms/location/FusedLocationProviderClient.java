package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for FusedLocationProviderClient of Google Play services location, because Google Play
 * services is a host program these machines lack. It hands on to Android's LocationManager; see
 * {@link LocationServices}. Each fix reaches the callback as a LocationResult of one location.
 */
public class FusedLocationProviderClient {

    private final Map<LocationCallback, android.location.LocationListener> listeners = new HashMap<>();

    private final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(LocationServices.lastLocation(context));
    }

    /** A null looper means the calling thread's looper, as in the original. */
    @SuppressLint("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationManager manager = LocationServices.locationManager(context);
        android.location.LocationListener forward;
        synchronized (listeners) {
            forward = listeners.remove(callback);
            if (forward != null) {
                manager.removeUpdates(forward);
            }
            forward = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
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
            listeners.put(callback, forward);
        }
        // The request's fastest interval becomes the minimum time and the minimum distance is
        // zero, so its interval and smallest displacement change nothing here, unlike the real
        // client.
        manager.requestLocationUpdates(LocationServices.providerFor(request.getPriority()), request.getFastestInterval(), 0f,
                forward, looper != null ? looper : Looper.myLooper());
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener forward;
        synchronized (listeners) {
            forward = listeners.remove(callback);
        }
        if (forward != null) {
            LocationServices.locationManager(context).removeUpdates(forward);
        }
        return Tasks.forResult(null);
    }
}
