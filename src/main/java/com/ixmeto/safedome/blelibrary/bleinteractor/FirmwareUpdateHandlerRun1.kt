/*
 * Reports OTA update failure for the handler's MAC address to the listener, if one is set.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

internal class FirmwareUpdateHandlerRun1(val handler: BLEInteractorImpl.FirmwareUpdateHandler) : Runnable {

    override fun run() {
        handler.impl.bleListener?.onOTAUpdateFailed(handler.macAddress)
    }

}
