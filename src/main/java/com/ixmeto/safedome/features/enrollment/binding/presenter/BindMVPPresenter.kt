/*
 * Declares the actions the bind-monitor presenter offers its view: saving or clearing the pending
 * bind status, reporting faults, reading the monitor's state, name, icon, type and MAC address,
 * recording the user's icon and name choices, and deciding on back presses, animations and the
 * help link.
 */
package com.ixmeto.safedome.features.enrollment.binding.presenter

import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.enrollment.binding.view.BindMVPView

/**
 * This interface BindMVPPresenter is used to define the user actions like (onNextButtonClicked etc..) of the bind monitor module.
 */
interface BindMVPPresenter<V: BindMVPView>: MVPPresenter<V> {
    fun saveMonitorBindStatus()
    fun updateFaultEventToCopilot()
    fun isMonitorBindPending():Boolean
    fun clearMonitorBindPendingStatus()
    fun onNextButtonClicked()
    fun showCurrentMonitorState()
    fun getMonitorState(): BindPresenter.MONITOR_BINDSTATE
    fun allowBackPress() : Boolean
    fun getMonitorname(): String
    fun getMonitorCustomIconId(): String
    fun getMontiorMACAddress(): String
    fun getMonitorType(): String
    fun getMonitorIconId(): Int
    fun onMonitorIconSelected(iconId: Int, selectedname: String)
    fun onMonitorNameSelected(monitorname : String)
    fun showPowerButtonPressAnimation(): Boolean
    fun getHelpUrl(): String
}
