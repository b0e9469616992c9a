/*
 * Mutable per-device record of separation-alert settings, progress flags and ids, keyed by a MAC
 * address string.
 */
package com.ixmeto.safedome.data.database.model

/**
 * Every property has a default, so a no-argument instance is valid; separationAlertId starts at
 * -1.
 */
data class SDMonitorNotifications(
    var macAddress: String = "",
    var name: String = "",
    var separationAlertEnabled: Boolean = true,
    var separationAlertScheduled: Boolean = false,
    var separationAlertTriggered: Boolean = false,
    var separationAlertCleared: Boolean = false,
    var separationAlertId: Int = -1,
    var requestId: Int = 0,
    var playSound: Boolean = true,
    var duration: Long = 0L
)
