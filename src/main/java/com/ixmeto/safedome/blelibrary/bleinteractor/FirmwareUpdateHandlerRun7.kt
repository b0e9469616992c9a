/*
 * Reports OTA failure, then a timeout write status that carries the updater's percentage written.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

internal class FirmwareUpdateHandlerRun7(private val handler: BLEInteractorImpl.FirmwareUpdateHandler) : Runnable {

    override fun run() {
        handler.impl.bleListener?.onOTAUpdateFailed(handler.macAddress)
        // The arguments are evaluated only when a listener is set, so the !! throws on a null
        // updater only in that case.
        handler.impl.bleListener?.onOTAWriteStatus(handler.macAddress, handler.updater?.percentageWritten!!, "OTA Timeout occured", true)
    }

}
