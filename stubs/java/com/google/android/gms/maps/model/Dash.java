// Stand-in for Google Maps' Dash, because no Maps release for the support library is served.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public Dash(float length) {
        super(length);
    }
}
