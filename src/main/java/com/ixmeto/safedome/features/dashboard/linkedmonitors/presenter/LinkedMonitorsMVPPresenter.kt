/*
 * Declares the presenter contract for the linked-monitors screen: attach a view V with a Context,
 * request monitor status, switch on a foreground notification, pick the active zone for a
 * location, supply help page URLs, reset separation alerts, and bind or unbind a service for an
 * Activity.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors.presenter

import android.app.Activity
import android.content.Context

import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsMVPView

interface LinkedMonitorsMVPPresenter<V : LinkedMonitorsMVPView> : MVPPresenter<V> {
    fun onAttach(view: V, context: Context)
    fun getLinkedMonitorStatus()
    fun enableForeGroundNotification()
    fun getActiveZones(zones: List<AlertZoneHelper>, latitude: Double, longitude: Double): AlertZoneHelper?
    fun isLanguageTranslationPresent(): Boolean
    fun getContactusUrl(): String
    fun getFAQSUrl(): String
    fun resetSeparationAlerts()
    fun bindService(activity: Activity)
    fun unbindServie(activity: Activity)
}
