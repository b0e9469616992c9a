/*
 * Lists what a bind screen must provide: Bluetooth and location permission checks, the connecting
 * and result screens, the naming step, and navigation to the dashboard or detail view.
 */
package com.ixmeto.safedome.features.enrollment.binding.view

import com.ixmeto.safedome.features.base.view.MVPView

interface BindMVPView : MVPView {
    fun isBluetoothEnabled(): Boolean
    fun isLocationPermissionGranted() : Boolean
    fun showConnectingAnimation()
    fun showMonitorSetupComplete()
    fun showMoveCardcloserAnimation()
    fun showCardConnected()
    fun showSelectMonitorName()
    fun showLinkFailed()
    fun gotoDashboard()
    fun gotoDetailView()
}
