/*
 * Callbacks the dashboard presenter can call on the dashboard screen to change the add-monitor
 * control, service, Bluetooth and location state, the permission banner, and app-version display.
 */
package com.ixmeto.safedome.features.dashboard.view

import com.ixmeto.safedome.features.base.view.MVPView

interface DashboardMVPView : MVPView {
    fun updateAddMonitor(button: Boolean)
    fun addMonitor()
    fun updateMonitorConnectionStatus()
    fun updateLocationServices()
    fun enableBluetooth(enable: Boolean)
    fun startSafedomeService(start: Boolean)
    fun updatePermissionViewBanner()
    fun showMaxMonitorLimitMessage()
    fun updateAppversion(eableAppUpdateButton: Boolean)
}
