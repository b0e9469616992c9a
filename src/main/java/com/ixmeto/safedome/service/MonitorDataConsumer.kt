/*
 * Clears the left-behind notification id of a fetched monitor record to -1 and saves the record
 * through the peripheral service's data manager. The save is subscribed on the io scheduler, and
 * only its outcome is logged, on the main thread. A success log names the MAC address this
 * consumer was created with.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import io.reactivex.functions.Consumer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

// Resets the left behind notification id of the fetched monitor
internal class MonitorDataConsumer(private val peripheralService: SafedomePeripheralService, private val macAddress: String) : Consumer<SafedomeMonitorData?> {

    override fun accept(safedomeMonitor: SafedomeMonitorData?) {
        // A null record skips the update, and nothing is logged.
        safedomeMonitor?.let { monitor ->
            monitor.leftBehindNotifyId = -1
            peripheralService.dataManager.updateSafedomeMonitor(monitor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        Log.d(SafedomePeripheralService.TAG, "update leftbehind notify id success: $macAddress")
                    }, {
                        Log.d(SafedomePeripheralService.TAG, "update leftbehind notify id error")
                    })
        }
    }

}
