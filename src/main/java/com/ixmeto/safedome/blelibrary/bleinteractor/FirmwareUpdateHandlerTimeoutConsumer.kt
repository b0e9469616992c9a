/*
 * On a timer emission, ignores the value and sets isTimeout before interuptUpdate runs, so that
 * call already sees the flag as true.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import io.reactivex.functions.Consumer

internal class FirmwareUpdateHandlerTimeoutConsumer(val handler: BLEInteractorImpl.FirmwareUpdateHandler) : Consumer<Long> {
    override fun accept(aLong: Long?) {
        handler.isTimeout = true
        handler.interuptUpdate()
    }
}
