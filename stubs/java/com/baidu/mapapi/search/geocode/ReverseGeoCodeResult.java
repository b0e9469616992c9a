package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for ReverseGeoCodeResult of the Baidu search SDK, because no registry serves the Baidu
 * SDKs: the address {@link GeoCoder} found for a location, in full and by parts. Parts Android's
 * Geocoder does not know are empty strings, as in the original.
 */
public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String streetNumber = "";
        public String street = "";
        public String city = "";
        public String countryName = "";
    }

    private final String address;
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(ERRORNO error, String address, AddressComponent addressDetail) {
        this.error = error;
        this.address = address;
        this.addressDetail = addressDetail;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
