package com.ixmeto.safedome.blelibrary.util

object Constants {
    val INSTANT_RECONNECT_ENABLED = false

    //Time duration before scheduling a reconnect
    val SCHEDULE_RECONNECT_DELAY = (30 * 1000).toLong()

    //Time duration for running background scan
    val SCHEDULE_BG_BLE_SCAN = (10 * 1000).toLong()

    //Time duration for retrying for connection
    val RETRY_RECONNECT = (10 * 1000).toLong()

    //Time duration for OTA waiting
    val OTA_TIMEOUT = (120).toLong()

    //Time duration for OTA reconnection
    val OTA_RECONNECTION_TIMEOUT = (20).toLong()

    //Time duration for RSSI reading interval
    val RSSI_READ_INTERVAL = (3).toLong()

    //Number of times reconnect should happen after OTA completed
    val MAX_RECONNECT_AFTER_OTA = 4
}
