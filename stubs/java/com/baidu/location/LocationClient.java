package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LocationClient of the Baidu location SDK, because no registry serves the Baidu SDKs
 * (whose locating service runs in a process of its own and asks Baidu's cloud). It hands on to
 * Android's LocationManager: start() asks the provider the option names for fixes every scanSpan
 * milliseconds and hands each one, as a BDLocation, to the registered listeners on the main looper.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener forward = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation bdLocation = new BDLocation(location);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(bdLocation);
            }
            if (option.scanSpan < 1000) {
                stop();
            }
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

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        try {
            locationManager().requestLocationUpdates(provider(), Math.max(option.scanSpan, 0), 0f, forward, Looper.getMainLooper());
            started = true;
        } catch (SecurityException | IllegalArgumentException e) {
            // Like the original, a client that may not locate reports nothing.
            Log.w(TAG, "cannot locate: " + e);
        }
    }

    public void stop() {
        if (started) {
            locationManager().removeUpdates(forward);
            started = false;
        }
    }

    /** The provider's last known fix, or null. */
    @SuppressLint("MissingPermission")
    public BDLocation getLastKnownLocation() {
        try {
            Location location = locationManager().getLastKnownLocation(provider());
            return location == null ? null : new BDLocation(location);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private String provider() {
        return option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
