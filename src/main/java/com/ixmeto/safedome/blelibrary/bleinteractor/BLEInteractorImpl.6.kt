package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import com.ixmeto.safedome.blelibrary.safedome.SDMiniPeripheral
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData.BLEPERIPHERALTYPE
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BLEInteractorImpl : BLEInteractor {

    private var bleListener: BLEListener? = null

    companion object {
        val TAG = BLEInteractorImpl::class.java.simpleName

        /**
         * Holds the devices by MAC address; an entry is removed
         * from the map when its peripheral is decommissioned
         */
        var bleDeviceMap = HashMap<String, BLEDevice?>()
    }

    private fun unlinkBLEDevice(macAddress: String) {
        Log.d(TAG, "unlinkBLEDevice: $macAddress")
        // The only write is the default FSM parameters, and only while the device is connected.
        // Card data is deleted on success and on failure of that write, so a connected device is
        // always removed once the write finishes.
        if (bleDeviceMap[macAddress] != null) {
            val device = bleDeviceMap[macAddress]
            Log.d(TAG, "unlinkBLEDevice: $macAddress : ${device?.rxBleDevice?.connectionState}")
            try {
                if (
                    device?.rxBleDevice?.connectionState.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {

                    device?.rxBleConnection?.writeCharacteristic(SafedomePeripheral.CHARACTERISTIC_FSM_PARAMETERS_UUID,
                        SafedomePeripheral.DEFAULT_FSM_PARAMETERS.toByteArray()
                    )
                        ?.doOnError {
                            Log.e(TAG, "doOnError unlinkBLEDevice")
                        }
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({
                            deleteCardData(macAddress, true)
                        }, {
                            onCharacteristicWriteError(it,
                                SafedomePeripheral.CHARACTERISTIC_FSM_PARAMETERS_UUID,
                                macAddress)
                            deleteCardData(macAddress, true)
                        })
                } else {
                    Log.d(TAG, "Device disconnected: $macAddress")
                    deleteCardData(macAddress, true)
                }
            } catch (e: BleDisconnectedException) {
                Log.d(TAG, "$macAddress Device disconnected exception: $e")
            }
        } else {
            Log.d(TAG, "Device is not present: $macAddress")
        }
    }

    /**
     * unlinks the device
     */
    override fun unLinkDevice(macAddress: String): Single<ByteArray>? {
        Log.d(TAG, "unLinkDevice: $macAddress")
        if (bleDeviceMap[macAddress] != null) {
            val device = bleDeviceMap[macAddress]
            val peripheralType = device?.safedomeCardStatus?.peripheralType
            var result: Single<ByteArray>? = null

            Log.d(TAG,
                "unlinkBLEDevice: $macAddress : ${device?.rxBleDevice?.connectionState}")
            when(peripheralType){
                BLEPERIPHERALTYPE.SAFEDOME -> {
                    try {
                        // A connected device gets the default FSM parameters written before its
                        // data is deleted. In any other state, including a null state, the data is
                        // deleted at once and a one-byte zero array is returned.
                        if (device?.rxBleDevice?.connectionState!=null) {
                            if (device.rxBleDevice?.connectionState!!.equals(
                                    RxBleConnection.RxBleConnectionState.CONNECTED)) {
                                // Nothing is written until the caller subscribes, so for a
                                // connected device the card data stays in the map until the
                                // returned Single runs.
                                result =
                                    device.rxBleConnection?.writeCharacteristic(SafedomePeripheral.CHARACTERISTIC_FSM_PARAMETERS_UUID,
                                        SafedomePeripheral.DEFAULT_FSM_PARAMETERS.toByteArray()
                                    )
                                        ?.observeOn(AndroidSchedulers.mainThread())
                                        ?.subscribeOn(Schedulers.io())
                                        ?.flatMap {
                                            deleteCardData(macAddress, true)
                                            Log.d(TAG, "unLinkDevice success: $macAddress")
                                            Single.just(it)
                                        }?.doOnError {
                                            onCharacteristicWriteError(it,
                                                SafedomePeripheral.CHARACTERISTIC_FSM_PARAMETERS_UUID,
                                                macAddress)
                                            deleteCardData(macAddress, true)
                                            Single.just(it)
                                        }

                            } else
                            {
                                Log.d(TAG, "unLinkDevice is in disconnected state: $macAddress")
                               deleteCardData(macAddress, true)
                                result = Single.just(ByteArray(1))

                            }
                        }else{
                            Log.d(TAG, "unLinkDevice connection state is null: $macAddress")
                            deleteCardData(macAddress, true)
                                result =  Single.just(ByteArray(1))

                        }
                    }catch (e: BleDisconnectedException) {
                        Log.d(TAG, "$macAddress Device disconnected exception: $e")
                        result = Single.error { Throwable("Exception occurred") }
                    }
                    return result
                }
                // The SDMini is stopped by writing the stop value to the alert level
                // characteristic of the immediate alert service, not by writing FSM parameters.
                BLEPERIPHERALTYPE.SDMINI ->{

                    val alertServices = device?.rxBleDeviceServices?.bluetoothGattServices
                        ?.filter { it.uuid.equals(SDMiniPeripheral.IMMEDIATE_ALERT_SERVICE_UUID) }
                    val alertCharecteristics = alertServices
                        ?.get(0)?.getCharacteristic(SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID)

                    try {
                        if (device?.rxBleDevice?.connectionState!=null) {
                            if (device.rxBleDevice?.connectionState!!.equals(
                                    RxBleConnection.RxBleConnectionState.CONNECTED)) {

                                val stopLevel = byteArrayOf(SDMiniPeripheral.STOP_BLE_PERIPHERAL.toByte())

                                result =
                                    device.rxBleConnection?.writeCharacteristic(alertCharecteristics!!,stopLevel)
                                        ?.observeOn(AndroidSchedulers.mainThread())
                                        ?.subscribeOn(Schedulers.io())
                                        ?.flatMap {
                                            deleteCardData(macAddress, true)
                                            Log.d(TAG, "unLinkDevice success: $macAddress")
                                            Single.just(it)
                                        }?.doOnError {
                                            onCharacteristicWriteError(it,
                                                SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID,
                                                macAddress)
                                            deleteCardData(macAddress, true)
                                            Single.just(it)
                                        }

                            } else
                            {
                                Log.w(TAG, "unLinkDevice is in disconnected state: $macAddress")
                                deleteCardData(macAddress, true)
                                result = Single.just(ByteArray(1))

                            }
                        }else{
                            Log.w(TAG, "unLinkDevice connection state is null: $macAddress")
                            deleteCardData(macAddress, true)
                                result =  Single.just(ByteArray(1))

                        }
                    }catch (e: BleDisconnectedException) {
                        Log.d(TAG, "$macAddress Device disconnected exception: $e")
                        result = Single.error { Throwable("Exception occurred") }
                    }
                    return result

                }
            }

            // A peripheral type that matches neither branch, including a null type, gets an error
            // and keeps its map entry.
            return Single.error { Throwable("Exception occurred") }
        }
        // A MAC address with no entry gets an error, and nothing is written or removed.
        return Single.error { Throwable("Exception occurred") }
    }

    /**
     * delete card data on disconnection
     */
    private fun deleteCardData(macAddress: String, notify: Boolean) {
        Log.d(TAG, "deleteCardData")
        val device = bleDeviceMap[macAddress]
        device?.safedomeCardStatus?.cardLinked = false
        // The state listener is disposed and cleared before the connection, so it does not report
        // the disconnect that disposing the connection causes.
        device?.connectionStateListener?.dispose()
        device?.connectionStateListener = null
        val connection = bleDeviceMap[macAddress]?.connectionDisposable
        if (connection != null) {
            connection.dispose()
            Log.d(TAG, "Connection disposed sucessfully: ${connection.isDisposed}")
        } else {
            Log.d(TAG, "Connection is null/disposed already")
        }

        Log.d(TAG, "bleDeviceMap b4: ${bleDeviceMap.size}")
        // When notify is false the current entry is written back unchanged, so only the notify
        // path below removes the device.
        device.let {
            bleDeviceMap.put(macAddress , it)
        }
        // Removal and the listener callback come after both subscriptions are disposed, so the
        // listener never sees a decommissioned device whose subscriptions are still live.
        if(notify) {
            bleDeviceMap.remove(macAddress)
            bleListener?.onPeriPheralDeCommissioned(macAddress, true)
        }
        Log.d(TAG, "bleDeviceMap a4: ${bleDeviceMap.size}")

    }

    override fun disconnect(macAddress: String) {
        unlinkBLEDevice(macAddress)
    }

    override fun setBLEListener(listener: BLEListener) {
        Log.d(TAG, "setBLEListener")
        bleListener = listener
    }

    override fun readBatteryLevel(macAddress: String) {
        if (bleDeviceMap[macAddress] != null) {
            val device = bleDeviceMap[macAddress]
            // The read runs on the io scheduler. Results and listener callbacks arrive on the main
            // thread.
            device?.rxBleConnection?.readCharacteristic(SafedomePeripheral.ORG_BLUETOOTH_CHARACTERISTIC_BATTERY_LEVEL)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnError{
                    Log.e(TAG,"doOnError readBatteryLevel")
                    sendDisconnection(macAddress,"Readbattery failed")
                }
                ?.subscribe(
                    {
                        readBattery(it, macAddress)
                    },
                    {
                        // A level of -1 marks a failed read, not a real battery value.
                        getBleListener()?.onBatteryRead(macAddress, -1)
                        onCharacteristicReadError(it,
                            SafedomePeripheral.ORG_BLUETOOTH_CHARACTERISTIC_BATTERY_LEVEL,
                            macAddress)
                    }
                )
        } else {
            Log.d(TAG, "Bledevice map is null")
        }
    }

}
