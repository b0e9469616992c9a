/*
 * Marks a monitor's left-behind alert as triggered, at most once per record. On the first call it
 * stores the notification id and saves the record on the IO scheduler, delivering the result on
 * the main thread to LeftBehindMonitorAction, given the monitor boxed in a Ref.ObjectRef, or to
 * LeftBehindUpdateErrorAction; both also receive this instance. An already triggered record is
 * only logged, so its stored notification id is kept.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LeftBehindAlertUpdate(
    internal val service: SafedomePeripheralService,
    internal val notificationId: Int,
    internal val latch: CountDownLatch
) : Consumer<SafedomeMonitorData> {

    override fun accept(monitor: SafedomeMonitorData?) {
        monitor?.apply {
            if (!monitor.alertTriggered) {
                monitor.alertTriggered = true
                monitor.leftBehindNotifyId = notificationId
                service.dataManager.updateSafedomeMonitor(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        LeftBehindMonitorAction(Ref.ObjectRef<SafedomeMonitorData?>().also { it.element = monitor }, this@LeftBehindAlertUpdate),
                        LeftBehindUpdateErrorAction(this@LeftBehindAlertUpdate)
                    )
            } else {
                Log.d(SafedomePeripheralService.TAG, "Left behind alert already triggered for " + monitor.macAddress)
            }
        }
    }
}
