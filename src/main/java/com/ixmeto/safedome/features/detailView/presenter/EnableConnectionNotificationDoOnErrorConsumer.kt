/*
 * Side-effect error consumer that logs a debug line when enabling connection notification fails,
 * without the Throwable's details.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import io.reactivex.functions.Consumer

/**
 * onServiceConnected
 */
object EnableConnectionNotificationDoOnErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.d(DetailViewPresenter.TAG, "enableConnectionNotification doOnError")
    }
}
