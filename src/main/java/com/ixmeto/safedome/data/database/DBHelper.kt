/*
 * Declares a non-reactive store of SafedomeMonitor records, each addressed by MAC address. Whole
 * records are added and deleted, and each field has its own update.
 */
package com.ixmeto.safedome.data.database

import com.ixmeto.safedome.data.database.model.SafedomeMonitor

interface DBHelper {
    fun getAllLinkedMonitors() : ArrayList<SafedomeMonitor>
    fun addSafedomeData(monitor: SafedomeMonitor)
    fun updatePnPId(macAddress: String, pnpid: String)
    fun updateFirmwareVerison(macAddress: String, firmversion: String)
    fun updateCardLinkStatus(macAddress: String, link: Boolean)
    fun updateCardName(macAddress: String, cardname: String)
    fun updateCardType(macAddress: String, cadrtype: String)
    fun updateBatteryLevel(macAddress: String, batterlevel: Int)
    fun deleteSafedomeData(macAddress: String)
    /**
     * Only this read may return null, so callers must handle a missing monitor.
     */
    fun getSafedomeData(macAddress: String): SafedomeMonitor?
}
