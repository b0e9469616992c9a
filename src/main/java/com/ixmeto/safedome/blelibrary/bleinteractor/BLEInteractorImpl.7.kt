package com.ixmeto.safedome.blelibrary.bleinteractor

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log
import com.ixmeto.safedome.blelibrary.safedome.SDMiniPeripheral
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData
import com.ixmeto.safedome.blelibrary.util.BluetoothUtils
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.internal.RxBleLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets

class BLEInteractorImpl : BLEInteractor {
    companion object {
        val TAG: String = BLEInteractorImpl::class.java.simpleName
        /**
         * Shared by every instance and keyed by MAC address. Each operation looks the device up
         * here first and only logs when the address is missing.
         */
        var bleDeviceMap = HashMap<String, BLEDevice>()
    }

    /**
     * While true, every firmware version read is also passed to verifyFirmwareVersion.
     */
    private var otaUpdateInProgress = false

    private var bleListener: BLEListener? = null

    /**
     * The Disposable from subscribe is not kept, so each read runs until it completes or errors
     * and cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    override fun readDevicePnPId(macAddress: String) {
        if (bleDeviceMap[macAddress] != null) {
            val bleDevice: BLEDevice? = bleDeviceMap[macAddress]
            var connection: RxBleConnection? = null
            val peripheralType = bleDevice?.safedomeCardStatus?.peripheralType
            Log.i(TAG,"Peripheral type: $peripheralType")
            if(peripheralType != null) {
                when(peripheralType) {
                    BLEPeripheralData.BLEPERIPHERALTYPE.SAFEDOME -> {
                        connection = bleDevice?.rxBleConnection
                        if (connection != null) {
                            connection
                                    .readCharacteristic(SafedomePeripheral.ORG_BLUETOOTH_CHARACTERISTIC_PNP_ID)
                                    ?.subscribeOn(Schedulers.io())
                                    ?.observeOn(AndroidSchedulers.mainThread())
                                    ?.doOnError {
                                        Log.e(TAG, "doOnError readDevicePnPId")
                                        // doOnError runs before the subscriber's error callback,
                                        // so the disconnection is sent before the listener
                                        // receives the empty PnP ID.
                                        sendDisconnection(macAddress, "Read pnpid failed")
                                    }

                                    ?.subscribe({bytes ->
                                        getBleListener()?.onPnPIdRead(macAddress, BluetoothUtils.encodeHexString(
                                            bytes
                                        ).replace(" ", ""))
                                    },
                                            { throwable ->
                                                onCharacteristicReadError(
                                                        throwable,
                                                        SafedomePeripheral.ORG_BLUETOOTH_CHARACTERISTIC_PNP_ID,
                                                        macAddress
                                                )
                                                // An empty string tells the listener the PnP ID read
                                                // failed. Successful reads are hex-encoded with the
                                                // spaces stripped, so they are never empty unless
                                                // the device returns no bytes.
                                                getBleListener()?.onPnPIdRead(macAddress, "")
                                            })
                        }
                    }
                    BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI -> {
                        // SDMINI devices are not read. The listener gets the fixed default PnP ID,
                        // and it goes straight through the bleListener field rather than
                        // getBleListener().
                        bleListener?.onPnPIdRead(macAddress, SDMiniPeripheral.DEFAULT_PNP_ID)
                    }
                    else -> Log.w(TAG,"No peripheral type found")
                }
            }
            else {
                Log.w(TAG,"No peripheral type found")
            }
        } else {
            Log.e(TAG, "Bledevice map is null")
        }
    }

    private fun parseFirmwareString(bytes: ByteArray): String {
        var firmwareString = ""
        try {
            // Decodes the raw characteristic bytes as UTF-8. An empty array gives an empty string.
            firmwareString = String(bytes, StandardCharsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            // falls back to an empty string
        }
        return firmwareString
    }

    @SuppressLint("CheckResult")
    override fun readFirmwareVersion(macAddress: String) {
        if (bleDeviceMap[macAddress] != null) {
            val bleDevice: BLEDevice? = bleDeviceMap[macAddress]
            var connection: RxBleConnection? = null
            val peripheralType = bleDevice?.safedomeCardStatus?.peripheralType
            Log.i(TAG,"Peripheral type: $peripheralType")
            if(peripheralType != null) {
                when(peripheralType) {
                    BLEPeripheralData.BLEPERIPHERALTYPE.SAFEDOME -> {
                        // The read is only attempted when a connection exists. With no connection,
                        // nothing is reported to the listener.
                        connection = bleDevice?.rxBleConnection
                        if (connection != null) {
                            connection
                                    .readCharacteristic(SafedomePeripheral.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING)
                                    ?.subscribeOn(Schedulers.io())
                                    ?.observeOn(AndroidSchedulers.mainThread())
                                    ?.doOnError {
                                        Log.e(TAG, "doOnError readFirmwareVersion")
                                        sendDisconnection(macAddress, "Read firmware version failed")
                                    }
                                    ?.subscribe({ bytes ->
                                        if (otaUpdateInProgress) {
                                            verifyFirmwareVersion(macAddress, parseFirmwareString(bytes))
                                        }
                                        getBleListener()?.onFirmwareRead(macAddress, parseFirmwareString(bytes))
                                    },
                                            { throwable ->
                                                onCharacteristicReadError(
                                                        throwable,
                                                        SafedomePeripheral.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING,
                                                        macAddress
                                                )
                                                // As with the PnP ID, an empty version string is the
                                                // listener's failure signal.
                                                getBleListener()?.onFirmwareRead(macAddress, "")
                                            })
                        }
                    }
                    BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI -> {
                        bleListener?.onFirmwareRead(
                            macAddress,
                            SDMiniPeripheral.DEFAULT_FIRMWARE_VERSION
                        )
                    }
                    else -> Log.w(TAG,"No peripheral type found")
                }
            }
            else {
                Log.w(TAG,"No peripheral type found")
            }

        } else {
            Log.e(TAG, "Bledevice map is null")
        }
    }

    override fun enableBLEClientDebugLogs() {
        // setLogLevel is static, so verbose logging applies to every RxBleClient in the process.
        RxBleClient.setLogLevel(RxBleLog.VERBOSE)
    }

    override fun readConnectionParams(macAddress: String) {
        TODO("not implemented")
    }

    @SuppressLint("CheckResult")
    override fun writeConnectionParams(macAddress: String) {
        if (bleDeviceMap[macAddress] != null) {
            val bleDevice: BLEDevice? = bleDeviceMap[macAddress]
            var connection: RxBleConnection? = null
            val peripheralType = bleDevice?.safedomeCardStatus?.peripheralType
            Log.i(TAG,"Peripheral type: $peripheralType")
            if(peripheralType != null) {
                when(peripheralType) {
                    BLEPeripheralData.BLEPERIPHERALTYPE.SAFEDOME -> {
                        connection = bleDevice?.rxBleConnection
                        // When reConnect says so, the device gets a diagnostic read instead of
                        // having its parameters rewritten.
                        if (reConnect(macAddress)) {
                            performDiagnosticRead(connection, macAddress)
                        } else {
                            // Writes the connection parameters and the FSM parameters in one
                            // commissioning step. The connection must not be null here, or the !!
                            // throws.
                            writeCommissionedState(
                                    connection!!,
                                    macAddress,
                                    SafedomePeripheral.CHARACTERISTIC_CONNECTION_PARAMETERS_UUID,
                                    SafedomePeripheral().connectionParameters.toByteArray(),
                                    SafedomePeripheral.CHARACTERISTIC_FSM_PARAMETERS_UUID,
                                    SafedomePeripheral().getFsmParameters(true).toByteArray()
                            )
                        }
                    }
                    BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI -> {

                        val connection = bleDevice?.rxBleConnection

                        var descriptor : BluetoothGattDescriptor? = null
                        // Both the key-press service and its characteristic must already be
                        // discovered. get(0) throws on an empty list, and descriptor!! throws if
                        // the notification descriptor is absent.
                        val services = bleDevice?.rxBleDeviceServices?.bluetoothGattServices?.
                        filter { s -> s.uuid.equals(SDMiniPeripheral.CHARACTERISTIC_KEY_PRESS_SRV_UUID) }

                        val c : BluetoothGattCharacteristic? = services?.get(0)?.getCharacteristic(
                                SDMiniPeripheral.CHARACTERISTIC_KEY_PRESS_UUID)

                        if (c != null) {
                            descriptor = c.getDescriptor(SDMiniPeripheral.
                            CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID)
                        }

                        if (connection != null) {
                            // For SDMINI, commissioning means enabling notifications on the
                            // key-press characteristic. On success the device is marked
                            // commissioned and then its disconnect alert is switched on. A failure
                            // is only logged, so the device stays uncommissioned.
                            connection.writeDescriptor(
                                descriptor!!,
                                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            )
                                ?.subscribeOn(Schedulers.io())
                                ?.observeOn(AndroidSchedulers.mainThread())
                                ?.subscribe(
                                    {
                                        Log.d(TAG, "Peripheral commission success")
                                        peripheralCommissionedSuccessfully(macAddress)
                                        setDeviceDisconnectAlert(macAddress, true)
                                    },
                                    { throwable ->
                                        Log.e(TAG, "writeConnectionParams failed", throwable)
                                    }
                                )
                        }
                    }
                    else -> Log.w(TAG,"No peripheral type found")
                }
            }
            else {
                Log.w(TAG,"No peripheral type found")
            }

        } else {
            Log.e(TAG, "Bledevice map is null")
        }

    }

    /**
     * Writes a one-byte alert level to the Immediate Alert service. Only SDMINI devices are
     * handled, and an unknown MAC address is ignored without logging.
     */
    @SuppressLint("CheckResult")
    private fun setDeviceDisconnectAlert(macAddress: String, enable: Boolean) {
        if (bleDeviceMap[macAddress] != null) {
            val bleDevice: BLEDevice? = bleDeviceMap[macAddress]
            var alertCharacteristic : BluetoothGattCharacteristic? = null
            val peripheralType = bleDevice?.safedomeCardStatus?.peripheralType
            Log.i(TAG,"setDeviceDisconnectAlert Peripheral type: $peripheralType")
            if(peripheralType != null) {
                when(peripheralType) {
                    BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI -> {
                        val services = bleDevice?.rxBleDeviceServices?.bluetoothGattServices
                                ?.filter { s -> s.uuid.equals(SDMiniPeripheral.IMMEDIATE_ALERT_SERVICE_UUID) }
                        // The Immediate Alert service and its alert level characteristic must be
                        // present. Otherwise get(0) or alertCharacteristic!! throws.
                        alertCharacteristic = services?.get(0)?.getCharacteristic(SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID)
                        // Starts as the disable value and is replaced only when enable is true.
                        val alertLevel = byteArrayOf(SDMiniPeripheral.DISABLE_PERIPHERAL_DISCONNECT_ALERT.toByte())
                        if (enable) alertLevel[0] = SDMiniPeripheral.ENABLE_PERIPHERAL_DISCONNECT_ALERT.toByte()

                        if (bleDevice != null) {
                            bleDevice.rxBleConnection?.writeCharacteristic(alertCharacteristic!!, alertLevel)
                                ?.subscribeOn(Schedulers.io())
                                ?.observeOn(AndroidSchedulers.mainThread())
                                ?.subscribe(
                                    {
                                        Log.d(TAG, "Disconnect alert set: $enable")
                                    },
                                    { throwable ->
                                        Log.e(TAG, "setDeviceDisconnectAlert failed", throwable)
                                    }
                                )
                        }
                    }
                    else -> {
                        Log.w(TAG,"No peripheral type found")
                    }
                }
            }
            else {
                Log.w(TAG,"No peripheral type found")
            }

        }
    }

    override fun readFastConnectionParams(macAddress: String) {
        TODO("not implemented")
    }

    override fun writeFastConnectionParams(macAddress: String) {
        TODO("not implemented")
    }

    override fun readOTAConnectionParams(macAddress: String) {
        TODO("not implemented")
    }

    override fun writeOTAConnectionParams(macAddress: String) {
        TODO("not implemented")
    }

    override fun getPercentageWritten(): Int {
        TODO("not implemented")
    }
}
