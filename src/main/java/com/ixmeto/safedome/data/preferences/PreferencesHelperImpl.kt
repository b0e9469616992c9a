/*
 * Stores app settings and per-device records in one private SharedPreferences file named
 * safedomeprefs. It reaches that file through three handles that all open the same file, so they
 * share one key space. Flag, counter and timestamp settings go through small typed Preference
 * wrappers, which read the file on every get and open and apply a fresh editor on every set.
 * String settings are read directly and written through putString, which removes the key instead
 * of storing an empty value. Separation alert and copilot records are turned into JSON with Gson
 * and stored under a MAC address or email; failures are swallowed, so reads yield null and writes
 * do nothing.
 */
package com.ixmeto.safedome.data.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixmeto.safedome.data.database.model.CopilotUserData
import com.ixmeto.safedome.data.database.model.SDMonitorNotifications

class PreferencesHelperImpl(context: Context) : PreferencesHelper {

    /**
     * cardPrefs is the default target of putString, edit and putInt; because it names the same
     * file as globalPrefs, a write through either handle is seen by both.
     */
    private val cardPrefs = context.getSharedPreferences("safedomeprefs", Context.MODE_PRIVATE)
    private val globalPrefs = context.getSharedPreferences("safedomeprefs", Context.MODE_PRIVATE)

    /**
     * Keys written through this handle are runtime values such as a MAC address or an email. They
     * sit beside the fixed setting keys below in the same file.
     */
    private val sharedPreferences = context.getSharedPreferences("safedomeprefs", Context.MODE_PRIVATE)

    private val isFirstTimePreference = BooleanPreference(globalPrefs, "FIRST_TIME", true)
    private val isBaiduMapSelectedPreference = BooleanPreference(globalPrefs, "BAIDU_MAP_SELECTED", false)
    private val isMonitorBindPendingPreference = BooleanPreference(globalPrefs, "MONITOR_BIND_PENDING", false)
    private val ignorePhoneSettingsPreference = BooleanPreference(globalPrefs, "IGNORE_PHONE_SETTINGS", false)
    private val selectedAlertSoundIndexPreference = IntPreference(globalPrefs, "SELECTED_ALERT_SOUND_INDEX", 0)
    /**
     * The monitor count is kept under the MAX_ALLOWED_MONITORS key and reads 0 until it is first
     * set.
     */
    private val totalMonitorsConnectedPreference = IntPreference(globalPrefs, "MAX_ALLOWED_MONITORS", 0)
    /**
     * Defaults to true, so the timer reads as on before anything is stored under
     * INSTAN_ALERT_ENABLED.
     */
    private val isSeparationAlertTimerONPreference = BooleanPreference(globalPrefs, "INSTAN_ALERT_ENABLED", true)
    private val lastRemoteconfigFetchPreference = LongPreference(globalPrefs, "REMOTECONFIG_LAST_FETCH_TIMESTAMP", 0L)
    private val isCopilotEnabledPreference = BooleanPreference(globalPrefs, "ENABLED_COPILOT_FEATURE", false)
    private val isAppUpdateAvailablePreference = BooleanPreference(globalPrefs, "IS_APP_UPDATE_AVAILABLE", false)

    override fun isFirstTime() = isFirstTimePreference.get()
    override fun setFirstTime(first: Boolean) = isFirstTimePreference.set(first)
    override fun isBaiduMapSelected() = isBaiduMapSelectedPreference.get()
    override fun setBaiduMapSelected(isSelected: Boolean) = isBaiduMapSelectedPreference.set(isSelected)
    override fun isMonitorBindPending() = isMonitorBindPendingPreference.get()
    override fun setMonitorBindPending(isPending: Boolean) = isMonitorBindPendingPreference.set(isPending)


    override fun getIgnorePhoneSettings() = ignorePhoneSettingsPreference.get()
    override fun setIgnorePhoneSettings(isIgnore: Boolean) = ignorePhoneSettingsPreference.set(isIgnore)

    override fun getSelectedAlertSoundIndex() = selectedAlertSoundIndexPreference.get()
    override fun setSelectedAlertSoundIndex(index: Int) = selectedAlertSoundIndexPreference.set(index)

    override fun getTotalMonitorsConnected() = totalMonitorsConnectedPreference.get()
    override fun setTotalMonitorsConnected(total: Int) = totalMonitorsConnectedPreference.set(total)

    override fun isSeparationAlertTimerON() = isSeparationAlertTimerONPreference.get()
    override fun setSeparationAlertTimerON(isTimerON: Boolean) = isSeparationAlertTimerONPreference.set(isTimerON)

    override fun getLastRemoteconfigFetch() = lastRemoteconfigFetchPreference.get()
    override fun setLastRemoteconfigFetch(timestamp: Long) = lastRemoteconfigFetchPreference.set(timestamp)

    override fun isCopilotEnabled() = isCopilotEnabledPreference.get()
    override fun setCopilotEnabled(isEnabled: Boolean) = isCopilotEnabledPreference.set(isEnabled)

    override fun isAppUpdateAvailable() = isAppUpdateAvailablePreference.get()
    override fun setAppUpdateAvailable(isAvailable: Boolean) = isAppUpdateAvailablePreference.set(isAvailable)

    /**
     * Falls back to an empty string when the key is absent; since the setter never stores an empty
     * string, an empty result means unset or cleared.
     */
    override fun getMonitorBindState(): String = globalPrefs.getString("MONITOR_BIND_STATE", "") ?: ""
    override fun setMonitorBindState(state: String) {
        putString("MONITOR_BIND_STATE", state, allowEmpty = false, sharedPrefs = globalPrefs)
    }

    override fun getMonitorMacAddress(): String = globalPrefs.getString("MONITOR_MACADDRESS", "") ?: ""
    override fun setMonitorMacAddress(monitorMAC: String) {
        putString("MONITOR_MACADDRESS", monitorMAC, allowEmpty = false, sharedPrefs = globalPrefs)
    }

    /**
     * Falls back to en. Calling setSelectedLanguage with an empty string removes the key, so the
     * next read returns en rather than the empty string.
     */
    override fun getSelectedLanguage(): String = globalPrefs.getString("SELECTED_LANGUAGE", "en") ?: ""
    override fun setSelectedLanguage(languageCode: String) {
        putString("SELECTED_LANGUAGE", languageCode, allowEmpty = false, sharedPrefs = globalPrefs)
    }

    override fun getAppCurrentState(): String = globalPrefs.getString("APP_CURRENT_STATE", "") ?: ""
    override fun setAppCurrentState(state: String) {
        putString("APP_CURRENT_STATE", state, allowEmpty = false, sharedPrefs = globalPrefs)
    }

    override fun getAlertsChannelId(): String = globalPrefs.getString("ALERTS_CHANNEL_ID", "") ?: ""
    override fun setAlertsChannelId(id: String) {
        putString("ALERTS_CHANNEL_ID", id, allowEmpty = false, sharedPrefs = globalPrefs)
    }

    override fun getLoggedInUserId(): String = globalPrefs.getString("LOGGED_IN_USERID", "") ?: ""
    override fun setLoggedInUserId(userid: String) {
        putString("LOGGED_IN_USERID", userid, allowEmpty = false, sharedPrefs = globalPrefs)
    }



    // Removes the key when the value is null, or empty while empty values are not allowed.
    private fun putString(key: String, value: String?, allowEmpty: Boolean = true, sharedPrefs: SharedPreferences = cardPrefs) =
        if (value != null && (value.isNotEmpty() || allowEmpty)) {
            // With allowEmpty true an empty string is stored as is; every setter in this class
            // passes false, so only non-empty values reach this branch for them.
            edit(preference = sharedPrefs) { it.putString(key, value) }
        } else {
            edit(preference = sharedPrefs) { it.remove(key) }
        }


    /**
     * Runs the caller's change on a new editor and applies it only when the action returns an
     * editor; a null return leaves the change unapplied.
     */
    private fun edit(preference: SharedPreferences = cardPrefs, action: (SharedPreferences.Editor) -> SharedPreferences.Editor?) {
        preference.edit()?.let { editor ->
            action(editor)?.apply()
        }
    }

    /**
     * Writes to cardPrefs through edit; a null value deletes the key rather than storing a number.
     */
    private fun putInt(key: String, value: Int?) =
            if (value != null) {
                edit { it.putInt(key, value) }
            } else {
                edit { it.remove(key) }
            }

    /**
     * Hands out the shared file itself, so callers can read or change any key in it, including the
     * JSON records, without going through these setters.
     */
    override fun getSharedPreferences()
        = globalPrefs

    /**
     * Every read goes to SharedPreferences, and every write starts its own editor and applies it.
     */
    private abstract class Preference<T>(
            private val editor: PreferenceEditor<T>,
            private val prefs: SharedPreferences,
            private val key: String,
            private val defaultValue: T) {

        /**
         * Returns defaultValue when the key is absent.
         */
        fun get(): T =
                editor.get(prefs, key, defaultValue)

        /**
         * apply updates the in-memory values at once and writes to disk in the background, so a
         * following get already sees the new value.
         */
        fun set(value: T) =
                editor.put(prefs.edit(), key, value).apply()
    }

    private class BooleanPreference(prefs: SharedPreferences, key: String, default: Boolean) : Preference<Boolean>(BooleanEditor, prefs, key, default)

    private class IntPreference(prefs: SharedPreferences, key: String, default: Int = 0) : Preference<Int>(IntegerEditor, prefs, key, default)

    private class LongPreference(prefs: SharedPreferences, key: String, default: Long = 0) : Preference<Long>(LongEditor, prefs, key, default)

    /**
     * Pairs a SharedPreferences getter with the matching Editor putter, so one Preference class
     * can serve each value type; the objects below bind them by method reference.
     */
    private abstract class PreferenceEditor<T>(
            val get: (SharedPreferences, String, T) -> T,
            val put: (SharedPreferences.Editor, String, T) -> SharedPreferences.Editor
    )

    private object BooleanEditor : PreferenceEditor<Boolean>(
            SharedPreferences::getBoolean,
            SharedPreferences.Editor::putBoolean
    )

    private object IntegerEditor : PreferenceEditor<Int>(
            SharedPreferences::getInt,
            SharedPreferences.Editor::putInt
    )

    private object LongEditor : PreferenceEditor<Long>(
            SharedPreferences::getLong,
            SharedPreferences.Editor::putLong
    )

    override fun updateSeparationAlertData(separationAlert: SDMonitorNotifications) {
        val macAddress = separationAlert.macAddress
        try{
            val gson = Gson()
            // Serializes the whole object, which is then stored under its MAC address and replaces
            // any earlier record for that device.
            val separationAlertJson = gson.toJson(separationAlert)

            return sharedPreferences.edit().putString(macAddress, separationAlertJson).apply()
        }catch (exception: Exception){
        }
    }

    override fun getSeparationAlertData(macAddress: String): SDMonitorNotifications? {
        try{
            // An absent key yields an empty string here rather than null, and that string is
            // passed on to Gson; any exception from reading or parsing is caught and turned into
            // null.
            val separationAlertDataJson = sharedPreferences.getString(macAddress, "")
            val gson = Gson()
            return if (null != separationAlertDataJson)
                gson.fromJson(separationAlertDataJson, SDMonitorNotifications::class.java)
            else
                null
        }catch (exception: Exception){
            return null
        }
    }

    override fun deleteSeparationAlertData(macAddress: String) {
        try{
            // Removes only the entry stored under that MAC address; other keys are untouched.
            return sharedPreferences.edit().remove(macAddress).apply()
        }catch (exception: Exception){

        }
    }

    override fun updateCopilotUserData(copilotUserData: CopilotUserData) {
        val email = copilotUserData.email
        try{
            val gson = Gson()
            val copilotUserDataJson = gson.toJson(copilotUserData)

            // The record is keyed by its email field, so getCopilotUserData and
            // deleteCopilotUserData find it only when given that same email string.
            return sharedPreferences.edit().putString(email, copilotUserDataJson).apply()
        }catch (exception: Exception){
        }
    }

    override fun getCopilotUserData(userId: String): CopilotUserData? {
        try{
            // Uses the same lookup as getSeparationAlertData: a missing key passes an empty string
            // to Gson, and exceptions become null.
            val copilotUserDataJson = sharedPreferences.getString(userId, "")
            val gson = Gson()
            return if (null != copilotUserDataJson)
                gson.fromJson(copilotUserDataJson, CopilotUserData::class.java)
            else
                null
        }catch (exception: Exception){
            return null
        }
    }

    override fun deleteCopilotUserData(userId: String) {
        try{
            // Removes whatever value sits under the given key, because the file is shared with the
            // settings keys.
            return sharedPreferences.edit().remove(userId).apply()
        }catch (exception: Exception){

        }
    }
}
