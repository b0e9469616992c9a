/*
 * Mutable model of one BLE peripheral's reported state: every constructor argument seeds a
 * same-named var, so callers can build it with only the fields they know and update the rest
 * later. It is open, so subclasses can add fields.
 */
package com.ixmeto.safedome.blelibrary.util

open class BLEPeripheralData(
    macAddress: String = "",
    peripheralType: BLEPERIPHERALTYPE = BLEPERIPHERALTYPE.SAFEDOME,
    isCardOn: Boolean = false,
    isCardLinked: Boolean = false,
    isReconnect: Boolean = false,
    isUpdateAvailable: Boolean = false,
    batterylevel: Int = -1,
    pnpId: String = "",
    firmwareversion: String = "",
    updateFirmwareversion: String = "",
    linkState: String = "",
    trunonState: String = "",
    isCardTurnedOFF: Boolean = false
) {
    var macAddress: String = macAddress

    var peripheralType: BLEPERIPHERALTYPE = peripheralType

    /**
     * Each type pairs a numeric id with a display label.
     */
    enum class BLEPERIPHERALTYPE(val id: Int, val type: String) {
        SAFEDOME(1, "Safedome"),
        SDMINI(2, "SDMini")
    }

    var isCardOn = isCardOn

    var isCardLinked = isCardLinked

    var isReconnect = isReconnect

    var isUpdateAvailable = isUpdateAvailable

    /**
     * Defaults to -1 when no battery level is given.
     */
    var batterylevel = batterylevel

    var pnpId: String = pnpId

    var firmwareversion: String = firmwareversion

    var updateFirmwareversion: String = updateFirmwareversion

    var linkState: String = linkState

    var trunonState: String = trunonState

    var isCardTurnedOFF = isCardTurnedOFF
}
