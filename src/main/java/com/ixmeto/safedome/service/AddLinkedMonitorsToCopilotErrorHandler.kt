/*
 * RxJava error consumer that logs one fixed warning and ignores the throwable it receives.
 */
package com.ixmeto.safedome.service

import android.util.Log

import io.reactivex.functions.Consumer

internal object AddLinkedMonitorsToCopilotErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.w(SafedomePeripheralService.TAG, "addLinkedMonitorsToCopilot failed")
    }
}
