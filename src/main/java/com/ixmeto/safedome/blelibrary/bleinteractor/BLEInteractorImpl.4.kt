package com.ixmeto.safedome.blelibrary.bleinteractor

import android.os.Handler
import android.util.Log
import com.ixmeto.safedome.blelibrary.safedome.SDMiniPeripheral
import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData
import com.ixmeto.safedome.blelibrary.util.BluetoothConstants
import com.ixmeto.safedome.blelibrary.util.Constants
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

/**
 * Drives BLE operations and reconnection for devices kept in the shared bleDeviceMap, keyed by MAC
 * address.
 */
class BLEInteractorImpl : BLEInteractor {

    companion object{
        var TAG :String = BLEInteractorImpl::class.java.simpleName
            private set

        /**
         * Shared by every instance because it lives in the companion object. A key mapped to null
         * is treated the same as a missing key.
         */
        var bleDeviceMap:HashMap<String, BLEDevice?> = HashMap()
    }

    private var bleListener:BLEListener? = null
    private  var otaUpdateInProgress:Boolean =  false
    /**
     * An empty string means no device is being tracked for reconnect after OTA.
     */
    private var OTAProgressDevice: String = ""
    private var isScanInProgress = false
    /**
     * A single counter shared by all devices, not kept per MAC address.
     */
    private var otaTryReconnect = 0

    /**
     * Returns null if the device is unknown or not connected, if it is SAFEDOME, or if its type is
     * missing or any other type. Returns an error Single if the connection state is null or not
     * CONNECTED.
     */
    override fun stopRingDevice(macAddress: String): Single<ByteArray>? {
        Log.d(TAG,"stopRingDevice")

        if(BLEInteractorImpl.bleDeviceMap[macAddress] != null && isDeviceConnected(macAddress)){
            val bleDevice = BLEInteractorImpl.bleDeviceMap[macAddress]
            val peripheralType = bleDevice?.safedomeCardStatus?.peripheralType
            Log.d(TAG,"peripheralType: $peripheralType")
            peripheralType?.let {
                when(peripheralType){
                    BLEPeripheralData.BLEPERIPHERALTYPE.SAFEDOME-> {
                        Log.w(TAG,"GATT operation not supported")
                        return null
                    }
                    BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI-> {
                        val service = bleDevice?.rxBleDeviceServices?.bluetoothGattServices?.filter {
                            it.uuid == SDMiniPeripheral.IMMEDIATE_ALERT_SERVICE_UUID
                        }?.get(0)
                        val characteristic = service?.getCharacteristic(SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID);

                        try {
                            bleDevice?.rxBleDevice?.connectionState?.run {
                                if (bleDevice?.rxBleDevice?.connectionState?.equals(RxBleConnection.RxBleConnectionState.CONNECTED)!!) {
                                    val ringStopByteArray = byteArrayOf(SDMiniPeripheral.STOP_RING_PERIPHERAL.toByte())
                                    // The write runs on the io scheduler and its result is
                                    // delivered on the main thread. The flatMap passes the
                                    // response through unchanged.
                                    return bleDevice?.rxBleConnection?.writeCharacteristic(characteristic!!, ringStopByteArray)?.observeOn(AndroidSchedulers.mainThread())?.subscribeOn(Schedulers.io())?.flatMap(Function<ByteArray, Single<ByteArray>> { response ->
                                        Log.d(TAG, "$macAddress Ring Write Received")
                                        Single.just(response)
                                    })?.doOnError { throwable : Throwable ->
                                        onCharacteristicWriteError(throwable, SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID,macAddress)
                                        // doOnError only observes the failure; its return value is
                                        // ignored and the error still reaches the subscriber.
                                        Single.just(throwable)
                                    }
                                } else {
                                    Log.w(TAG, "Can't StopRingDevice is in disconnected state: $macAddress")
                                    return Single.error<ByteArray>(Callable { Throwable("StopRingDevice device is disconnected") })
                                }
                            }?:run {
                                Log.w(TAG,"Can't StopRingDevice connection state is null: $macAddress")
                                return Single.error<ByteArray>(Callable { Throwable("StopRingDevice connection state is null") })
                            }
                        }catch (e:BleDisconnectedException){
                            Log.d(TAG,"$macAddress Device disconnected exception: ${e.toString()}")
                            return Single.error<ByteArray>(Callable { Throwable("StopRingDevice device disconnected exception") })
                        }
                    }
                    else -> {}
                }
            }
            // Reached when the peripheral type is null or matches no branch with its own return.
            Log.w(TAG,"No peripheral type found")
            return null
        }
        Log.w(TAG,"stopRingDevice no monitor exists")
        return null
    }

    /**
     * False when there is no entry, no rxBleDevice, or any state other than CONNECTED.
     */
    private fun isDeviceConnected(macAddress: String) : Boolean{
        val returnValue = bleDeviceMap[macAddress]?.rxBleDevice?.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
        return returnValue
    }

    /**
     * Forwards every state to the listener. On DISCONNECTED it either reconnects or tears the
     * connection down.
     */
    private fun onConnectionStateChange(newState:RxBleConnection.RxBleConnectionState, macAddress: String){
        // This only logs; processing continues either way.
        if(!BluetoothConstants.isBluetoothEnabled && !Constants.INSTANT_RECONNECT_ENABLED){
            Log.d(TAG, "onConnectionStateChange: Bluetooth not enabled: $macAddress")
        }
        when(newState){
            RxBleConnection.RxBleConnectionState.CONNECTED->{
                Log.d(TAG, "onConnectionStateChange of $macAddress :${newState.toString()}")
                bleListener?.onStateChange(macAddress, BLEListener.SAFEDOMESTATUS.CONNECTED)
            }
            RxBleConnection.RxBleConnectionState.CONNECTING->{
                bleListener?.onStateChange(macAddress, BLEListener.SAFEDOMESTATUS.CONNECTING)
                Log.d(TAG, "onConnectionStateChange of $macAddress :${newState.toString()}")
            }
            RxBleConnection.RxBleConnectionState.DISCONNECTING->{
                Log.d(TAG, "onConnectionStateChange of $macAddress :${newState.toString()}")
                bleListener?.onStateChange(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTING)
            }
            RxBleConnection.RxBleConnectionState.DISCONNECTED->{
                Log.d(TAG, "onConnectionStateChange of $macAddress :${newState.toString()}")
                bleListener?.onStateChange(macAddress, BLEListener.SAFEDOMESTATUS.DISCONNECTED)
                Log.d(TAG, "is Scan in progress : $isScanInProgress")
                // While a scan runs, all DISCONNECTED handling is re-run after the delay, so the
                // listener gets DISCONNECTED again on each retry. Handler() binds to the calling
                // thread's Looper, so this needs a thread that has one.
                if(isScanInProgress){
                    Log.d(TAG, "Scan in progress schedule after 30 secs")
                    Handler().postDelayed(Runnable {
                        onConnectionStateChange(newState, macAddress)
                    }, Constants.SCHEDULE_RECONNECT_DELAY)
                    return
                }
                if(otaUpdateInProgress){
                    Log.d(TAG, "Ota Macaddress: $macAddress, $OTAProgressDevice")
                }
                // Reconnect when instant reconnect is on, or when this device is the one tracked
                // for OTA.
                if(BLEInteractorImpl.bleDeviceMap[macAddress] != null && (Constants.INSTANT_RECONNECT_ENABLED || OTAProgressDevice.equals(macAddress))){
                    try{
                        val bleDeviceData =  BLEInteractorImpl.bleDeviceMap[macAddress]
                        setConnectionProgressFlag(macAddress,true)

                        Log.d(TAG, "OTA reconnect try count: $otaTryReconnect , OTA progress device: $OTAProgressDevice")
                        // Stop tracking the OTA device once its reconnect attempts are used up
                        if(otaTryReconnect > Constants.MAX_RECONNECT_AFTER_OTA && OTAProgressDevice.equals(macAddress)){
                            OTAProgressDevice = ""
                            otaTryReconnect = 0
                        }else{
                            // Any reconnect increments the counter. If MAX_RECONNECT_AFTER_OTA
                            // were 3, the count would go 0→1→2→3→4, and the fifth disconnect would
                            // clear tracking. That attempt still reconnects.
                            otaTryReconnect = otaTryReconnect + 1
                        }

                        // The card is marked off until onConnectionReceived sets it on again.
                        bleDeviceData?.safedomeCardStatus?.setCardOn(false)
                        // Reconnect only linked cards that were not turned off. A null card status
                        // throws here and lands in the generic catch, so nothing further happens.
                        if(bleDeviceData?.safedomeCardStatus?.isCardLinked!! && !bleDeviceData?.safedomeCardStatus?.isCardTurnedOFF!!){
                            // The previous connection is disposed first because RxAndroidBle
                            // rejects a second establishConnection while one is still subscribed.
                            if(bleDeviceData?.connectionDisposable != null){
                                if(!bleDeviceData?.connectionDisposable?.isDisposed!!){
                                    bleDeviceData?.connectionDisposable?.dispose()
                                    bleDeviceData.connectionDisposable = null
                                    Log.d(TAG, "onConnectionStateChange Connection Disposed: $macAddress")
                                }else {
                                    Log.d(TAG, "onConnectionStateChange: Connection disposed Already")
                                    bleDeviceData?.connectionDisposable = null
                                }
                            }else{
                                printmsg("onConnectionStateChange disposable is null")
                            }
                            // autoConnect false makes a direct connection attempt instead of
                            // waiting for the device to advertise.
                            bleDeviceData?.connectionDisposable = bleDeviceData?.rxBleDevice?.establishConnection(false)
                                    ?.doOnError { throwable ->
                                        Log.w(TAG, "establishConnection error: ${throwable.message}")
                                    }
                                    ?.subscribeOn(Schedulers.io())
                                    ?.observeOn(AndroidSchedulers.mainThread())
                                    ?.subscribe(
                                            {
                                                onConnectionReceived(it,macAddress)
                                            },
                                            {
                                                // SDMINI failures report the default PnP ID; other
                                                // types report an empty string.
                                                val pnpId = if(bleDeviceData?.safedomeCardStatus?.peripheralType?.equals(BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI)!!) {
                                                    Log.i(TAG, "SDmini device found")
                                                    SDMiniPeripheral.DEFAULT_PNP_ID
                                                }else
                                                    ""
                                                onConnectionFailure(macAddress,it,pnpId)
                                            })

                            Log.d(TAG, "onConnectionStateChange reconnect: $macAddress :${bleDeviceData?.safedomeCardStatus?.isReconnect}")
                            BLEInteractorImpl.bleDeviceMap[macAddress] = bleDeviceData

                        }else{
                            deleteCardData(macAddress,true)
                            Log.d(TAG,"Card unliked..so no need to trigger connect!!")
                        }

                    }catch (e:BleDisconnectedException){
                        Log.w(TAG,"$macAddress onConnectionStateChange Device disconnected exception: ${e.toString()}")

                    }catch (e:Exception){
                        Log.w(TAG,"$macAddress onConnectionStateChange exception: ${e.toString()}")
                    }

                } else if(BLEInteractorImpl.bleDeviceMap[macAddress] != null && !Constants.INSTANT_RECONNECT_ENABLED){
                    try{
                        val bleDevice =  BLEInteractorImpl.bleDeviceMap[macAddress]
                        bleDevice?.connectionStateListener?.run {
                            this.dispose()
                            Log.d(TAG,"Disposed connectionStateListener: ${this.isDisposed}")
                            bleDevice.connectionStateListener = null
                        }
                        bleDevice?.connectionDisposable?.run {
                            this.dispose()
                            Log.d(TAG,"Disposed connectionDisposable: ${this.isDisposed}")
                            bleDevice.connectionDisposable = null
                        }
                        setConnectionProgressFlag(macAddress,false)
                        BLEInteractorImpl.bleDeviceMap[macAddress] = bleDevice
                    }catch (e:Exception){
                        Log.e(TAG,"Exception: ${e.message}")
                    }
                }else{
                    Log.d(TAG,"BleDevice data is null or instant reconnect is ${Constants.INSTANT_RECONNECT_ENABLED}")
                }
            }
        }
    }

    /**
     * Returns Log.w's result so it can be used as an expression.
     */
    private fun printmsg( msg:String ):Int{
        return Log.w(TAG,msg)
    }

    /**
     * Stores the new connection and resets card state before discovering services. With no map
     * entry, the connection is neither stored nor used.
     */
    private fun onConnectionReceived(connection:RxBleConnection, macAddress: String){

        Log.d(TAG, "onConnectionReceived: $macAddress")
        if(bleDeviceMap[macAddress] != null){
            val bleDevice =  bleDeviceMap[macAddress]

            bleDevice?.rxBleConnection = connection
            bleDevice?.safedomeCardStatus?.setCardOn(true)
            bleDevice?.safedomeCardStatus?.setTrunonState("TURNOFF")
            bleDevice?.safedomeCardStatus?.setLinkState("UNLINK")
            bleDevice?.safedomeCardStatus?.setCardTurnedOFF(false)
            bleDeviceMap[macAddress] = bleDevice

            // The discovery subscription is not kept, so it cannot be cancelled when the
            // connection is disposed.
            connection.discoverServices()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { throwable ->
                        Log.w(TAG, "$macAddress discoverServices error: ${throwable.message}")
                    }
                    .subscribe( {
                        onServicesDiscovered(it,macAddress)
                    }, { throwable ->
                        Log.w(TAG, "$macAddress discoverServices failed: ${throwable.message}")
                    })

        } else{
            Log.d(TAG, "bleDeviceHashMap Data is null for :$macAddress")
        }
    }
}
