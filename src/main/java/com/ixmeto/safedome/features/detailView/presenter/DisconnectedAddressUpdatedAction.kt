/*
 * RxJava 1 success callback for a disconnected-address update: it logs one debug line and never
 * reads the SafedomeMonitorData, which may be null.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import com.ixmeto.safedome.data.database.model.SafedomeMonitorData

import rx.functions.Action1

/**
 * updateDisconnectedAddress
 */
object DisconnectedAddressUpdatedAction : Action1<SafedomeMonitorData?> {

    override fun call(t: SafedomeMonitorData?) {
        Log.d(DetailViewPresenter.TAG, "Disconnected address updated")
    }
}
