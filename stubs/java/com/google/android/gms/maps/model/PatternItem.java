// Stand-in for Google Maps' PatternItem, because no Maps release for the support library is served:
// one piece (dash or gap, in px) of a polyline's stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
    public final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
