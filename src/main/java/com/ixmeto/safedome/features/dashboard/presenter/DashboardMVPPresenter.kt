/*
 * Declares the presenter contract for the dashboard: attach a view V with a Context, answer state
 * questions such as whether a monitor is linked, a first run, copilot or sign-in, check
 * permissions and app updates, supply web URLs, stop the alert notification and update the locale.
 */
package com.ixmeto.safedome.features.dashboard.presenter

import android.content.Context

import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.dashboard.view.DashboardMVPView

interface DashboardMVPPresenter<V : DashboardMVPView> : MVPPresenter<V> {
    fun onAttach(view: V, context: Context)
    fun onAddMonitorIconClicked()
    fun isMonitorLinked(): Boolean
    fun isFirstTime(): Boolean
    fun isCopilotEnabled(): Boolean
    fun isUserSignedIn(): Boolean
    fun updatePermissions()
    fun isLcoationPermissionsEnabled(context: Context): Boolean
    fun isAllPermissionsEnabled(context: Context): Boolean
    fun checkForAppUpdate(context: Context)
    fun appUpdateButtonClicked()
    fun isLanguageTranslationPresent(): Boolean
    fun getFaqsUrl(): String
    fun getContactusUrl(): String
    fun stopAlertNotification()
    fun getSDShopUrl(): String
    fun updateLocale()
}
