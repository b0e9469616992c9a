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

    override fun getSafedomeData(macAddress: String): SafedomeMonitor? {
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
    override fun getSelectedAlertSoundIndex() = preferencesHelper.selectedAlertSoundIndex
    override fun setSelectedAlertSoundIndex(index: Int) { preferencesHelper.selectedAlertSoundIndex = index }

    override fun getIgnorePhoneSettings() = preferencesHelper.ignorePhoneSettings
    override fun setIgnorePhoneSettings(isIgnore: Boolean) { preferencesHelper.ignorePhoneSettings = isIgnore }

    override fun isFirstTime() = preferencesHelper.isFirstTime
    override fun setFirstTime(first: Boolean) { preferencesHelper.isFirstTime = first }

    override fun isBaiduMapSelected() = preferencesHelper.isBaiduMapSelected
    override fun setBaiduMapSelected(isSelected: Boolean) { preferencesHelper.isBaiduMapSelected = isSelected }

    override fun isMonitorBindPending() = preferencesHelper.isMonitorBindPending
    override fun setMonitorBindPending(isPending: Boolean) { preferencesHelper.isMonitorBindPending = isPending }

    override fun getTotalMonitorsConnected() = preferencesHelper.totalMonitorsConnected
    override fun setTotalMonitorsConnected(total: Int) {
            // Out-of-range counts, for example -1 or anything above Constants.MAX_MONITORS_COUNT,
            // are dropped silently: nothing is thrown and the stored count keeps its previous
            // value.
            if(total >= 0  && total <= Constants.MAX_MONITORS_COUNT)
                preferencesHelper.totalMonitorsConnected = total
        }

    override fun getMonitorBindState(): String = preferencesHelper.monitorBindState
    override fun setMonitorBindState(state: String) { preferencesHelper.monitorBindState = state }

    override fun getMonitorMacAddress(): String = preferencesHelper.monitorMacAddress
    override fun setMonitorMacAddress(monitorMAC: String) { preferencesHelper.monitorMacAddress = monitorMAC }

    override fun getSelectedLanguage(): String = preferencesHelper.selectedLanguage
    override fun setSelectedLanguage(languageCode: String) { preferencesHelper.selectedLanguage = languageCode }

    override fun getAppCurrentState(): String = preferencesHelper.appCurrentState
    override fun setAppCurrentState(state: String) { preferencesHelper.appCurrentState = state }

    override fun getAlertsChannelId(): String = preferencesHelper.alertsChannelId
    override fun setAlertsChannelId(id: String) { preferencesHelper.alertsChannelId = id }

    override fun isSeparationAlertTimerON() = preferencesHelper.isSeparationAlertTimerON
    override fun setSeparationAlertTimerON(isTimerON: Boolean) { preferencesHelper.isSeparationAlertTimerON = isTimerON }

    override fun getLastRemoteconfigFetch() = preferencesHelper.lastRemoteconfigFetch
    override fun setLastRemoteconfigFetch(timestamp: Long) { preferencesHelper.lastRemoteconfigFetch = timestamp }

    override fun isCopilotEnabled() = preferencesHelper.isCopilotEnabled
    override fun setCopilotEnabled(isEnabled: Boolean) { preferencesHelper.isCopilotEnabled = isEnabled }

    override fun isAppUpdateAvailable() = preferencesHelper.isAppUpdateAvailable
    override fun setAppUpdateAvailable(isAvailable: Boolean) { preferencesHelper.isAppUpdateAvailable = isAvailable }

    override fun getLoggedInUserId(): String = preferencesHelper.loggedInUserId
    override fun setLoggedInUserId(userid: String) { preferencesHelper.loggedInUserId = userid }

    override fun updateCopilotUserData(copilotUserData: CopilotUserData) {
        preferencesHelper.updateCopilotUserData(copilotUserData)
    }

    /**
     * Copilot data is stored per user id, and update takes the id from the object passed in.
     */
    override fun getCopilotUserData(userId: String): CopilotUserData? {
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
    override fun getSeparationAlertData(macAddress: String): SDMonitorNotifications? {
        return preferencesHelper.getSeparationAlertData(macAddress)
    }

    override fun deleteSeparationAlertData(macAddress: String) {
        preferencesHelper.deleteSeparationAlertData(macAddress)
    }
}
