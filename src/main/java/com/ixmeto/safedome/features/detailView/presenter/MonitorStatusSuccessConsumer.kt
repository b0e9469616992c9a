/*
 * Success path of the monitor fetch started by ServiceConnectedStatusConsumer. A non-null record
 * replaces presenter.safeDomeData before updateState runs with the captured map, so the update
 * sees the new record. A null result keeps the previous data but still triggers the update.
 */
package com.ixmeto.safedome.features.detailView.presenter

import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData

import io.reactivex.functions.Consumer

import java.util.HashMap

/**
 * onServiceConnected
 */
class MonitorStatusSuccessConsumer(private val connectionStatus: HashMap<String, BLEListener.SafedomeConnectionStatus>,
                                   private val listener: ServiceConnectedStatusConsumer) : Consumer<SafedomeMonitorData?> {

    override fun accept(monitor: SafedomeMonitorData?) {
        monitor?.let { listener.presenter.safeDomeData = it }
        listener.presenter.updateState(connectionStatus)
    }
}
