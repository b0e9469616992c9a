/*
 * Carries a lookup's success flag, formatted address line and geocoder Address.
 */
package com.ixmeto.safedome.utils.location

import android.location.Address

data class LocationLookupResponse(
    val isSuccess: Boolean,
    val formattedAddress: String? = null,
    val address: Address? = null)
