/*
 * Loads one stored monitor by MAC address, keeps its name and icon as editable fields, and writes
 * them back when the user moves on. onAttach must run first, because it sets the address and,
 * after an asynchronous fetch, fills the fields and asks the view to draw them. The selection
 * methods only change the fields and log analytics events. Nothing is persisted until
 * onNextButtonClicked fetches the record again, copies the fields onto it and saves it. Whether
 * the save succeeds or fails, the view gets the same completion call.
 */
package com.ixmeto.safedome.features.enrollment.editmonitor.presenter

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorMVPView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The presenter for the edit monitor activity
 */
class EditMonitorPresenter<V : EditMonitorMVPView> @Inject constructor(private val context:
                                                                       Context) : BasePresenter<V>(), EditMonitorMVPPresenter<V> {

    companion object {
        val TAG = "EditMonitorPresenter"
    }

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * These are working copies of the monitor fields. They keep their defaults until the fetch in
     * onAttach returns a record.
     */
    private var safeDomeData: SafedomeMonitorData? = null
    private var monitorIcon = 0
    private var monitormacaddress: String = ""
    private var monitorName = ""
    private var monitorCustomIconId = "S"

    override fun onAttach(view: V, macAddress: String) {
        super.onAttach(view)
        monitormacaddress = macAddress
        dataManager.fetchSafedomeMonitor(macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ safeDomeData ->
                    Log.d(TAG, "fetchmonitor success $macAddress")
                    // A null result leaves the defaults in place, and the view is not initialised.
                    safeDomeData?.let {
                        this.safeDomeData = it
                        monitorName = this.safeDomeData?.name!!
                        monitorIcon = this.safeDomeData?.icon!!
                        monitorCustomIconId = this.safeDomeData?.customtIcon!!
                        getView()?.initEditMonitorview()
                        Log.d(TAG, "Monitor name: ${monitorName}")
                    }
                }, {
                    Log.d(TAG, "fetchSafedomeMonitor failed: $macAddress")
                })
    }

    /**
     * The record is read again rather than reusing safeDomeData, so the save starts from the
     * stored copy.
     */
    override fun onNextButtonClicked() {
        dataManager.fetchSafedomeMonitor(monitormacaddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ safedomeData ->
                    if (safedomeData != null) {
                        safedomeData.name = monitorName
                        safedomeData.icon = monitorIcon
                        // A non-zero icon keeps the chosen custom icon id. For icon 0 the id comes
                        // from the name, so a name of "kitchen" gives "K".
                        if (safedomeData.icon != 0) {
                            safedomeData.customtIcon = monitorCustomIconId
                        } else {
                            safedomeData.customtIcon = monitorName.get(0).toString().toUpperCase()
                        }
                        dataManager.updateSafedomeMonitor(safedomeData)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe({
                                    getView()?.showEditMonitorComplete()
                                }, {
                                    saveEditMonitorFailed("Failed to save monitor data")
                                })
                    } else {
                        saveEditMonitorFailed("Monitor data is null")
                    }
                }, {
                    saveEditMonitorFailed("Failed to fetch monitor")
                })
        // This runs synchronously right after subscribing, so it uses monitorName as it is now and
        // does not wait for the fetch or save above.
        updateSeparationAlertInfo(monitormacaddress, monitorName)
    }

    /**
     * Only the separation alert's name is changed. If no alert data exists for the address,
     * nothing happens.
     */
    private fun updateSeparationAlertInfo(macAddress: String, monitorname: String) {
        val separationAlertData = dataManager.getSeparationAlertData(macAddress)
        if (separationAlertData != null) {
            separationAlertData.name = monitorname
            dataManager.updateSeparationAlertData(separationAlertData)
            Log.d(TAG, "Updated monitor name for $macAddress, $monitorname")
        }
    }

    /**
     * It logs, then makes the same showEditMonitorComplete call a successful save makes.
     */
    private fun saveEditMonitorFailed(msg: String) {
        Log.d(TAG, "Failed to save edit monitor name")
        getView()?.run {
            showEditMonitorComplete()
        }
    }

    /**
     * The chosen name is recorded in analytics and kept in memory only.
     */
    override fun onMonitorNameSelected(monitorname: String) {
        val bundle = Bundle()
        bundle.putString("monitor_name", monitorname)
        firebaseAnalytics.logEvent("save_monitor_name", bundle)

        this.monitorName = monitorname
    }

    /**
     * The icon id and its selected name are stored together so the save can write both.
     */
    override fun onMonitorIconSelected(iconId: Int, selectedname: String) {
        val bundle = Bundle()
        bundle.putString("monitor_name", selectedname)
        bundle.putInt("monitor_id", iconId)
        firebaseAnalytics.logEvent("save_monitor_icon", bundle)
        this.monitorIcon = iconId
        this.monitorCustomIconId = selectedname
    }

    override fun getMonitorname(): String {
        return this.monitorName
    }

    override fun getMonitorCustomIcon(): String {
        return this.monitorCustomIconId
    }

    override fun getMonitorIcon(): Int {
        return this.monitorIcon
    }


}
