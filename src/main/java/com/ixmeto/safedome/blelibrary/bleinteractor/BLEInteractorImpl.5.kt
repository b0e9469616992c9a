package com.ixmeto.safedome.blelibrary.bleinteractor

import android.os.Handler
import android.util.Log
import com.ixmeto.safedome.blelibrary.safedome.FsmParameters
import com.ixmeto.safedome.blelibrary.safedome.SDMiniPeripheral
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData
import com.ixmeto.safedome.blelibrary.util.BluetoothConstants
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleGattCallbackTimeoutException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

class BLEInteractorImpl : BLEInteractor {

    private var bleListener: BLEListener? = null

    //to keep track of bledevice connections
    companion object {
        val TAG: String = BLEInteractorImpl::class.java.simpleName
        /**
         * Shared by every instance and keyed by MAC address, so all lookups below see the same
         * device state.
         */
        var bleDeviceMap: HashMap<String, BLEDevice> = HashMap()

    }

    internal fun sendDisconnection(macAddress: String, msg: String) {

        bleListener?.onMonitorConnectionError(macAddress,BLEListener.SAFEDOMESTATUS.DISCONNECTED,msg)
    }

    private fun onServicesDiscovered(rxBleDeviceServices: RxBleDeviceServices, macAddress: String) {

        Log.d(TAG, "onServicesDiscovered: " + macAddress)
        // Services are stored, and the listener told, only for devices already in the map.
        if(bleDeviceMap[macAddress] != null) {

            bleDeviceMap[macAddress]?.rxBleDeviceServices = rxBleDeviceServices
            bleListener?.onServiceDiscovered(macAddress)
        }
        else{
            Log.d(TAG,"BleDeviceHashmap is null")
        }
    }

    override fun enableBatteryNotification(macAddress: String): Observable<Observable<ByteArray>>? {

        var readBatteryObservNotify : Observable<Observable<ByteArray>>?= null
        Log.d(TAG, "enableBatteryNotification")

        // Returns null when the device is unknown or not connected. The outer observable emits the
        // notification stream once notifications are set up on the peripheral.
        if((bleDeviceMap[macAddress] !=null) && isDeviceConnected(macAddress)) {

            val peripheralType = bleDeviceMap[macAddress]?.safedomeCardStatus?.peripheralType
            Log.d(TAG, "peripheralType: " +peripheralType)

            when (peripheralType) {
                BLEPeripheralData.BLEPERIPHERALTYPE.SAFEDOME -> {
                    readBatteryObservNotify = bleDeviceMap[macAddress]?.rxBleConnection?.setupNotification(SafedomePeripheral.ORG_BLUETOOTH_CHARACTERISTIC_BATTERY_LEVEL)
                }

                // This peripheral type has no battery characteristic, so callers get null just as
                // for an unknown device.
                BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI -> {
                    Log.w(TAG, "GATT Profile not supported")
                    readBatteryObservNotify = null
                }
                else -> {
                    Log.w(TAG, "No peripheral type found")
                    readBatteryObservNotify = null
                }

            }
        }
        else{
            Log.d(TAG,"BleDeviceHashmap is null or not connected.cannot enable enableBatteryNotification")

            readBatteryObservNotify = null
        }

        return readBatteryObservNotify
    }

    override fun enableDeviceAlertNotification(macAddress: String):Observable<Observable<ByteArray>>? {

        var readDeviceAlertNotify : Observable<Observable<ByteArray>>?= null
        Log.d(TAG, "enableDeviceAlertNotification")

        if((bleDeviceMap[macAddress] !=null) && isDeviceConnected(macAddress)) {

            val peripheralType = bleDeviceMap[macAddress]?.safedomeCardStatus?.peripheralType
            Log.d(TAG, "peripheralType: " +peripheralType)

            when (peripheralType) {

                BLEPeripheralData.BLEPERIPHERALTYPE.SAFEDOME -> {

                readDeviceAlertNotify =  bleDeviceMap[macAddress]?.rxBleConnection?.setupNotification(SafedomePeripheral.ORG_BLUETOOTH_ALERT_LEVEL_CHARACTERISTIC)
                }

                // This type has no alert-level characteristic, so key-press notifications are used
                // for alerts instead.
                BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI -> {
                    readDeviceAlertNotify = bleDeviceMap[macAddress]?.rxBleConnection?.setupNotification(SDMiniPeripheral.CHARACTERISTIC_KEY_PRESS_UUID)
                }

                else -> {
                    Log.w(TAG, "No peripheral type found")
                    readDeviceAlertNotify = null
                }
            }
        }
        else{
            Log.d(TAG,"BleDeviceHashmap is null or not connected.cannot enable enableDeviceAlertNotification")

                    readDeviceAlertNotify = null
        }

        return readDeviceAlertNotify
    }

    internal fun onCharacteristicWriteError(throwable: Throwable, uuid: UUID, macAddress: String) {
        Log.e(TAG, "onCharacteristicWriteError error: ${uuid}: $macAddress: $throwable")

        // Only failures on the FSM or connection parameter characteristics report commissioning as
        // failed. Other UUIDs are only logged.
        if(SafedomePeripheral.CHARACTERISTIC_FSM_PARAMETERS_UUID.equals(uuid)){

            bleListener?.onPeriPheralCommissioned(macAddress, false)

        }else if(SafedomePeripheral.CHARACTERISTIC_CONNECTION_PARAMETERS_UUID.equals(uuid)){

            bleListener?.onPeriPheralCommissioned(macAddress, false)
        }
    }

    private fun onCharacteristicReadError(throwable: Throwable, uuid: UUID, macAddress: String) {
        Log.e(TAG, "onCharacteristicReadError error: ${uuid}: $macAddress : $throwable")
    }

    private fun onEnableNotificationError(throwable: Throwable, uuid: UUID, macAddress: String) {
        Log.d(TAG, "onEnableNotificationError error: ${uuid}: $macAddress : $throwable")
    }

    fun readBattery(bytes: ByteArray, macAddress: String) {
        Log.d(TAG, "ReadBattery: " + BluetoothConstants.convertByteArrayToInt(bytes))

        // The level is stored and reported only for known devices. For unknown ones it is just
        // logged.
        if(bleDeviceMap[macAddress] != null) {

            bleDeviceMap[macAddress]?.safedomeCardStatus?.batterylevel = BluetoothConstants.convertByteArrayToInt(bytes)
            bleListener?.onBatteryRead(macAddress, BluetoothConstants.convertByteArrayToInt(bytes))
        }
        else{
            Log.d(TAG,"BLE device hashmap is null")
        }

    }

    // Unknown devices never reconnect
    private fun reConnect(macAddress:String):Boolean{

        if (bleDeviceMap[macAddress] == null) {
            return false
        }
        val isReConnect = bleDeviceMap[macAddress]?.safedomeCardStatus?.isReconnect
        // Only devices already in the map can reconnect. The flag is set true once commissioning
        // succeeds, in verifyFsmParams and peripheralCommissionedSuccessfully.
        return isReConnect!!
    }

    private fun performDiagnosticRead(connection: RxBleConnection?, macAddress: String){

        Log.d(TAG, "performDiagnosticRead: " + macAddress)

        // doOnError sits after observeOn, so the disconnection notice is sent on the main thread,
        // before the error consumer logs the failure.
        connection?.readCharacteristic(SafedomePeripheral.CHARACTERISTIC_FSM_PARAMETERS_UUID)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnError {
                    Log.e(TAG, "doOnError performDiagnosticRead")
                    sendDisconnection(macAddress,"performDiagnosticRead failed")
                }
                ?.subscribe(
                        { readValue -> verifyFsmParams(readValue, connection, macAddress) },
                        { throwable -> onCharacteristicReadError(throwable, SafedomePeripheral.CHARACTERISTIC_FSM_PARAMETERS_UUID, macAddress ) }
                )
    }

    private fun verifyFsmParams(bytes: ByteArray, connection: RxBleConnection?, macAddress: String) {

        // If the stored FSM parameters already match the commissioned ones, only the connection
        // parameters are written. Otherwise both characteristics are rewritten in order.
        if (SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS.equals(FsmParameters.Companion.fromByteArray(bytes))) {
            Log.d(TAG, "Fsm params are intact: " + FsmParameters.Companion.fromByteArray(bytes))
            connection?.writeCharacteristic(SafedomePeripheral.CHARACTERISTIC_CONNECTION_PARAMETERS_UUID, SafedomePeripheral.DEFAULT_CONNECTION_PARAMETERS.toByteArray())
                    ?.doOnError{
                        Log.e(TAG, "doOnError verifyFsmParams")
                        sendDisconnection(macAddress,"connectionparams write failed")
                    }
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            { writeValue->
                                Log.d(TAG, "Connection Params written successfully")
                                // On this path cardLinked is not set, unlike
                                // peripheralCommissionedSuccessfully.
                                getBleListener()?.onPeriPheralCommissioned(macAddress, true)
                                bleDeviceMap[macAddress]?.safedomeCardStatus?.isReconnect = true
                                setConnectionProgressFlag(macAddress,false)
                            },
                            {throwable -> onCharacteristicWriteError( throwable,SafedomePeripheral.CHARACTERISTIC_CONNECTION_PARAMETERS_UUID, macAddress)}
                    )

        } else {
            Log.d(TAG, "Fsm params got modified: " + FsmParameters.Companion.fromByteArray(bytes))
            writeCommissionedState(
                    connection, macAddress,
                    SafedomePeripheral.CHARACTERISTIC_FSM_PARAMETERS_UUID, SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS.toByteArray(),
                    SafedomePeripheral.CHARACTERISTIC_CONNECTION_PARAMETERS_UUID, SafedomePeripheral.DEFAULT_CONNECTION_PARAMETERS.toByteArray())
        }
    }

    /**
     * The second write starts only after the first one succeeds. If either write fails, doOnError
     * sends a disconnection first, then the error consumer reports commissioning as failed.
     */
    private fun writeCommissionedState(connection: RxBleConnection?, macAddress: String, uuid1: UUID, uuid1Bytes: ByteArray, uuid2: UUID, uuid2Bytes: ByteArray) {
        Log.d(TAG, "write $uuid1 start")
        connection?.writeCharacteristic(uuid1, uuid1Bytes)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnError{
                    Log.e(TAG, "doOnError uuid1")
                    sendDisconnection(macAddress,"write error on $uuid1")
                }
                ?.subscribe(
                        { bytes ->
                            Log.d(TAG, "Fsm params write success: $uuid1")
                            connection?.writeCharacteristic(uuid2, uuid2Bytes)
                                    ?.subscribeOn(Schedulers.io())
                                    ?.observeOn(AndroidSchedulers.mainThread())
                                    ?.doOnError {
                                        Log.e(TAG, "doOnError uuid2")
                                        sendDisconnection(macAddress,"write error on $uuid2")
                                    }
                                    ?.subscribe(
                                            {bytes ->
                                                peripheralCommissionedSuccessfully(macAddress)
                                            },
                                            {throwable -> onCharacteristicWriteError(throwable,uuid2, macAddress )})

                        },
                        {throwable -> onCharacteristicWriteError( throwable,uuid1,macAddress )})

    }

    internal fun peripheralCommissionedSuccessfully(macAddress: String) {
        bleDeviceMap[macAddress]?.safedomeCardStatus?.isReconnect = true
        bleDeviceMap[macAddress]?.safedomeCardStatus?.cardLinked = true
        bleListener?.onPeriPheralCommissioned(macAddress, true)

    }

    private fun setErrorHandler(error: Throwable) {

        // Installs a process-wide handler that only logs. RxJava errors with no subscriber left to
        // receive them no longer reach the default handler, which would rethrow them.
        RxJavaPlugins.setErrorHandler { throwable ->
            Log.e(TAG, "RxJava error: $throwable")
        }
    }

    private fun onConnectionFailure(macAddress: String, throwable: Throwable, pnpId:String) {

            Log.d(TAG, "onConnectionFailure throwable: " + throwable.toString())

            // Cleared for every failure type, including ones not matched below.
            setConnectionProgressFlag(macAddress,false)

            // Only these three exception types get handling. Any other throwable is only logged.
            if(throwable is BleGattCallbackTimeoutException){

                Log.d(TAG, "BleGattCallbackTimeoutException occured for $macAddress" + " so do a reconnect " )

                bleListener?.onBLEGATTimeoutException(macAddress, true, pnpId)

                //to dispose of the BLE connection
                val handler = Handler()
                // Disposal runs 5000 ms after the listener hears of the timeout. It runs on the
                // Looper of the thread that created this Handler.
                handler.postDelayed({
                    disposeConnection(macAddress)
                }, 5000);
            }
            else if(throwable is BleAlreadyConnectedException){
                // An existing connection to this address is dropped and a new one is attempted
                // with reconnect set to true.
                deleteandReconnect(macAddress,true,pnpId)
            }
            else if(throwable is BleDisconnectedException){
                sendDisconnection(macAddress,"BleDisconnectedException")
            }
    }

    internal fun disposeConnection(macAddress: String) {
        if (bleDeviceMap[macAddress] != null) {
            Log.d(TAG, "Dispose connection when hit bad state: " + macAddress)
            // Disposing the connection subscription ends the connection. The device entry stays in
            // the map.
            val connectionDisposable: Disposable? = bleDeviceMap[macAddress]?.connectionDisposable
            connectionDisposable?.dispose()
            Log.d(TAG, "Disposed connection successfully: " + connectionDisposable?.isDisposed)
        }
        else {
            Log.d(TAG, "bledevice is null Dispose connection onBLEGATTTException: " + macAddress)
        }
    }

    /**
     * One read per interval tick. Errors are only logged, so the interval keeps running after a
     * failed read.
     */
    private fun readRssi_(connection: RxBleConnection?, macAddress: String)  {

        connection?.readRssi()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        { rssi -> updateRssi(rssi, macAddress) },
                        { throwable -> Log.e(TAG, "readRssi_ error: $throwable") }
                )
    }

    private fun readRssi(connection: RxBleConnection?, macAddress: String, readInterval: Long) {
        Log.d(TAG, "readRssi: " + macAddress)

        if(bleDeviceMap[macAddress] != null) {
            // Returns early when a periodic read is already running, so repeated calls don't stack
            // a second interval on the same device.
            if(bleDeviceMap[macAddress]?.rssiDisposable != null){

                Log.w(TAG,"Rssi read observable exists so ignore this")
                return
            }
        }

        // Reads once right away and starts the periodic read only after that read succeeds. With
        // readInterval = 1000, the next reads come at about 1 s, 2 s, 3 s after the first. If the
        // first read fails, no interval is started.
        connection?.readRssi()
                ?.doOnError { throwable ->
                    Log.e(TAG, "doOnError readRssi: $macAddress: $throwable")
                }
                ?.subscribe(
                        { rssi ->
                            updateRssi(rssi, macAddress)
                            // keep reading the rssi periodically
                            bleDeviceMap[macAddress]?.rssiDisposable = Observable.interval(readInterval, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe { readRssi_(connection, macAddress) }
                        },

                 { throwable -> Log.e(TAG, "readRssi error: $macAddress: $throwable") }
                )
    }

    internal fun rssireadError(macAddress: String) {

        bleListener?.onRssiReadError(macAddress)
    }

    internal fun updateRssi(rssi: Int, macAddress: String) {

        Log.d(TAG, "Rssi: $macAddress: $rssi")
        bleListener?.onRssiReceived(macAddress, rssi, true)
    }

}
