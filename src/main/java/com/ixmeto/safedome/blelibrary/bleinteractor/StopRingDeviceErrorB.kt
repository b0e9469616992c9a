/*
 * Supplies a new Throwable with no message or cause on each call.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import java.util.concurrent.Callable

object StopRingDeviceErrorB: Callable<Throwable> {
    override fun call(): Throwable {
        return Throwable()
    }
}
