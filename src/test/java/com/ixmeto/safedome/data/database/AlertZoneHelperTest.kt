/*
 * Checks AlertZoneHelper.getActiveZone on zones sharing one centre, with test points placed due
 * east of it by LocationUtils.moveLocation at bearing 90 degrees. List order decides between
 * overlapping zones, and the distance from LocationUtils.getDistance sets the exact boundary.
 */
package com.ixmeto.safedome.data.database

import com.ixmeto.safedome.data.database.model.AlertZone
import com.ixmeto.safedome.utils.system.LocationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The zone that holds a point: the first one whose radius (metres) reaches it, edge included. */
class AlertZoneHelperTest {

    /**
     * Zones differ only in id and radius; the other numbers are zero and the address texts empty.
     */
    private fun zone(id: String, radius: Double) =
            AlertZone(id, id, 0, 0, 48.8566, 2.3522, radius, "", "", "")

    private fun east(metres: Double) = LocationUtils.moveLocation(48.8566, 2.3522, metres, 90.0)!!

    @Test
    fun aPointIsInTheFirstZoneWhoseRadiusReachesIt() {
        val small = zone("small", 100.0)
        val large = zone("large", 300.0)
        val at80 = east(80.0)
        val at200 = east(200.0)
        val at400 = east(400.0)

        assertEquals("small", AlertZoneHelper.getActiveZone(listOf(small, large), at80.latitude, at80.longitude)?.id)
        // At 80 m both zones hold the point, so reversing the list changes the answer.
        assertEquals("large", AlertZoneHelper.getActiveZone(listOf(large, small), at80.latitude, at80.longitude)?.id)
        assertEquals("large", AlertZoneHelper.getActiveZone(listOf(small, large), at200.latitude, at200.longitude)?.id)
        assertNull(AlertZoneHelper.getActiveZone(listOf(small, large), at400.latitude, at400.longitude))
    }

    @Test
    fun theEdgeOfAZoneIsInside() {
        val edge = east(150.0)
        // The radius is measured with getDistance rather than set to 150, so the point sits
        // exactly on the edge; 0.01 m less leaves it outside.
        val radius = LocationUtils.getDistance(48.8566, 2.3522, edge.latitude, edge.longitude)

        assertEquals("z", AlertZoneHelper.getActiveZone(listOf(zone("z", radius)), edge.latitude, edge.longitude)?.id)
        assertNull(AlertZoneHelper.getActiveZone(listOf(zone("z", radius - 0.01)), edge.latitude, edge.longitude))
    }
}
