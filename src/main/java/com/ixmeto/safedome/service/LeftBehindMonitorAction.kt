/*
 * An RxJava 1 callback that runs after a left-behind monitor update: it logs the shared monitor's
 * MAC address and the outer notification id, then waits on the outer latch.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import rx.functions.Action1

class LeftBehindMonitorAction (
    private val monitor: Ref.ObjectRef<SafedomeMonitorData?>,
    private val outer: LeftBehindAlertUpdate
) : Action1<SafedomeMonitorData> {
    override fun call(data: SafedomeMonitorData?) {
        // monitor.element!! throws if the holder is still null, and the emitted data is not what
        // gets logged.
        Log.d(SafedomePeripheralService.TAG, "updateSafedomeMonitor leftbehind alert: ${monitor.element!!.macAddress}, ${outer.notificationId}")
        // Give the next monitor update a short pause before continuing
        outer.latch.await(300, TimeUnit.MILLISECONDS)
    }
}
