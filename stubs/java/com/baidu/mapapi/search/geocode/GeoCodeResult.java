package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for GeoCodeResult of the Baidu search SDK, because no registry serves the Baidu SDKs:
 * the result of an address-to-location search, which the app never starts.
 */
public class GeoCodeResult extends SearchResult {
}
