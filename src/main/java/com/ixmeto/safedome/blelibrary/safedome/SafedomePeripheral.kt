package com.ixmeto.safedome.blelibrary.safedome

import com.ixmeto.safedome.blelibrary.util.BluetoothConstants

import java.util.UUID

/**
 * Constants associated with the Safedome peripheral.
 */
class SafedomePeripheral {

    companion object {

        private const val TAG = "SafedomePeripheral"

        /**
         * getCardType and getCardType_ read these vars on every call, so reassigning one changes
         * how devices are classified.
         */
        var CLASSIC_PNP_ID_580 = "01D20080050001"
        var CLASSIC_PNP_ID_581 = "01D20081050001"
        var RECHARGE_PNP_ID = "01D20085050001"
        var PEBBLE_PNP_ID = "01D20085250001"

        /**
         * Helper method to convert a 16 bit UUID to a 128-bit format for use with Android API.
         *
         * @param uuid The 16-bit UUID.
         * @return The 128-bit UUID.
         */
        fun uuidFrom16BitUuid(uuid: Int): UUID {
            // %08x zero-pads to eight hex digits, so 0xAAA0 becomes "0000aaa0" followed by the
            // suffix; a negative Int prints as its two's-complement hex.
            return UUID.fromString(String.format("%08x-%s", uuid, BluetoothConstants.BASE_UUID_SUFFIX))
        }

        /**
         * The allocated UUID for the SAFEDOME service.
         */
        val SERVICE_UUID = uuidFrom16BitUuid(0xAAA0)

        /**
         * The allocated UUID for the FSM_PARAMETERS characteristic.
         */
        val CHARACTERISTIC_FSM_PARAMETERS_UUID = uuidFrom16BitUuid(0x2A30)

        /**
         * The allocated UUID for the CONNECTION_PARAMETERS characteristic.
         */
        val CHARACTERISTIC_CONNECTION_PARAMETERS_UUID = uuidFrom16BitUuid(0x2A31)

        /**
         * The allocated UUID for the CHARACTERISTIC_TURN_OFF characteristic.
         */
        val CHARACTERISTIC_TURN_OFF_UUID = uuidFrom16BitUuid(0x2A15)

        /**
         * OUI and MAC Address application service UUID
         */
        val CHARACTERISTIC_MAC_ADDRESS = uuidFrom16BitUuid(0x2A0D)

        /**
         * Battery Value characteristics UUID
         */
        val CHARACTERISTIC_BATTERY_VALUE = uuidFrom16BitUuid(0x2A18)

        /**
         * Battery Value Request characteristics UUID
         */
        val CHARACTERISTIC_BATTERY_REQUEST = uuidFrom16BitUuid(0x2A19)

        /**
         * The allocated UUID for the LED characteristic.
         */
        val CHARACTERISTIC_LED_UUID = uuidFrom16BitUuid(0x2A14)


        // The SafeDome OTA service UUID
        val OTA_SERVICE_UUID = uuidFrom16BitUuid(0xFEF5)
        /**
         * The allocated UUID for the Org.Bluetooth.Service.Device_Information service.
         */
        val ORG_BLUETOOTH_SERVICE_DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")

        /**
         * The allocated UUID for the org.bluetooth.characteristic.firmware_revision_string characteristic.
         */
        val ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb")

        /**
         * The allocated UUID for the org.bluetooth.service.battery_service.
         */
        val ORG_BLUETOOTH_SERVICE_BATTERY = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")

        /**
         * The allocated UUID for the org.bluetooth.characteristic.battery_level characteristic.
         */
        val ORG_BLUETOOTH_CHARACTERISTIC_BATTERY_LEVEL = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")

        /**
         * The allocated UUID for the org.bluetooth.service.immediate_alert.
         */
        val ORG_BLUETOOTH_IMMEDIATE_ALERT_SERVICE = UUID.fromString("00001802-0000-1000-8000-00805F9B34FB")
        /**
         * The allocated UUID for the org.bluetooth.characteristic.alert_level.
         */
        val ORG_BLUETOOTH_ALERT_LEVEL_CHARACTERISTIC = UUID.fromString("00002A06-0000-1000-8000-00805F9B34FB")
        /**
         * The allocated UUID for the org.bluetooth.characteristic.pnp_id.
         */
        val ORG_BLUETOOTH_CHARACTERISTIC_PNP_ID = UUID.fromString("00002A50-0000-1000-8000-00805F9B34FB")
        /**
         * The allocated UUID for the CHARACTERISTIC_ENABLE_NOTIFICATION_UUID.
         */
        val CHARACTERISTIC_ENABLE_NOTIFICATION_UUID = uuidFrom16BitUuid(0x2902)

        /**
         * Differs from DEFAULT_FSM_PARAMETERS only in the commissioned flag; 80 here equals the
         * 0x50 used there.
         */
        val COMMISSIONED_FSM_PARAMETERS = FsmParameters.Builder()
                .setCommissioned(true)
                .setFsmBehaviour(0x0000)     // 0000 0000 0000 0000
                .setConnectedTime(0)
                .setAdvertiseTimeShort(80)
                .setAdvertiseTimeLong(80)
                .setInactiveTime(1)
                .setAdvertisingIntervalShort(0x0808)
                .setAdvertisingIntervalLong(0x0808)
                .setLedBrightnessSetting(100)
                .build()

        val DEFAULT_FSM_PARAMETERS = FsmParameters.Builder()
                .setCommissioned(false)
                .setFsmBehaviour(0x0000)
                .setConnectedTime(0)
                .setAdvertiseTimeShort(0x50)
                .setAdvertiseTimeLong(0x50)
                .setInactiveTime(1)
                .setAdvertisingIntervalShort(0x0808)
                .setAdvertisingIntervalLong(0x0808)
                .setLedBrightnessSetting(100).build()


        /**
         * Default connection parameters.
         */
        val DEFAULT_CONNECTION_PARAMETERS = ConnectionParameters.Builder()
                .setMinimumConnectionInterval(0x062F) // 1583 = 0x062F
                .setMaximumConnectionInterval(0x063F) // 1599 = 0x063F
                .setSlaveLatency(0x0000)
                .setConnectionSupervisionTimeout(0x0258)
                .build()

        /**
         * connection parameters for OTA
         */
        val OTA_CONNECTION_PARAMETERS = ConnectionParameters.Builder()
                .setMinimumConnectionInterval(0x000A)
                .setMaximumConnectionInterval(0x001E)
                .setSlaveLatency(0x0005)
                .setConnectionSupervisionTimeout(0x00C8)
                .build()


        /**
         * Checks run in order and ignore case. This version has no SDMINI branch, so the Mini's
         * PNP ID, an empty string or any unknown ID returns CLASSIC.
         */
        fun getCardType_(pnpid: String): SAFEDOMECARDTYPE {
            return when {
                pnpid.equals(CLASSIC_PNP_ID_580, ignoreCase = true)-> SAFEDOMECARDTYPE.CLASSIC
                pnpid.equals(CLASSIC_PNP_ID_581, ignoreCase = true)-> SAFEDOMECARDTYPE.CLASSIC
                pnpid.equals(RECHARGE_PNP_ID, ignoreCase = true)-> SAFEDOMECARDTYPE.RECHARGE
                pnpid.equals(PEBBLE_PNP_ID, ignoreCase = true)-> SAFEDOMECARDTYPE.PEBBLE
                else -> SAFEDOMECARDTYPE.CLASSIC
            }

        }

    }

    /**
     * Only CLASSIC has ringable set to false.
     */
    enum class SAFEDOMECARDTYPE constructor(val id: Int, val value: String, val ringable: Boolean) {
        CLASSIC(1, "Safedome Classic", false),
        RECHARGE(2, "Safedome Recharge", true),
        PEBBLE(3, "Safedome Pebble", true),
        SDMINI(4, "Safedome Mini", true)
    }

    /**
     * Returns one of two shared companion instances, never a new object.
     */
    fun getFsmParameters(commissioned: Boolean): FsmParameters {
        return if (commissioned) {
            COMMISSIONED_FSM_PARAMETERS
        } else {
            DEFAULT_FSM_PARAMETERS
        }
    }

    /**
     * Every call returns the same shared instance.
     */
    fun getConnectionParameters(): ConnectionParameters {
        return DEFAULT_CONNECTION_PARAMETERS
    }

    fun getOTAConnectionParameters(): ConnectionParameters {

        return OTA_CONNECTION_PARAMETERS

    }

    fun getTurnOffParametersCharacteristic(): UUID {
        return CHARACTERISTIC_TURN_OFF_UUID
    }

    /**
     * Like getCardType_, but also matches SDMiniPeripheral.DEFAULT_PNP_ID to SDMINI; unknown or
     * empty IDs still fall back to CLASSIC rather than failing.
     */
    fun getCardType(pnpid:String) : SAFEDOMECARDTYPE {
        return when {
            pnpid.equals(CLASSIC_PNP_ID_580, ignoreCase = true) -> SAFEDOMECARDTYPE.CLASSIC
            pnpid.equals(CLASSIC_PNP_ID_581, ignoreCase = true) -> SAFEDOMECARDTYPE.CLASSIC
            pnpid.equals(RECHARGE_PNP_ID, ignoreCase = true) -> SAFEDOMECARDTYPE.RECHARGE
            pnpid.equals(PEBBLE_PNP_ID, ignoreCase = true) -> SAFEDOMECARDTYPE.PEBBLE
            pnpid.equals(SDMiniPeripheral.DEFAULT_PNP_ID, ignoreCase = true) -> SAFEDOMECARDTYPE.SDMINI
            else -> SAFEDOMECARDTYPE.CLASSIC
        }

    }

}
