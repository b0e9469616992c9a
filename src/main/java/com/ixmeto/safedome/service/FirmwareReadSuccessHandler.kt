/*
 * RxJava success consumer that logs the Boolean result of a firmware version update at debug
 * level, with the stored MAC address.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal class FirmwareReadSuccessHandler(private val macAddress: String) : Consumer<Boolean> {
    override fun accept(success: Boolean) {
        Log.d(SafedomePeripheralService.TAG, "updateMonitorFirmwareVerison success: $macAddress $success")
    }
}
