/*
 * Declares BLE operations on peripherals, each addressed by a MAC address string, and extends
 * OTAUpdater so one implementation also covers firmware update. Notification methods return a
 * nullable Observable of Observables, the same shape as RxAndroidBle notification setup. One-shot
 * commands such as ring, unlink and turn off return a nullable Single of response bytes. Scans,
 * RSSI reads and parameter reads return Unit, so none of them hands a result back to the caller.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import com.ixmeto.safedome.blelibrary.bleinteractor.ota.OTAUpdater
import com.ixmeto.safedome.blelibrary.util.Constants

import io.reactivex.Observable
import io.reactivex.Single

interface BLEInteractor : OTAUpdater {

    fun enableDeviceAlertNotification(macAddress: String): Observable<Observable<ByteArray>>?

    fun enableBatteryNotification(macAddress: String): Observable<Observable<ByteArray>>?

    fun connect(macAddress: String, autoConnect: Boolean)

    fun disconnect(macAddress: String)

    /**
     * forceReconnect defaults to true, and because pnpId follows it, a caller must pass pnpId by
     * name to rely on that default.
     */
    fun reconnect(
        macAddress: String,
        autoConnect: Boolean,
        forceReconnect: Boolean = true,
        pnpId: String
    )

    fun stopRingDevice(macAddress: String) : Single<ByteArray>?

    fun ringDevice(macAddress: String) : Single<ByteArray>?

    fun unLinkDevice(macAddress: String): Single<ByteArray>?

    fun turnOFFDevice(macAddress: String): Single<ByteArray>?

    fun startBLEscan()

    fun stopBLEScan()

    fun setBLEListener(listener : BLEListener)

    fun enableBLEClientDebugLogs()

    /**
     * readInterval is last and defaulted, so callers may simply leave it out.
     */
    fun readRssi(macAddress: String, readInLoop: Boolean, readInterval: Long = Constants.RSSI_READ_INTERVAL
    )

    fun stopRssiRead(macAddress: String)

    fun startBackgroundScan()

    fun stopBackgroundSan()

    fun deleteandReconnect( macAddress: String, forceDisconnect : Boolean,pnpId: String)

    fun enableSDMINI(enable: Boolean)

    fun performOTA(macAddress: String,newVersion: String, isoFilePath: String)

    /**
     * These read and write calls cover three parameter sets: regular, OTA and fast.
     */
    fun writeConnectionParams(macAddress: String)
    fun readConnectionParams(macAddress: String)
    fun writeOTAConnectionParams(macAddress: String)
    fun writeFastConnectionParams(macAddress: String)
    fun readOTAConnectionParams(macAddress: String)
    fun readFastConnectionParams(macAddress: String)
    fun readFirmwareVersion(macAddress: String)
    fun readBatteryLevel(macAddress: String)
    fun readDevicePnPId(macAddress: String)
}
