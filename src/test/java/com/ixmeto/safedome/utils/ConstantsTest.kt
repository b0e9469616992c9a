/*
 * Checks how Constants turns an address into three display lines: street with locality, region
 * with postcode, then the full line. With Android's Address, parts it lacks are taken from the
 * comma pieces of the formatted string, and absent ones print as null. With Baidu's component, an
 * empty city drops out and the full line is the string passed in.
 */
package com.ixmeto.safedome.utils

import android.app.Application
import android.location.Address
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

/** How an address becomes the street, region and full lines the screens show. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConstantsTest {

    /**
     * Builds an Address with only the given parts; the unset ones stay null, which the cases below
     * rely on.
     */
    private fun address(street: String? = null, number: String? = null, locality: String? = null,
                        admin: String? = null, postal: String? = null) = Address(Locale.US).apply {
        thoroughfare = street
        subThoroughfare = number
        this.locality = locality
        adminArea = admin
        postalCode = postal
    }

    @Test
    fun missingAddressPartsAreTakenFromTheFormattedAddress() {
        // All parts but the number are set. Line one is street and locality, and line two is admin
        // area and postcode. The third is the formatted string unchanged, and the number does not
        // appear in line one.
        assertEquals(listOf("Main St, Springfield", "Illinois 62701", "1 Main St, Springfield, IL"),
                Constants.getFormattedAddress(address("Main St", null, "Springfield", "Illinois", "62701"), "1 Main St, Springfield, IL"))
        // No parts at all: the first two comma pieces of the formatted string become the first two
        // lines, and the second keeps its leading space.
        assertEquals(listOf("1 Main St", " Springfield", "1 Main St, Springfield, IL, USA"),
                Constants.getFormattedAddress(address(), "1 Main St, Springfield, IL, USA"))
        // There is no formatted string and only a locality. The missing street, admin area and
        // postcode print as the text null, and only two lines come back.
        assertEquals(listOf("null, Springfield", "null null"),
                Constants.getFormattedAddress(address(locality = "Springfield"), null))
    }

    @Test
    fun emptyBaiduPartsLeaveOnlyWhatIsKnown() {
        val detail = ReverseGeoCodeResult.AddressComponent().apply {
            street = "Nanjing Road"
            city = ""
            countryName = "China"
        }

        // Street and country are kept, the empty city leaves nothing behind, and the third line is
        // the passed string.
        assertEquals(listOf("Nanjing Road", "China", "Nanjing Road, Shanghai"),
                Constants.getFormattedBaiduAddress(detail, "Nanjing Road, Shanghai"))
    }
}
