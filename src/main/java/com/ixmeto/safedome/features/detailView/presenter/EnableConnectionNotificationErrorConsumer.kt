/*
 * Final error handler for enabling connection notification: it writes one debug log line and
 * discards the Throwable.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import io.reactivex.functions.Consumer

/**
 * onServiceConnected
 */
object EnableConnectionNotificationErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.d(DetailViewPresenter.TAG, "enableConnectionNotification failed")
    }
}
