package com.ixmeto.safedome.data.preferences

import android.content.SharedPreferences
import com.ixmeto.safedome.data.database.model.CopilotUserData
import com.ixmeto.safedome.data.database.model.SDMonitorNotifications

interface PreferencesHelper {
    fun getSharedPreferences(): SharedPreferences
    fun setMonitorMacAddress(monitorMAC: String)
    fun getMonitorMacAddress(): String
    fun setLoggedInUserId(userid: String)
    fun getLoggedInUserId(): String
    fun setFirstTime(first: Boolean)
    fun isFirstTime(): Boolean
    fun setMonitorBindPending(isPending: Boolean)
    fun isMonitorBindPending(): Boolean
    fun setMonitorBindState(state: String)
    fun getMonitorBindState(): String
    fun setAppCurrentState(state: String)
    fun getAppCurrentState(): String
    fun getSeparationAlertData(macAddress: String): SDMonitorNotifications?
    fun deleteSeparationAlertData(macAddress: String)
    fun updateSeparationAlertData(separationAlert: SDMonitorNotifications)
    fun getCopilotUserData(userid: String): CopilotUserData?
    fun deleteCopilotUserData(userid: String)
    fun updateCopilotUserData(copilotUserData: CopilotUserData)
    fun getAlertsChannelId(): String
    fun setAlertsChannelId(id: String)
    fun setIgnorePhoneSettings(isIgnore: Boolean)
    fun getIgnorePhoneSettings(): Boolean
    fun setSeparationAlertTimerON(isTimerON: Boolean)
    fun isSeparationAlertTimerON(): Boolean
    fun setSelectedAlertSoundIndex(index: Int)
    fun getSelectedAlertSoundIndex(): Int
    fun setAppUpdateAvailable(isAvailable: Boolean)
    fun isAppUpdateAvailable(): Boolean
    fun setCopilotEnabled(isEnabled: Boolean)
    fun isCopilotEnabled(): Boolean
    fun setBaiduMapSelected(isSelected: Boolean)
    fun isBaiduMapSelected(): Boolean
    fun setTotalMonitorsConnected(total: Int)
    fun getTotalMonitorsConnected(): Int
    fun getLastRemoteconfigFetch(): Long
    fun setLastRemoteconfigFetch(timestamp: Long)
    fun getSelectedLanguage(): String
    fun setSelectedLanguage(languageCode: String)

    companion object {
        const val FIRST_TIME = "FIRST_TIME"
        const val LOGGED_IN_USERID = "LOGGED_IN_USERID"
        const val ALERTS_CHANNEL_ID = "ALERTS_CHANNEL_ID"
        const val MONITOR_BIND_PENDING = "MONITOR_BIND_PENDING"
        const val MONITOR_MACADDRESS = "MONITOR_MACADDRESS"
        const val MONITOR_BIND_STATE = "MONITOR_BIND_STATE"
        const val APP_CURRENT_STATE = "APP_CURRENT_STATE"
        const val SELECTED_ALERT_SOUND_INDEX = "SELECTED_ALERT_SOUND_INDEX"
        const val SEPARATION_ALERT_TIMER_ON = "INSTAN_ALERT_ENABLED"
        const val MAX_ALLOWED_MONITORS = "MAX_ALLOWED_MONITORS"
        const val IGNORE_PHONE_SETTINGS = "IGNORE_PHONE_SETTINGS"
        const val IS_APP_UPDATE_AVAILABLE = "IS_APP_UPDATE_AVAILABLE"
        const val ENABLED_COPILOT_FEATURE = "ENABLED_COPILOT_FEATURE"
        const val BAIDU_MAP_SELECTED = "BAIDU_MAP_SELECTED"
        const val REMOTECONFIG_LAST_FETCH_TIMESTAMP = "REMOTECONFIG_LAST_FETCH_TIMESTAMP"
        const val SELECTED_LANGUAGE = "SELECTED_LANGUAGE"
    }
}
