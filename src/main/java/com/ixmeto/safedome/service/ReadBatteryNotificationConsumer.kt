/*
 * Turns one battery notification payload into a stored level and a follow-up notification through
 * nested subscriptions. The level is written with updateMonitorBattery, then the service
 * broadcasts it with sendBatteryStatus, re-reads the monitor, adjusts its charging and notified
 * flags, writes it back, and only then calls sendBatteryNotification. Each step starts only after
 * the previous one succeeds, and any failure is logged and ends the chain. Work runs on the io
 * scheduler and callbacks on the main thread, with RxJava 2 for the reads and RxJava 1 for the
 * final write.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.blelibrary.util.BluetoothConstants
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.common.BatteryState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Consumer to handle read battery notification updates
 */
internal class ReadBatteryNotificationConsumer(private val service: SafedomePeripheralService, private val macAddress: String) : Consumer<ByteArray> {

    override fun accept(data: ByteArray) {
        val batteryLevel = BluetoothConstants.convertByteArrayToInt(data)
        Log.d(SafedomePeripheralService.TAG, "readBatteryNotification for: $macAddress: $batteryLevel")

        // A failure here is only logged, and no status or notification is sent for this reading.
        service.dataManager.updateMonitorBattery(macAddress, batteryLevel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d(SafedomePeripheralService.TAG, "updateMonitorBattery success: $macAddress")
                    service.sendBatteryStatus(macAddress, batteryLevel)

                    // If the fetch yields null, the flag logic, the write and the battery
                    // notification are all skipped.
                    service.dataManager.fetchSafedomeMonitor(macAddress)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ safedomeMonitor: SafedomeMonitorData? ->
                                if (safedomeMonitor != null) {
                                    // A lastBatteryLevel of -1 marks that there is no earlier
                                    // reading, so the first value is only recorded and charging is
                                    // not judged.
                                    if (safedomeMonitor.lastBatteryLevel == -1) {
                                        safedomeMonitor.lastBatteryLevel = safedomeMonitor.batteryLevel
                                    } else if (safedomeMonitor.batteryLevel > safedomeMonitor.lastBatteryLevel) {
                                        // Example: last 40 and stored 55 means charging, and last
                                        // becomes 55; equal levels change no field but are still
                                        // written and notified.
                                        safedomeMonitor.isCharging = true
                                        safedomeMonitor.lastBatteryLevel = safedomeMonitor.batteryLevel
                                    } else if (safedomeMonitor.batteryLevel < safedomeMonitor.lastBatteryLevel) {
                                        safedomeMonitor.lastBatteryLevel = safedomeMonitor.batteryLevel
                                        // Example: last 55 and stored 50 clears charging, and at
                                        // most one of the three notified flags may then be cleared
                                        // below.
                                        safedomeMonitor.isCharging = false

                                        // Reset the notified flag of the current battery state when the level is at or above its max
                                        if (BatteryState.getBatteryState(safedomeMonitor.batteryLevel) == BatteryState.LOW &&
                                                safedomeMonitor.batteryLevel >= BatteryState.getBatteryState(safedomeMonitor.batteryLevel).max) {
                                            safedomeMonitor.isBatteryLowNotified = false
                                        } else if (BatteryState.getBatteryState(safedomeMonitor.batteryLevel) == BatteryState.CRITICAL_LOW &&
                                                safedomeMonitor.batteryLevel >= BatteryState.getBatteryState(safedomeMonitor.batteryLevel).max) {
                                            safedomeMonitor.isBatteryCriticalNotified = false
                                        } else if (BatteryState.getBatteryState(safedomeMonitor.batteryLevel) == BatteryState.EXPIRED &&
                                                safedomeMonitor.batteryLevel >= BatteryState.getBatteryState(safedomeMonitor.batteryLevel).max) {
                                            safedomeMonitor.isBatteryExpiredNotified = false
                                        }
                                    }

                                    // The monitor is written even when no field changed; the
                                    // notification that follows uses the state of this payload's
                                    // level, not the re-read one.
                                    service.dataManager.updateSafedomeMonitor(safedomeMonitor)
                                            .subscribeOn(rx.schedulers.Schedulers.io())
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe({ safedomeMonitor: SafedomeMonitorData? ->
                                                // Send the battery notification for the new level
                                                service.sendBatteryNotification(macAddress, BatteryState.getBatteryState(batteryLevel))
                                                Log.d(SafedomePeripheralService.TAG, "updated SafedomeMonitor")
                                            }, UpdateSafedomeMonitorFailedAction)
                                }
                            }, FetchSafedomeMonitorFailedConsumer)
                }, { error: Throwable ->
                    Log.d(SafedomePeripheralService.TAG, "updateMonitorBattery failed: $macAddress $error")
                })
    }
}
