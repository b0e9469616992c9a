/*
 * RxJava error consumer that logs a fixed debug message when the linked-monitor fetch for
 * separation alerts fails, ignoring the throwable.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal object CheckSeparationAlertErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.d(SafedomePeripheralService.TAG, "checkSeparationAlert_ fetchLinkedMonitors_ failed")
    }
}
