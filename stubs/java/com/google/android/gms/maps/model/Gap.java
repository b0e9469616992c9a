// Stand-in for Google Maps' Gap, because no Maps release for the support library is served.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
        super(length);
    }
}
