package com.ixmeto.safedome.blelibrary.bleinteractor

import android.os.Handler
import android.util.Log
import com.ixmeto.safedome.blelibrary.safedome.SDMiniPeripheral
import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData
import com.ixmeto.safedome.blelibrary.util.BluetoothConstants
import com.ixmeto.safedome.blelibrary.util.Constants
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * Tracks BLE peripherals by MAC address and manages their RxAndroidBle connection and
 * connection-state subscriptions.
 */
class BLEInteractorImpl() : BLEInteractor {

    companion object {
        private val TAG: String = BLEInteractorImpl::class.java.simpleName
        /**
         * Held in the companion object, so every BLEInteractorImpl instance reads and writes the
         * same entries, keyed by MAC address.
         */
        private lateinit var bleDeviceMap: HashMap<String, BLEDevice?>

        init {
            bleDeviceMap = HashMap()
        }
    }

    /**
     * A single counter for all MAC addresses. It is reset to 0 only once a device is found and not
     * connected.
     */
    private var retryReconnect: Int = 0
    private var bleClient: RxBleClient? = null

    /**
     * Does nothing when there is no entry for the address. Without forceDisconnect, a device that
     * is already connected is left alone.
     */
    override fun deleteandReconnect(macAddress: String, forceDisconnect: Boolean, pnpId: String) {
        Log.w(TAG, "deleteandReconnect: $macAddress")
        if (bleDeviceMap.get(macAddress) != null) {
            val bledevice = bleDeviceMap.get(macAddress)
            val rxBleDevice = bledevice?.rxBleDevice
            if (rxBleDevice != null) {
                if (!forceDisconnect && rxBleDevice?.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED) {
                    Log.w(
                        TAG,
                        "Ignore reconnection as the Device is already in connected state: " + rxBleDevice!!.connectionState.name
                    )
                    return
                }
            }
            if (rxBleDevice != null) {
                Log.w(
                    TAG,
                    "RxbleConnection state of " + macAddress + " : " + rxBleDevice!!.connectionState.name
                )
            }
            deleteCardData(macAddress, false)
            // This always passes forceReconnect = true, so the Bluetooth-enabled check is the only
            // early return left in reconnect.
            reconnect(macAddress, false, true, pnpId)
        } else {
            Log.w(TAG, "deleteandReconnect bledevice is null")
        }
    }

    override fun reconnect(
        macAddress: String,
        autoConnect: Boolean,
        forceReconnect: Boolean,
        pnpid: String
    ) {
        // When Bluetooth is off, or the call is not forced, the device is only recorded in the map
        // and no connection is attempted.
        if (!BluetoothConstants.isBluetoothEnabled()) {
            Log.w(TAG, "Do not perform reconnect as BT adapter is OFF: $macAddress, $pnpid")
            addmonitorEntry(macAddress, pnpid)
            return
        }
        if (!forceReconnect) {
            Log.w(TAG, "Not a force reconnect so add entry and return: $macAddress, $pnpid")
            addmonitorEntry(macAddress, pnpid)
            return
        }

        Log.d(TAG, "reconnect: $macAddress")
        var rxBleDevice: RxBleDevice? = null
        rxBleDevice = bleClient?.getBleDevice(macAddress)

        if (rxBleDevice == null) {
            Log.w(TAG, "RxBleDevice is null")
            // This allows at most 3 delayed retries while the counter is shared. The retry always
            // passes autoConnect = false, whatever the caller asked for.
            if (retryReconnect < 3) {
                retryReconnect++
                Log.w(TAG, "retryReconnect after 10 secs ")
                // Handler() binds to the calling thread's Looper, so reconnect must be called from
                // a thread that has one.
                Handler().postDelayed({ reconnect(
                    macAddress,
                    false,
                    forceReconnect,
                    pnpid
                ) }, Constants.RETRY_RECONNECT)
            } else {
                Log.w(TAG, "retryReconnect exceeds limit $retryReconnect")
            }
            return
        } else {
            if (rxBleDevice!!.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED) {
                Log.w(
                    TAG,
                    "Device is in connected state so ignore reconnect: " + rxBleDevice!!.connectionState.name
                )
            } else {
                Log.d(TAG, "RxBleDevice exists for $macAddress proceed for reconnection")
                retryReconnect = 0
            }
        }
        try {

            // The previous connection subscription is disposed before a new one is opened, so two
            // connection streams never run at once for the same entry.
            if (bleDeviceMap.get(macAddress) != null) {
                val bledevice = bleDeviceMap.get(macAddress)
                if (bledevice != null && bledevice.connectionDisposable != null) {
                    if (bledevice.connectionDisposable?.isDisposed()!!) {
                        Log.d(TAG, "reconnect: Connection disposed Already")
                    } else {
                        bledevice.connectionDisposable?.dispose()
                        Log.d(TAG, "reconnect Connection Disposed: $macAddress")
                    }
                } else {
                    printmsg("reconnect disposable is null")
                }
            } else {
                Log.d(TAG, "reconnect: bleDevicehashmap is null")
            }


            // If rxBleDevice is null, every step of this chain is skipped and a null disposable is
            // stored.
            var reconnectDisposable: Disposable? = null
            reconnectDisposable = rxBleDevice?.establishConnection(autoConnect)
                ?.doOnError(
                    Consumer<Throwable> {
                        setErrorHandler(it)
                    }
                )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { connection: RxBleConnection -> onConnectionReceived(connection, macAddress) },
                    { throwable: Throwable -> onConnectionFailure(macAddress, throwable, pnpid) }
                )

            Log.d(TAG, "Connecting to device: $macAddress")
            // A new entry gets the MAC address but no peripheralType. An existing entry keeps
            // both. The entry must hold the new rxBleDevice before addConnectionListerner runs,
            // because the listener reads the device from the map.
            if (bleDeviceMap.get(macAddress) == null) {
                val bledevice = BLEDevice()
                bledevice.safedomeCardStatus = BLEPeripheralData()
                bledevice.safedomeCardStatus?.macAddress = macAddress
                bledevice.safedomeCardStatus?.linkState = "LINKING"
                bledevice.safedomeCardStatus?.cardLinked = true
                bledevice.safedomeCardStatus?.reconnect = true
                bledevice.connectionDisposable = reconnectDisposable
                bledevice.rxBleDevice = rxBleDevice
                bleDeviceMap.put(macAddress, bledevice)
            } else {
                val bledevice = bleDeviceMap.get(macAddress)
                if (bledevice?.safedomeCardStatus == null) {
                    bledevice?.safedomeCardStatus = BLEPeripheralData()
                }
                bledevice?.safedomeCardStatus?.linkState = "LINKING"
                bledevice?.safedomeCardStatus?.cardLinked = true
                bledevice?.safedomeCardStatus?.reconnect = true
                bledevice?.connectionDisposable = reconnectDisposable
                bledevice?.rxBleDevice = rxBleDevice
                bleDeviceMap.put(macAddress, bledevice)
            }
            //Logic to add connection listerner
            addConnectionListerner(macAddress)

        } catch (e: BleDisconnectedException) {
            // This only catches exceptions thrown while the chain is built. Errors from the stream
            // go to onConnectionFailure.
            Log.w(
                TAG,
                "reconnect Connection disconnected exception for: " + macAddress + " " + e.toString()
            )
        } catch (e: Exception) {
            Log.w(TAG, "reconnect Connection exception for: " + macAddress + " " + e.toString())
        }
    }

    private fun addmonitorEntry(macAddress: String, pnpId: String) {
        // An existing entry is never overwritten, so its disposables and status survive.
        if (bleDeviceMap.get(macAddress) == null) {
            val bledevice = BLEDevice()
            bledevice.safedomeCardStatus = BLEPeripheralData()
            // SDMINI is set only when pnpId matches SDMiniPeripheral.DEFAULT_PNP_ID. Any other
            // value leaves the default type.
            if (pnpId == SDMiniPeripheral.DEFAULT_PNP_ID) {
                Log.i(TAG, "SDMini peripheral type found")
                bledevice.safedomeCardStatus?.peripheralType = BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI
            }
            bledevice.safedomeCardStatus?.macAddress = macAddress
            bledevice.safedomeCardStatus?.linkState = "LINKING"
            bledevice.safedomeCardStatus?.cardLinked = true
            bledevice.safedomeCardStatus?.reconnect = true
            bleDeviceMap.put(macAddress, bledevice)
            Log.d(TAG, "Added monitor to local hasmap")
        } else {
            Log.d(TAG, "Monitor exists in local hasmap")
        }
    }

    /**
     * Keeps at most one connection-state subscription per device. Any earlier subscription is
     * disposed before a new one is made.
     */
    private fun addConnectionListerner(macAddress: String) {
        Log.d(TAG, "addConnectionListerner")
        if (bleDeviceMap.get(macAddress) != null) {
            //remove any existing listerner
            val bledevice = bleDeviceMap.get(macAddress)
            if (bledevice?.connectionStateListener != null) {
                bledevice?.connectionStateListener?.dispose()
                bledevice?.connectionStateListener = null
                bleDeviceMap.put(macAddress, bledevice)
            }

            if (bleDeviceMap.get(macAddress)?.connectionStateListener == null) {
                val bledevice = bleDeviceMap.get(macAddress)
                var stateDisposable: Disposable? = null
                // This subscribes to the rxBleDevice stored in the map, not to a parameter. If
                // that device is null, the stored listener stays null.
                stateDisposable = bleDeviceMap.get(macAddress)
                    ?.rxBleDevice
                    ?.observeConnectionStateChanges()
                    ?.doOnError(
                        Consumer<Throwable> { error ->
                            Log.w(TAG, "Connection state listener error for $macAddress: $error")
                        }
                    )
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        { state: RxBleConnection.RxBleConnectionState ->
                            onConnectionStateChange(state, macAddress)
                        },
                        { throwable: Throwable ->
                            Log.w(TAG, "Connection state listener failure for $macAddress: $throwable")
                        }
                    )
                bledevice?.connectionStateListener = stateDisposable
                bleDeviceMap.put(macAddress, bledevice)
                Log.d(TAG, "Enabled ConnectionListerner for $macAddress")
            } else {
                Log.d(TAG, "ConnectionListener exists")
            }
        } else {
            Log.d(TAG, "Bledevicehash map is null")
        }
    }

}
