/*
 * Mutable holder for a single device's link, power, update, battery, firmware and address state,
 * with every field set to a default on construction.
 */
package com.ixmeto.safedome.domain.bleinteractor

/*
 * Holds the Safedome status
 */
class SafedomeStatus {
    var isCardLinked: Boolean = false
    var isCardTurnedOFF: Boolean = false
    var isCardOn: Boolean = false
    var isReconnect: Boolean = false
    var isUpdateAvailable: Boolean = false
    /**
     * Declared without an initializer, so init assigns it, and each new instance starts at -1.
     */
    var batterylevel: Int
    var pnpId: String = ""
    var firmwareversion: String = ""
    var updateFirmwareversion: String = ""
    var macAddress: String = ""
    var linkState: String = "LINK"
    var trunonState: String = "TRUNON"

    init {
        this.batterylevel = -1
    }
}
