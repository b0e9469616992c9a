// Stand-in for Google Maps' OnMapReadyCallback, because no Maps release for the support library is served.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
