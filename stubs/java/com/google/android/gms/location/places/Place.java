// Stand-in for Google Places' Place (play-services-places), because no Places release is served:
// a place picked in the address search.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
