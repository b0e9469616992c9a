package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for OnGetGeoCoderResultListener of the Baidu search SDK, because no registry serves the
 * Baidu SDKs: receives the results of a {@link GeoCoder}.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
