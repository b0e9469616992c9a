// Stand-in for Google Places' PlaceAutocomplete (play-services-places), because no Places release is served and
// Google Play services is not on this host. The search screen it opens is whatever answers its intent; that screen
// returns the text the user searched for under SearchManager.QUERY, and getPlace finds it with Android's Geocoder.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.List;

public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = 2;
    private static final String ACTION = "com.google.android.gms.location.places.ui.PICK_PLACE";

    private PlaceAutocomplete() {
    }

    /** The place found for the searched text, or null when the Geocoder finds none. */
    public static Place getPlace(Context context, Intent intent) {
        String query = intent == null ? null : intent.getStringExtra(SearchManager.QUERY);
        if (query == null) return null;
        try {
            List<Address> found = new Geocoder(context).getFromLocationName(query, 1);
            if (found == null || found.isEmpty()) return null;
            final Address address = found.get(0);
            final LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            return new Place() {
                @Override
                public CharSequence getName() {
                    return address.getFeatureName() != null ? address.getFeatureName() : query;
                }

                @Override
                public CharSequence getAddress() {
                    return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : query;
                }

                @Override
                public LatLng getLatLng() {
                    return latLng;
                }
            };
        } catch (IOException e) {
            return null;
        }
    }

    public static Status getStatus(Context context, Intent intent) {
        // This gives a fixed error status for any intent, unlike the real method, which returns
        // the status that the autocomplete screen put in its result.
        return new Status(CommonStatusCodes.ERROR);
    }

    public static class IntentBuilder {
        private final Intent intent = new Intent(ACTION);

        public IntentBuilder(int mode) {
            intent.putExtra("mode", mode);
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            if (bounds != null) {
                intent.putExtra("bounds_south", bounds.southwest.latitude).putExtra("bounds_west", bounds.southwest.longitude)
                        .putExtra("bounds_north", bounds.northeast.latitude).putExtra("bounds_east", bounds.northeast.longitude);
            }
            return this;
        }

        /**
         * This never checks for Google Play services, so neither declared exception is thrown,
         * unlike the real builder.
         */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(intent);
        }
    }
}
