/*
 * Declares the app's stored settings. Each setting has a setter and a getter, plus the
 * SharedPreferences object behind them. Separation alert records are keyed by MAC address and
 * copilot user records by user id, each with get, delete and update. The string constants at the
 * end are preference keys, implicitly public static final, so callers refer to them as
 * PreferencesHelper.FIRST_TIME and so on.
 */
package com.ixmeto.safedome.data.preferences;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.ixmeto.safedome.data.database.model.CopilotUserData;
import com.ixmeto.safedome.data.database.model.SDMonitorNotifications;

/**
 * Declared in Java so that Kotlin callers reach each preference both as a property
 * (dataManager.monitorMacAddress) and through its accessor (setMonitorMacAddress(...)).
 */
public interface PreferencesHelper {
    /**
     * Exposes the underlying store for reads and writes outside the paired accessors below.
     */
    SharedPreferences getSharedPreferences();
    void setMonitorMacAddress(String monitorMAC);
    String getMonitorMacAddress();
    void setLoggedInUserId(String userid);
    String getLoggedInUserId();
    void setFirstTime(boolean first);
    boolean isFirstTime();
    void setMonitorBindPending(boolean isPending);
    boolean isMonitorBindPending();
    void setMonitorBindState(String state);
    String getMonitorBindState();
    void setAppCurrentState(String state);
    String getAppCurrentState();
    /**
     * May return null when nothing is stored for that MAC address, so callers must check. The
     * matching update takes only the record, with no separate key argument.
     */
    @Nullable SDMonitorNotifications getSeparationAlertData(String macAddress);
    void deleteSeparationAlertData(String macAddress);
    void updateSeparationAlertData(SDMonitorNotifications separationAlert);
    /**
     * Same pattern as the separation alert records, keyed by user id instead. The getter may
     * return null.
     */
    @Nullable CopilotUserData getCopilotUserData(String userid);
    void deleteCopilotUserData(String userid);
    void updateCopilotUserData(CopilotUserData copilotUserData);
    String getAlertsChannelId();
    void setAlertsChannelId(String id);
    void setIgnorePhoneSettings(boolean isIgnore);
    boolean getIgnorePhoneSettings();
    void setSeparationAlertTimerON(boolean isTimerON);
    boolean isSeparationAlertTimerON();
    void setSelectedAlertSoundIndex(int index);
    int getSelectedAlertSoundIndex();
    void setAppUpdateAvailable(boolean isAvailable);
    boolean isAppUpdateAvailable();
    void setCopilotEnabled(boolean isEnabled);
    boolean isCopilotEnabled();
    void setBaiduMapSelected(boolean isSelected);
    boolean isBaiduMapSelected();
    void setTotalMonitorsConnected(int total);
    int getTotalMonitorsConnected();
    /**
     * The last remote config fetch is stored as a long, with the getter declared before the
     * setter.
     */
    long getLastRemoteconfigFetch();
    void setLastRemoteconfigFetch(long timestamp);
    String getSelectedLanguage();
    void setSelectedLanguage(String languageCode);

    /**
     * Key names under which the values above are stored. Renaming a string would orphan any value
     * already saved under the old key.
     */
    String FIRST_TIME = "FIRST_TIME";
    String LOGGED_IN_USERID = "LOGGED_IN_USERID";
    String ALERTS_CHANNEL_ID = "ALERTS_CHANNEL_ID";
    String MONITOR_BIND_PENDING = "MONITOR_BIND_PENDING";
    String MONITOR_MACADDRESS = "MONITOR_MACADDRESS";
    String MONITOR_BIND_STATE = "MONITOR_BIND_STATE";
    String APP_CURRENT_STATE = "APP_CURRENT_STATE";
    String SELECTED_ALERT_SOUND_INDEX = "SELECTED_ALERT_SOUND_INDEX";
    /**
     * The stored key differs from the constant's name. The string must stay as written so values
     * already saved under it keep being found.
     */
    String SEPARATION_ALERT_TIMER_ON = "INSTAN_ALERT_ENABLED";
    String MAX_ALLOWED_MONITORS = "MAX_ALLOWED_MONITORS";
    String IGNORE_PHONE_SETTINGS = "IGNORE_PHONE_SETTINGS";
    String IS_APP_UPDATE_AVAILABLE = "IS_APP_UPDATE_AVAILABLE";
    String ENABLED_COPILOT_FEATURE = "ENABLED_COPILOT_FEATURE";
    String BAIDU_MAP_SELECTED = "BAIDU_MAP_SELECTED";
    String REMOTECONFIG_LAST_FETCH_TIMESTAMP = "REMOTECONFIG_LAST_FETCH_TIMESTAMP";
    String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";
}
