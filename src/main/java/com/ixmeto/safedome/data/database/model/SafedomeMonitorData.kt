/*
 * Holds the mutable monitoring state for one Safedome device: link and connection status,
 * left-behind and active zone details, last coordinates and timestamp, alert cause, battery and
 * firmware update information, and flags and IDs for battery, OTA and left-behind notifications.
 * Every property has a default, so an instance can be built with no arguments. state starts at the
 * CONNECTING value from BLEListener, and the battery levels and notification IDs start at -1.
 */
package com.ixmeto.safedome.data.database.model

import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener

/**
 * Every property is a var in the primary constructor, so the generated equals, hashCode and copy
 * cover all of them. copy() reuses the same disConnectedAddress and alertFreeZones list instances,
 * so changing a list through a copy also changes it in the original.
 */
data class SafedomeMonitorData(
    var macAddress: String = "",
    var isLinked: Boolean = false,
    var state: Int = BLEListener.SAFEDOMESTATUS.CONNECTING.value,
    var isConnected: Boolean = false,
    var isLeftBehind: Boolean = false,
    var leftBehindZoneName: String = "",
    var leftBehindZoneId: String = "",
    var leftBehindNotifyId: Int = -1,
    var isInActiveZone: Boolean = false,
    var activeZoneName: String = "",
    var activeZoneId: String = "",
    var lat: Double = 0.00,
    var lng: Double = 0.00,
    var timeStamp: Long = 0L,
    var delay: Long = 0L,
    var alertTriggered: Boolean = false,
    var alertCause: Int = 0,
    var isUpdateAvailable:Boolean = false,
    var batteryLevel: Int = -1,
    var lastBatteryLevel: Int = -1,
    var isCharging: Boolean = false,
    var pnpId: String = "",
    var firmwareversion: String = "",
    var updateFirmwareversion: String = "",
    var updateFrimwareFilePath: String = "",
    var isTurnedOFF: Boolean = false,
    var isBatteryLowNotified: Boolean = false,
    var isBatteryCriticalNotified: Boolean = false,
    var isBatteryExpiredNotified: Boolean= false,
    var isOTANotified: Boolean = false,
    var batteryNotificationID: Int = -1,
    var OTANotificationID: Int = -1,
    var name: String = "Safedome",
    var icon: Int = 0,
    var customtIcon: String = "S",
    var type: String = "",
    var isAlertFreeZoneEnabled: Boolean = false,
    var disConnectedAddress: ArrayList<String> = ArrayList(),
    var alertFreeZones: ArrayList<String> = ArrayList()
)
