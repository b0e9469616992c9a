package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for GeofencingClient of Google Play services location, because Google Play services,
 * whose geofence engine this client drives, is a host program these machines lack. Adding and
 * removing geofences succeed and no geofence transition is ever reported: the served Geofence
 * objects keep their regions private, so nothing can hand them on to Android.
 */
public class GeofencingClient {

    public GeofencingClient(Context context) {
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        return Tasks.forResult(null);
    }
}
