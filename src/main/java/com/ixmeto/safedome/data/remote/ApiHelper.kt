/*
 * Declares the contract for checking a monitor's firmware against a remote service.
 */
package com.ixmeto.safedome.data.remote

import com.ixmeto.safedome.data.DataManager

abstract class ApiHelper {

    abstract fun checkMonitorFirmwareUpdate(macAddress: String, ver: String, pnpid: String, dataManager: DataManager)
}
