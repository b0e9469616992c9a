/*
 * Delayed step of unlinking that tells the presenter the unlink succeeded and passes the
 * consumer's monitor state.
 */
package com.ixmeto.safedome.features.detailView.presenter

/**
 * unlinkMonitor
 */
class UnlinkMonitorDelayedRunnable(private val consumer: UnlinkMonitorConsumer) : Runnable {

    override fun run() {
        consumer.presenter.updateMonitorUnLinkStatus(true, consumer.monitorState)
    }
}
