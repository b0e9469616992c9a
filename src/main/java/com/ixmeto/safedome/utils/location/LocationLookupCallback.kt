/*
 * Receives the result of an asynchronous address lookup exactly once per request.
 */
package com.ixmeto.safedome.utils.location

interface LocationLookupCallback {
    fun onLocationLookupComplete(locationLookupResponse: LocationLookupResponse)
}
