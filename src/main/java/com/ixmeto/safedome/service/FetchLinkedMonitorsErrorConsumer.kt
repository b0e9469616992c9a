/*
 * RxJava 2 error consumer that only writes a fixed debug line; the throwable is neither logged nor
 * rethrown.
 */
package com.ixmeto.safedome.service

import android.util.Log
import io.reactivex.functions.Consumer

/*
    Error consumer for fetchLinkedMonitors in SafedomePeripheralService.onStartCommand
 */
internal object FetchLinkedMonitorsErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.d(SafedomePeripheralService.TAG, "onError fetchLinkedMonitors")
    }
}
