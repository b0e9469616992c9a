/*
 * Logs a debug message when a disconnected-address update fails, and ignores the RxJava 1
 * Throwable it receives.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import rx.functions.Action1

/**
 * updateDisconnectedAddress
 */
object DisconnectedAddressUpdateErrorAction : Action1<Throwable?> {

    override fun call(t: Throwable?) {
        Log.d(DetailViewPresenter.TAG, "Disconnected address update failed")
    }
}
