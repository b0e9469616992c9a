package com.ixmeto.safedome.utils.location.network

import com.google.gson.annotations.SerializedName

/**
 * The reply of the Google Geocoding API (GoogleGeoService.getAddressFromLatLon), as Gson parses it:
 * a status and the matching results, best first. Only the first result's formatted address is read.
 */
data class GeoCodeLocationResponse(
    val status: String? = null,
    val results: List<Result>? = null
) {
    data class Result(@SerializedName("formatted_address") val formattedAddress: String? = null)

    /** The lookup found an address: status OK and at least one result. */
    val isSuccess: Boolean
        get() = status == "OK" && !results.isNullOrEmpty()

    val formattedAddress: String?
        get() = results?.firstOrNull()?.formattedAddress
}
