/*
 * Contract for the edit monitor presenter: the view attaches with a MAC address, reads and changes
 * the name and icon, then triggers the save.
 */
package com.ixmeto.safedome.features.enrollment.editmonitor.presenter

import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorMVPView

interface EditMonitorMVPPresenter<V: EditMonitorMVPView>: MVPPresenter<V> {
    fun onAttach(view: V, macAddress: String)
    fun getMonitorname(): String
    fun getMonitorIcon(): Int
    fun getMonitorCustomIcon(): String
    fun onNextButtonClicked()
    fun onMonitorNameSelected(monitorname: String)
    fun onMonitorIconSelected(iconId: Int, selectedname: String)

}
