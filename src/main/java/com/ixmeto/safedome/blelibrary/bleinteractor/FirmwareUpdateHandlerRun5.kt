/*
 * Reports OTA update success for the handler's MAC address to the listener, if one is set.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

internal class FirmwareUpdateHandlerRun5(val handler: BLEInteractorImpl.FirmwareUpdateHandler) : Runnable {

    override fun run() {
        handler.impl.bleListener?.onOTAUpdateSuccess(handler.macAddress)
    }

}
