/*
 * Holds the UUIDs, command values and default identifiers for one peripheral. Each UUID is given
 * as java.util.UUID, and some also as ParcelUuid for Android APIs that take that type.
 * SafedomePeripheral.getCardType compares a PnP ID with DEFAULT_PNP_ID here to pick SDMINI.
 */
package com.ixmeto.safedome.blelibrary.safedome

import android.os.ParcelUuid

import java.util.UUID

object SDMiniPeripheral {

    var BATTERY_SERVICE_UUID_STRING = "0000180f-0000-1000-8000-00805f9b34fb"

    /**
     * Computed once when the object initializes, so assigning BATTERY_SERVICE_UUID_STRING later
     * does not change this value.
     */
    val BATTERY_SERVICE_UUID = ParcelUuid.fromString(BATTERY_SERVICE_UUID_STRING)

    val CHARACTERISTIC_ALERT_LEVEL_UUID:UUID = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb")

    val CHARACTERISTIC_CUSTOM_VERIFIED:UUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb")

    val CHARACTERISTIC_BATTERY_LEVEL_UUID:UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")

    /**
     * Same 128-bit value as CHARACTERISTIC_KEY_PRESS_SRV_UUID, wrapped as ParcelUuid.
     */
    val CHARACTERISTIC_KEY_PRESS_SERVICE:ParcelUuid = ParcelUuid.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")

    val CHARACTERISTIC_KEY_PRESS_SRV_UUID:UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")

    val CHARACTERISTIC_KEY_PRESS_UUID:UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")

    var IMMEDIATE_ALERT_SERVICE_UUID_STRING = "00001802-0000-1000-8000-00805f9b34fb"

    val IMMEDIATE_ALERT_SERVICE_UUID:UUID = UUID.fromString(IMMEDIATE_ALERT_SERVICE_UUID_STRING)//exclusively immmediate alert service from SD mini.

    val LINK_LOSS_SERVICE_UUID:UUID = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb")

    val CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID:UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * Built from the same string as IMMEDIATE_ALERT_SERVICE_UUID at initialization, so the two
     * always match.
     */
    val PARCE_UUID_IMMEDIATE_ALERT_SERVICE = ParcelUuid.fromString(IMMEDIATE_ALERT_SERVICE_UUID_STRING)//exclusively immmediate alert service from SD mini.



    val STOP_RING_PERIPHERAL = 0x00


    var DEFAULT_FIRMWARE_VERSION = "1.0.0"
    /**
     * Reassigning this changes which PnP ID getCardType maps to SDMINI.
     */
    var DEFAULT_PNP_ID = "01D20000000001"


    /**
     * Key press characteristics
     */
    var STOP_BLE_PERIPHERAL = 0x05

    var START_RING_PERIPHERAL_LEVEL_LOW = 0x01
    var START_RING_PERIPHERAL_LEVEL_HIGH= 0x02

    /**
     * Write characteristics command code
     */

    //turn off Peripherial
    var TURN_OFF_PERIPHERAL = 0x05

    var ENABLE_PERIPHERAL_DISCONNECT_ALERT = 0x03

    var DISABLE_PERIPHERAL_DISCONNECT_ALERT = 0x04


}
