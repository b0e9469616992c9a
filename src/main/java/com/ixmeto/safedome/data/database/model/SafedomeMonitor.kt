/*
 * Realm-persisted record of one monitor device, keyed by its MAC address, holding link, power,
 * battery, firmware and display state plus a list of zone strings.
 */
package com.ixmeto.safedome.data.database.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Open, with every parameter defaulted, so Realm can subclass it and build instances without
 * arguments.
 */
open class SafedomeMonitor(

    @PrimaryKey
    var macAddress: String = "",

    var isON: Boolean = false,

    var isLinked: Boolean = false,

    var isReconnect: Boolean = false,

    var isUpdateAvailable: Boolean = false,

    var batterylevel: Int = -1,

    var pnpId: String = "",

    var firmwareversion: String = "",

    var updateFirmwareversion: String = "",

    var isTurnedOFF: Boolean = false,

    var name: String = "Safedome",

    var icon: Int = 0,

    var customtIcon: String = "S",

    var type: String = "",

    var isZoneAlertEnabled: Boolean = false,

    var alertZones: RealmList<String> = RealmList()

) : RealmObject()
