/*
 * Error handler for fetching linked monitors while resetting separation alerts; it only logs a
 * fixed debug message.
 */
package com.ixmeto.safedome.features.detailView.presenter

import android.util.Log

import io.reactivex.functions.Consumer

/**
 * resetSeparationAlerts
 */
object ResetSeparationAlertsErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.d(DetailViewPresenter.TAG, "resetSeparationAlerts fetchLinkedMonitors_ error")
    }
}
