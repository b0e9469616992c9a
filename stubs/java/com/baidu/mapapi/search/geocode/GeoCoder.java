package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for GeoCoder of the Baidu search SDK, because no registry serves the Baidu SDKs (whose
 * geocoder asks Baidu's cloud). It hands on to Android's Geocoder: a reverse lookup runs on a
 * thread of its own and its result reaches the listener on the main looper. The address is the
 * first address line; its parts are the street number, street, locality and country name.
 */
public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        SDKInitializer.getContext();
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** False when there is no location to look up; otherwise the lookup is under way. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final Geocoder geocoder = new Geocoder(SDKInitializer.getContext(), Locale.getDefault());
        final double latitude = option.location.latitude;
        final double longitude = option.location.longitude;
        new Thread(() -> {
            ReverseGeoCodeResult result;
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses == null || addresses.isEmpty()) {
                    result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, "", null);
                } else {
                    Address address = addresses.get(0);
                    ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
                    detail.streetNumber = orEmpty(address.getSubThoroughfare());
                    detail.street = orEmpty(address.getThoroughfare());
                    detail.city = orEmpty(address.getLocality());
                    detail.countryName = orEmpty(address.getCountryName());
                    result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, orEmpty(address.getAddressLine(0)), detail);
                }
            } catch (IOException e) {
                result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, "", null);
            }
            final ReverseGeoCodeResult delivered = result;
            mainHandler.post(() -> {
                OnGetGeoCoderResultListener current = listener;
                if (current != null) {
                    current.onGetReverseGeoCodeResult(delivered);
                }
            });
        }, "GeoCoder").start();
        return true;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
