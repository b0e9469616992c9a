package com.ixmeto.safedome.features.zones

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.zones.view.ZonesActivity
import com.ixmeto.safedome.utils.Constants
import kotlinx.android.synthetic.main.activity_zones.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZonesActivityTest {

    @Test
    fun aNewZoneStartsUntitled() {
        val activity = Screens.open<ZonesActivity> { ZonesActivity.start(it, Constants.NEW_ZONE, 0) }
        assertEquals(activity.getString(R.string.untitled_zone), activity.et_edit_zone_name.text.toString())
    }
}
