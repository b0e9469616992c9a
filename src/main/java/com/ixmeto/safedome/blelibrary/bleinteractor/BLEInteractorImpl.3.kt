package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import com.ixmeto.safedome.blelibrary.safedome.SDMiniPeripheral
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class BLEInteractorImpl : BLEInteractor {

    companion object {

        /**
         * Keyed by MAC address and must be assigned before any call here, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var bleDeviceMap: HashMap<String, BLEDevice>

        /**
         * Every method logs with TAG first, so it must be set before any call or that first log
         * throws.
         */
        lateinit var TAG: String
            private set

    }

    private var bleListener: BLEListener?=null

    override fun turnOFFDevice(macAddress: String): Single<ByteArray>? {
        Log.d(TAG, "turnOFFDevice")
        // Missing or disconnected devices get an error Single rather than null, so callers still
        // get a stream.
        if (bleDeviceMap[macAddress] == null || !isDeviceConnected(macAddress)) {
            return Single.error { Throwable("Device not found or not connected") }
        }
        val bleDevice = bleDeviceMap[macAddress]
        val peripheralType  = bleDevice
            ?.safedomeCardStatus
            ?.peripheralType
            ?: return Single.error { Throwable("Unsupported peripheral type") }

        return when(peripheralType) {
            BLEPeripheralData.BLEPERIPHERALTYPE.SAFEDOME -> {
                val byteValue = byteArrayOf(1)
                bleDevice
                ?.rxBleConnection
                ?.writeCharacteristic(SafedomePeripheral.CHARACTERISTIC_TURN_OFF_UUID, byteValue)
                    ?.flatMap{
                    // These status updates run only after the turn-off write succeeds, and only
                    // once something subscribes.
                    bleDevice.safedomeCardStatus?.cardOn = false
                    bleDevice.safedomeCardStatus?.reconnect = true
                    bleDevice.safedomeCardStatus?.updateAvailable = false
                    getBleListener()?.onDeviceTurnedOff(macAddress)
                    Single.just(byteValue)
                }?.doOnError { exception ->
                    onCharacteristicWriteError(exception, SafedomePeripheral.CHARACTERISTIC_TURN_OFF_UUID, macAddress)
                    // doOnError only observes, so the error still reaches the subscriber.
                    Single.just(exception)
                }

            }
            BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI -> {
                // get(0) throws if the list has no matching service; only a missing list gives
                // null here.
                val immediateAlertService = bleDevice?.rxBleDeviceServices?.bluetoothGattServices
                    ?.filter { it.uuid == SDMiniPeripheral.IMMEDIATE_ALERT_SERVICE_UUID }
                    ?.get(0)
                // If the characteristic is absent, the !! at the write throws at call time,
                // outside the returned Single.
                val immediateAlertCharacteristic = immediateAlertService
                    ?.getCharacteristic(SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID)

                // This catch sees only exceptions thrown while the chain is built; errors during
                // the write arrive through doOnError instead.
                try {
                    bleDevice?.rxBleDevice?.connectionState
                        ?: run {
                            Log.w(TAG, "Can't Turnoff device connection state is null: $macAddress")
                            return Single.error { Throwable("Device connection state is null") }
                        }
                    // Re-checked after the earlier isDeviceConnected test, using the library's own
                    // connection state.
                    if (!bleDevice.rxBleDevice?.connectionState?.equals(RxBleConnection.RxBleConnectionState.CONNECTED)!!) {
                        Log.w(TAG, "Can't Turnoff device is in disconnected state: $macAddress")
                        return Single.error { Throwable("Device is in disconnected state") }
                    }

                    // toByte keeps only the low 8 bits of the constant.
                    val writeByteArray = byteArrayOf(SDMiniPeripheral.TURN_OFF_PERIPHERAL.toByte())

                    return bleDevice.rxBleConnection
                        ?.writeCharacteristic(immediateAlertCharacteristic!!, writeByteArray)
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribeOn(Schedulers.io())
                        ?.flatMap { Single.just(it) }
                        ?.doOnError { exception ->
                            onCharacteristicWriteError(exception, SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID, macAddress)
                            Single.just(exception)
                        }
                } catch (ex : BleDisconnectedException){
                    Log.d(TAG,"$macAddress Device disconnected exception: $ex")
                    return Single.error { Throwable("Device disconnected") }
                }
            }else -> {
                return Single.error { Throwable("Unsupported peripheral type") }
            }
        }
    }


    override fun ringDevice(macAddress: String): Single<ByteArray>? {
        Log.d(TAG, "ringDevice")
        if (bleDeviceMap[macAddress] == null || !isDeviceConnected(macAddress)) {
            return Single.error { Throwable("Device not found or not connected") }
        }
        val bleDevice = bleDeviceMap[macAddress]

        // There is no elvis here, so a null type falls through to the else branch with the same
        // error.
        val peripheralType  = bleDevice
            ?.safedomeCardStatus
            ?.peripheralType

        Log.d(TAG,"peripheralType: $peripheralType")
        return when(peripheralType) {
            BLEPeripheralData.BLEPERIPHERALTYPE.SAFEDOME -> {
                val byteValue = byteArrayOf(2)

                bleDevice
                    ?.rxBleConnection
                    ?.writeCharacteristic(SafedomePeripheral.ORG_BLUETOOTH_ALERT_LEVEL_CHARACTERISTIC,  byteValue)
                    ?.flatMap { Single.just(byteValue) }
                    ?.doOnError { exception ->
                        onCharacteristicWriteError(exception, SafedomePeripheral.ORG_BLUETOOTH_ALERT_LEVEL_CHARACTERISTIC, macAddress)
                        Single.just(exception)
                    }
            }
            BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI -> {
                val immediateAlertService = bleDevice?.rxBleDeviceServices?.bluetoothGattServices
                    ?.filter { it.uuid == SDMiniPeripheral.IMMEDIATE_ALERT_SERVICE_UUID }
                    ?.get(0)
                val immediateAlertCharacteristic = immediateAlertService
                    ?.getCharacteristic(SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID)
                try {
                    bleDevice?.rxBleDevice?.connectionState
                        ?: run {
                            Log.w(TAG, "Can't RingDevice connection state is null: $macAddress")
                            return Single.error { Throwable("Device connection state is null") }
                        }
                    if (!bleDevice?.rxBleDevice?.connectionState?.equals(RxBleConnection.RxBleConnectionState.CONNECTED)!!) {
                        Log.w(TAG, "Can't RingDevice is in disconnected state: $macAddress")
                        return Single.error { Throwable("Device is in disconnected state") }
                    }

                    val writeByteArray = byteArrayOf(SDMiniPeripheral.START_RING_PERIPHERAL_LEVEL_HIGH.toByte())

                    return bleDevice?.rxBleConnection
                        ?.writeCharacteristic(immediateAlertCharacteristic!!, writeByteArray)
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribeOn(Schedulers.io())
                        ?.flatMap { Single.just(it) }
                        ?.doOnError { exception ->
                            onCharacteristicWriteError(exception, SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID, macAddress)
                            Single.just(exception)
                        }
                }catch (ex: BleDisconnectedException) {
                    Log.d(TAG,"$macAddress Device disconnected exception: $ex")
                    return Single.error { Throwable("Device disconnected") }
                }
            }else -> {
                return Single.error { Throwable("Unsupported peripheral type") }
            }
        }


    }
}
