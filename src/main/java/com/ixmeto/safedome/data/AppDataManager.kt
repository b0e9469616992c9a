package com.ixmeto.safedome.data

import android.content.SharedPreferences

import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.DBHelper
import com.ixmeto.safedome.data.database.MonitorDaoManager
import com.ixmeto.safedome.data.database.ZonesDaoManager
import com.ixmeto.safedome.data.database.model.CopilotUserData
import com.ixmeto.safedome.data.database.model.SDMonitorNotifications
import com.ixmeto.safedome.data.database.model.SafedomeMonitor
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.data.preferences.PreferencesHelper
import com.ixmeto.safedome.utils.Constants

import io.reactivex.Single

import rx.Observable

/**
 * Implements DataManager purely by forwarding. It keeps no state of its own, so every read goes to
 * one of the four helpers and every write lands in storage there.
 */
class AppDataManager(private val dbHelper:DBHelper,
                     private val monitorDaoManager:MonitorDaoManager,
                     private val zonesDaoManager:ZonesDaoManager,
                     private val preferencesHelper: PreferencesHelper): DataManager() {

    /**
     * These calls go to dbHelper and work on SafedomeMonitor records. The insert/update/fetch
     * methods further down go to monitorDaoManager and work on SafedomeMonitorData. This class
     * never copies a change from one store to the other, so callers must update the one they read
     * from.
     */
    override fun addSafedomeData(monitor: SafedomeMonitor) {
        dbHelper.addSafedomeData(monitor)
    }

    override fun getSafedomeData(macAddress: String): SafedomeMonitor {
        return dbHelper.getSafedomeData(macAddress)
    }

    override fun deleteSafedomeData(macAddress: String) {
        dbHelper.deleteSafedomeData(macAddress)
    }

    override fun updateBatteryLevel(macAddress: String, batterlevel: Int) {
        dbHelper.updateBatteryLevel(macAddress, batterlevel)
    }

    override fun updatePnPId(macAddress: String, pnpid: String) {
        dbHelper.updatePnPId(macAddress, pnpid)
    }

    override fun updateFirmwareVerison(macAddress: String, firmversion: String) {
        dbHelper.updateFirmwareVerison(macAddress, firmversion)
    }

    override fun updateCardType(macAddress: String, cadrtype: String) {
        dbHelper.updateCardType(macAddress, cadrtype)
    }

    override fun updateCardLinkStatus(macAddress: String, link: Boolean) {
        dbHelper.updateCardLinkStatus(macAddress, link)
    }

    override fun updateCardName(macAddress: String, cardname: String){
        dbHelper.updateCardName(macAddress, cardname)
    }

    override fun getAllLinkedMonitors(): ArrayList<SafedomeMonitor> {
        return dbHelper.getAllLinkedMonitors()
    }

    /**
     * Each preference property reads and writes preferencesHelper on every access. Nothing is
     * cached here, so a value set elsewhere is visible on the next get.
     */
    override var selectedAlertSoundIndex: Int
        get() = preferencesHelper.selectedAlertSoundIndex
        set(value) { preferencesHelper.selectedAlertSoundIndex = value }

    override var ignorePhoneSettings: Boolean
        get() = preferencesHelper.ignorePhoneSettings
        set(value) { preferencesHelper.ignorePhoneSettings = value }

    override var isFirstTime: Boolean
        get() = preferencesHelper.isFirstTime
        set(value) { preferencesHelper.isFirstTime = value }

    override var isBaiduMapSelected: Boolean
        get() = preferencesHelper.isBaiduMapSelected
        set(value) { preferencesHelper.isBaiduMapSelected = value }

    override var isMonitorBindPending: Boolean
        get() = preferencesHelper.isMonitorBindPending
        set(value) { preferencesHelper.isMonitorBindPending = value }

    override var totalMonitorsConnected: Int
        get() = preferencesHelper.totalMonitorsConnected
        set(value) {
            // Out-of-range counts, for example -1 or anything above Constants.MAX_MONITORS_COUNT,
            // are dropped silently: nothing is thrown and the stored count keeps its previous
            // value.
            if(value >= 0  && value <= Constants.MAX_MONITORS_COUNT)
                preferencesHelper.totalMonitorsConnected = value
        }

    override var monitorBindState: String
        get() = preferencesHelper.monitorBindState
        set(value) { preferencesHelper.monitorBindState = value }

    override var monitorMacAddress: String
        get() = preferencesHelper.monitorMacAddress
        set(value) { preferencesHelper.monitorMacAddress = value }

    override var selectedLanguage: String
        get() = preferencesHelper.selectedLanguage
        set(value) { preferencesHelper.selectedLanguage = value }

    override var appCurrentState: String
        get() = preferencesHelper.appCurrentState
        set(value) { preferencesHelper.appCurrentState = value }

    override var alertsChannelId: String
        get() = preferencesHelper.alertsChannelId
        set(value) { preferencesHelper.alertsChannelId = value }

    override var isSeparationAlertTimerON: Boolean
        get() = preferencesHelper.isSeparationAlertTimerON
        set(value) { preferencesHelper.isSeparationAlertTimerON = value }

    override var lastRemoteconfigFetch: Long
        get() = preferencesHelper.lastRemoteconfigFetch
        set(value) { preferencesHelper.lastRemoteconfigFetch = value }

    override var isCopilotEnabled: Boolean
        get() = preferencesHelper.isCopilotEnabled
        set(value) { preferencesHelper.isCopilotEnabled = value }

    override var isAppUpdateAvailable: Boolean
        get() = preferencesHelper.isAppUpdateAvailable
        set(value) { preferencesHelper.isAppUpdateAvailable = value }

    override var loggedInUserId: String
        get() = preferencesHelper.loggedInUserId
        set(value) { preferencesHelper.loggedInUserId = value }

    override fun updateCopilotUserData(copilotUserData: CopilotUserData) {
        preferencesHelper.updateCopilotUserData(copilotUserData)
    }

    /**
     * Copilot data is stored per user id, and update takes the id from the object passed in.
     */
    override fun getCopilotUserData(userId: String): CopilotUserData {
        return preferencesHelper.getCopilotUserData(userId)
    }

    override fun deleteCopilotUserData(userId: String) {
        preferencesHelper.deleteCopilotUserData(userId)
    }

    /**
     * Exposes the raw SharedPreferences. Writes made through it bypass the typed properties,
     * including the range check on totalMonitorsConnected.
     */
    override fun getSharedPreferences(): SharedPreferences {
        return preferencesHelper.getSharedPreferences()
    }

    /**
     * The monitor and zone methods mix two Rx libraries. Observable here is rx (RxJava 1), while
     * Single is io.reactivex (RxJava 2). Callers must use operators and schedulers from the
     * matching library for each return type.
     */
    override fun insertSafedomeMonitor(monitor: SafedomeMonitorData): Observable<SafedomeMonitorData> {
        return monitorDaoManager.insertSafedomeMonitor(monitor)
    }

    override fun updateSafedomeMonitor(monitor: SafedomeMonitorData): Observable<SafedomeMonitorData> {
        return monitorDaoManager.updateSafedomeMonitor(monitor)
    }

    override fun fetchSafedomeMonitor(macAddress: String): Single<SafedomeMonitorData> {
        return monitorDaoManager.fetchSafedomeMonitor(macAddress)
    }

    override fun deleteSafedomeMonitor(macAddress: String): Single<Boolean> {
        return monitorDaoManager.deleteSafedomeMonitor(macAddress)
    }

    override fun updateMonitorBattery(macAddress: String, batterylevel: Int): Single<Boolean> {
        return monitorDaoManager.updateMonitorBattery(macAddress, batterylevel)
    }

    override fun updateMonitorPnPId(macAddress: String, pnpid: String): Single<Boolean> {
        return monitorDaoManager.updateMonitorPnPId(macAddress, pnpid)
    }

    override fun updateMonitorFirmwareVerison(macAddress: String, firmversion: String): Single<Boolean> {
        return monitorDaoManager.updateMonitorFirmwareVerison(macAddress, firmversion)
    }

    override fun updateMonitorType(macAddress: String, type: String): Single<Boolean> {
        return monitorDaoManager.updateMonitorType(macAddress, type)
    }

    override fun updateMonitorLinkStatus(macAddress: String, link: Boolean): Single<Boolean> {
        return monitorDaoManager.updateMonitorLinkStatus(macAddress, link)
    }

    override fun updateMonitorName(macAddress: String, name: String): Single<Boolean> {
        return monitorDaoManager.updateMonitorName(macAddress, name)
    }

    override fun updateMonitorIcon(macAddress: String, icon: Int): Single<Boolean> {
        return monitorDaoManager.updateMonitorIcon(macAddress, icon)
    }

    override fun updateMonitorCustomIcon(macAddress: String, customIcon: String): Single<Boolean> {
        return monitorDaoManager.updateMonitorCustomIcon(macAddress, customIcon)
    }

    override fun updateMonitorConnectStatus(macAddress: String, connect: Boolean): Single<Boolean> {
        return monitorDaoManager.updateMonitorConnectStatus(macAddress, connect)
    }

    override fun updateMonitorTurnOFFStatus(macAddress: String, turnoff: Boolean): Single<Boolean> {
        return monitorDaoManager.updateMonitorTurnOFFStatus(macAddress, turnoff)
    }

    override fun updateMonitorAlertFreeZones(macAddress: String, list: List<String>): Single<Boolean> {
        return monitorDaoManager.updateMonitorAlertFreeZones(macAddress, list)
    }

    override fun updateMonitorTimestamp(macAddress: String, timestamp: Long): Single<Boolean> {
        return monitorDaoManager.updateMonitorTimestamp(macAddress, timestamp)
    }

    override fun fetchLinkedMonitors(): Observable<List<SafedomeMonitorData>> {
        return monitorDaoManager.fetchLinkedMonitors()
    }

    /**
     * The underscore variant returns a Single, which delivers one list or an error.
     * fetchLinkedMonitors returns an Observable over the same query.
     */
    override fun fetchLinkedMonitors_(): Single<List<SafedomeMonitorData>> {
        return monitorDaoManager.fetchLinkedMonitors_()
    }

    /**
     * Returned directly rather than wrapped in Observable or Single, so the call completes on the
     * calling thread.
     */
    override fun createNewAlertZone(): AlertZoneHelper {
        return zonesDaoManager.createNewAlertZone()
    }

    override fun addAlertZone(id: String, name: String, color: Int, drawable: Int, latitude: Double, longitude: Double, radius: Double, addressList: ArrayList<String>): Observable<AlertZoneHelper> {
        return zonesDaoManager.addAlertZone(id, name, color, drawable, latitude, longitude, radius, addressList)
    }

    override fun updateAlertZone(id: String, name: String, color: Int, drawable: Int, latitude: Double, longitude: Double, radius: Double, addressList: ArrayList<String>): Observable<AlertZoneHelper> {
        return zonesDaoManager.updateAlertZone(id, name, color, drawable, latitude, longitude, radius, addressList)
    }

    override fun fetchAlertZone(id: String): Observable<List<AlertZoneHelper>> {
        return zonesDaoManager.fetchAlertZone(id)
    }

    override fun fetchAlertZones(): Observable<List<AlertZoneHelper>> {
        return zonesDaoManager.fetchAlertZones()
    }

    /**
     * Single counterpart of fetchAlertZones, delivering one list.
     */
    override fun fetchAlertZones_(): Single<List<AlertZoneHelper>> {
        return zonesDaoManager.fetchAlertZones_()
    }

    override fun countAlertZones(): Observable<Int> {
        return zonesDaoManager.countAlertZones()
    }

    override fun deleteAlertZone(id: String): Observable<Boolean> {
        return zonesDaoManager.deleteAlertZone(id)
    }

    /**
     * The emitted value carries no meaning; only completion or error does.
     */
    override fun clearAlertZones(): Observable<Any> {
        return zonesDaoManager.clearAlertZones() }

    override fun updateSeparationAlertData(separationAlert: SDMonitorNotifications) {
        preferencesHelper.updateSeparationAlertData(separationAlert)
    }

    /**
     * Separation-alert data is keyed by the monitor's MAC address, matching
     * deleteSeparationAlertData.
     */
    override fun getSeparationAlertData(macAddress: String): SDMonitorNotifications {
        return preferencesHelper.getSeparationAlertData(macAddress)
    }

    override fun deleteSeparationAlertData(macAddress: String) {
        preferencesHelper.deleteSeparationAlertData(macAddress)
    }
}
