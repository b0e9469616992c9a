/*
 * Success handler for unlinking a monitor: it schedules the presenter's unlink-status update and
 * reports a DISCONNECTED status to the server.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.os.Handler

import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.features.base.common.MonitorState

import io.reactivex.functions.Consumer

/**
 * unlinkMonitor
 */
class UnlinkMonitorConsumer(val presenter: DetailViewPresenter<*>,
                            val macAddress: String,
                            val monitorState: MonitorState) : Consumer<ByteArray> {

    override fun accept(t: ByteArray?) {
        // Handler() with no arguments binds to the calling thread's Looper. The unlink-status
        // update runs 500 ms later, after the server report below has been started.
        Handler().postDelayed(UnlinkMonitorDelayedRunnable(this), 500)
        presenter.updateConnectionStatustoServer(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED, "", "Unlink Monitor Success")
    }
}
