package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import com.ixmeto.safedome.blelibrary.bleinteractor.ota.OTAUpdater
import com.ixmeto.safedome.blelibrary.bleinteractor.ota.OTAUpdaterImpl
import com.ixmeto.safedome.blelibrary.safedome.SDMiniPeripheral
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheralRecognizer
import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.scan.ScanResult
import io.reactivex.disposables.Disposable
import java.io.Closeable
import java.io.IOException
import java.util.HashMap

/**
 * This class helps to scan for BT Peripherals, Connect to it, stay connected, Monitor it etc
 *
 */
class BLEInteractorImpl : BLEInteractor {
    private var isScanInProgress = false

    private var bleListener: BLEListener? = null

    private var firmwareUpdateHandler: FirmwareUpdateHandler? = null
    private var otaUpdateInProgress = false

    private var updateFirmwareVersion: String? = null
    private var OTAProgressDevice: String? = null
    private var otaTryReconnect = 0

    override fun performOTA(macAddress: String, newVersion: String, isoFilePath: String) {
        var bleDevice: BLEDevice? = null
        if (bleDeviceMap[macAddress].also { bleDevice = it } != null) {
            Log.d(TAG, "new Firmware version: $newVersion")
            // Background scan results can trigger reconnects, so the scan is stopped before the
            // update starts.
            stopBackgroundSan()
            // verifyFirmwareVersion later compares the version the device reports against this
            // value.
            updateFirmwareVersion = newVersion

            // clear all existing rssi request
            val rssiDisposable: Disposable? = bleDevice?.rssiDisposable
            if (bleDevice != null && rssiDisposable != null) {
                // Pending RSSI reads are cancelled so they do not share the connection with the
                // update.
                rssiDisposable.dispose()
            }
            // The device must already be connected. A null rxBleConnection throws here.
            val rxBleConnection = bleDevice!!.rxBleConnection!!
            firmwareUpdateHandler = FirmwareUpdateHandler(
                bleDevice!!, rxBleConnection, isoFilePath, bleListener, macAddress)
            if (firmwareUpdateHandler != null) {
                firmwareUpdateHandler!!.start()
            }
            OTAProgressDevice = macAddress
        } else {
            // An unknown MAC address is reported as a failed update straight away, and no handler
            // is created.
            if (bleListener != null) {
                bleListener!!.onOTAUpdateFailed(macAddress)
            }
        }
    }

    /**
     * Reads the RSSI of a linked device once, or repeatedly every [readInterval] when [readInLoop] is set.
     */
    override fun readRssi(macAddress: String, readInLoop: Boolean, readInterval: Long) {
        if (bleDeviceMap[macAddress] != null) {
            // readInLoop repeats the read every readInterval. Otherwise a single read is made.
            if (readInLoop) {
                readRssi(
                    (if (bleDeviceMap[macAddress] != null) bleDeviceMap[macAddress]!!
                        .rxBleConnection else null), macAddress, readInterval
                )
            } else {
                readRssi_(
                    (if (bleDeviceMap[macAddress] != null) bleDeviceMap[macAddress]!!
                        .rxBleConnection else null), macAddress
                )
            }
        }
    }

    override fun stopRssiRead(macAddress: String) {
        Log.d(TAG, "stopRssiRead for: $macAddress")
        if (bleDeviceMap[macAddress] != null) {
            var bleDevice: BLEDevice? = bleDeviceMap[macAddress]
            val rssiDisposable = bleDevice?.rssiDisposable
            if (bleDevice != null && rssiDisposable != null) {
                rssiDisposable.dispose()
                // The reference is cleared so that a later stop sees no read running.
                bleDevice.rssiDisposable = null
                Log.d(TAG, "successfully disposed Rssi Disposable for $macAddress")
            } else {
                printmsg("Rssi Disposable is null so stop Rssi read failed/or not started for $macAddress")
            }
            bleDeviceMap[macAddress] = bleDevice
        } else {
            Log.w(TAG, "macaddress: $macAddress is null so cannot stop rssi read")
        }
    }

    private fun addScanResult(scanResult: ScanResult) {
        // Results that arrive when the app has not started a scan are dropped before any listener
        // is called.
        if(!isScanInProgress) {
            Log.w(TAG, "Ignore scanresult when scan is not triggered by app")
            return
        }
        Log.d(TAG, "addScanResult")
        if (SafedomePeripheralRecognizer.isSignalStrong(scanResult.rssi)) {
            if (bleListener != null) {
                bleListener!!.onStrongSignalDetected(scanResult.bleDevice.macAddress)
            }
            saveScanResult(scanResult)
            // The scan stops on the first strong result, so each scan saves at most one strong
            // result.
            stopBLEScan()
        } else {
            if (bleListener != null) {
                bleListener!!.onWeakSignalDetected(scanResult.bleDevice.macAddress)
            }
        }
    }


    private fun addBackgroundScanResult(scanResult: ScanResult) {
        Log.d(
            TAG,
            "addBackgroundScanResult: " + scanResult.bleDevice.macAddress + " , " + scanResult.rssi
        )
        if (bleDeviceMap[scanResult.bleDevice.macAddress] != null) {
            var device = bleDeviceMap[scanResult.bleDevice.macAddress]
            var isConnectInProgress = device?.isConnectInProgress
            // A linked device whose isConnectInProgress is null throws here instead of being
            // skipped.
            if (isConnectInProgress == null) {
                throw NullPointerException()
            }
            if (!isConnectInProgress && scanResult.bleDevice.connectionState != RxBleConnection.RxBleConnectionState.CONNECTED
            ) {
                Log.d(
                    TAG,
                    "signal strength is good so do a reconnect " + scanResult.bleDevice.macAddress + " , " + scanResult.rssi + " "
                )
                if (bleListener != null) {
                    bleListener!!.onRssiReceived(scanResult.bleDevice.macAddress, scanResult.rssi, false)
                }
                // The flag is set before reconnecting, so later background results for the same
                // device fail the isConnectInProgress check and do not start a second reconnect.
                setConnectionProgressFlag(scanResult.bleDevice.macAddress, true)
                var pnpId = ""
                // pnpId is set to the SD Mini default only when the advertisement lists the
                // key-press service.
                if (scanResult.scanRecord.serviceUuids != null && scanResult.scanRecord.serviceUuids.contains(
                        SDMiniPeripheral.CHARACTERISTIC_KEY_PRESS_SERVICE
                    )
                ) {
                    Log.d(TAG, "SD Mini Peripheral found in backgroundscan")
                    pnpId = SDMiniPeripheral.DEFAULT_PNP_ID
                }
                reconnect(scanResult.bleDevice.macAddress, false, true, pnpId)
            } else {
                Log.d(
                    TAG,
                    "scanResult.rssi: " + scanResult.rssi + " or connection in progress: " + (if (device != null) device.isConnectInProgress else null) + " or " + "scanResult.bleDevice.connectionState: " + scanResult.bleDevice.connectionState
                )
            }
        } else {
            Log.d(TAG, "BleDevice is not a linked to this handset")
        }
    }

    private fun setConnectionProgressFlag(macAddress: String, inProgress: Boolean) {
        // For an unknown MAC address this only logs, and no entry is created.
        if (bleDeviceMap[macAddress] != null) {
            val bleDevice = bleDeviceMap[macAddress]
            if (bleDevice != null) {
                bleDevice.isConnectInProgress = inProgress
            }
            bleDeviceMap[macAddress] = bleDevice
        } else {
            Log.w(TAG, "setConnectionProgress bleDeviceMap is null")
        }
    }

    /**
     * Returns -1 when rssi is 0, which marks the distance as unknown. Otherwise ratio = rssi /
     * txPower. For txPower -59 and rssi -65, ratio ≈ 1.10, giving 0.89976 * 1.10^7.7095 + 0.111 ≈
     * 1.99. For rssi -50, ratio ≈ 0.85, giving 0.85^10 ≈ 0.19.
     */
    private fun calculateDistanceFromRssi(txPower: Int, rssi: Double): Double {
        if (rssi == 0.0) {
            return -1.0
        }
        val ratio = rssi * 1.0 / txPower
        return if (ratio < 1.0) {
            Math.pow(ratio, 10.0)
        } else {
            val accuracy = 0.89976 * Math.pow(ratio, 7.7095) + 0.111
            accuracy
        }
    }

    private fun saveScanResult(scanResult: ScanResult) {
        if (bleDeviceMap[scanResult.bleDevice.macAddress] != null) {
            val bleDevice = bleDeviceMap[scanResult.bleDevice.macAddress]
            val status = bleDevice!!.safedomeCardStatus
            // For a device already in the map, the stored scan result is replaced only while its
            // card is turned off. Otherwise the entry stays as it is.
            if (status!!.isCardTurnedOFF) {
                bleDevice.scanResult = scanResult
                bleDevice.rxBleDevice = scanResult.bleDevice
                bleDeviceMap[scanResult.bleDevice.macAddress] = bleDevice
            }
        } else if (bleDeviceMap[scanResult.bleDevice.macAddress] == null) {
            var bleDevice = BLEDevice()
            bleDevice.safedomeCardStatus = BLEPeripheralData()
            bleDevice.scanResult = scanResult
            // New devices get a fresh status, and the peripheral type is read from this
            // advertisement.
            updatePeripheralType(scanResult, bleDevice)
            bleDevice.rxBleDevice = scanResult.bleDevice
            bleDeviceMap[scanResult.bleDevice.macAddress] = bleDevice
        }
    }

    private fun updatePeripheralType(scanResult: ScanResult, bleDevice: BLEDevice) {
        if (scanResult.scanRecord != null) {
            // Only SDMINI is assigned here. Other devices keep the type BLEPeripheralData starts
            // with.
            if (scanResult.scanRecord.serviceUuids != null && scanResult.scanRecord.serviceUuids.contains(
                    SDMiniPeripheral.CHARACTERISTIC_KEY_PRESS_SERVICE
                )
            ) {
                val safedomeCardStatus = bleDevice.safedomeCardStatus
                if (safedomeCardStatus != null) {
                    safedomeCardStatus.peripheralType = BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI
                }
            }
        }
    }

    override fun getChunkSize(): Int {
        TODO("not implemented")
    }

    override fun prepare(size: Int): Int {
        TODO("not implemented")
    }

    override fun writeChunk(buff: ByteArray, len: Int): Int {
        TODO("not implemented")
    }

    override fun commit(): Int {
        TODO("not implemented")
    }

    override fun verify(): Int {
        TODO("not implemented")
    }

    override fun onErrorDiagonstic() {
        TODO("not implemented")
    }

    fun createOTAUpdater(
        rxbleservices: RxBleDeviceServices?,
        connection: RxBleConnection,
        macAddress: String,
        listener: BLEListener?
    ): OTAUpdater? {
        Log.d(TAG, "createOTAUpdater: $macAddress")
        // If the services have not been discovered, null is returned and no updater is created.
        if (rxbleservices == null) {
            return null
        }
        // keep only the OTA service of the peripheral
        val otaService = rxbleservices.bluetoothGattServices.filter { gattService ->
            gattService.uuid == SafedomePeripheral.OTA_SERVICE_UUID
        }
        // This expects at least one OTA service. An empty list throws on get(0).
        Log.d(TAG, "oataservice uuid: " + otaService.size + ": " + otaService.get(0).uuid)
        return OTAUpdaterImpl(connection, otaService.get(0), listener, macAddress)
    }

    private fun verifyFirmwareVersion(macAddress: String, firmwareVersion: String) {
        // The OTA tracking state is reset whether or not the version matches.
        OTAProgressDevice = ""
        otaTryReconnect = 0
        if (firmwareVersion == updateFirmwareVersion) {
            if (bleListener != null) {
                bleListener!!.onOTAWriteStatus(macAddress, 100, "Firmware read and verify success", false)
            }
            if (firmwareUpdateHandler != null) {
                // sem_verify is released only when the version matches. On a mismatch this method
                // does not release it.
                firmwareUpdateHandler!!.sem_verify?.release()
            }
        } else {
            Log.w(TAG, "Firmware is not updated properly")
            if (bleListener != null) {
                bleListener!!.onOTAWriteStatus(macAddress, 100, "Firmware is not updated properly", true)
            }
        }
        // The update is marked finished on both outcomes.
        otaUpdateInProgress = false
    }

    private fun safeClose(os: Closeable?) {
        if (os != null) {
            try {
                os.close()
            } catch (e: IOException) {
                // ignored
            }
        }
    }

    private fun clearPendingUpdate() {
    }

    override fun enableSDMINI(enable: Boolean) {
    }

    companion object {
        /**
         * The companion fields are shared by all instances. Reading them before they are assigned
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var TAG: String

        /**
         * Keeps track of all the BLE devices and their data
         */
        private lateinit var bleDeviceMap: HashMap<String, BLEDevice?>
    }
}
