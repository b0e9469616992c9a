package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for ReverseGeoCodeOption of the Baidu search SDK, because no registry serves the Baidu
 * SDKs: the location whose address {@link GeoCoder#reverseGeoCode} looks up.
 */
public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
