/*
 * Manages Bluetooth LE peripherals through RxAndroidBle: it scans for them, connects and
 * reconnects, commissions them by writing GATT characteristics, sends ring and turn-off commands,
 * reads battery, PnP id, firmware and RSSI, and runs firmware updates on a worker thread. All
 * per-device state lives in the shared bleDeviceMap, keyed by MAC address; scan callbacks,
 * connection callbacks and public calls read and replace those BLEDevice entries, so most
 * operations do nothing for an address with no entry. A typical path runs from a foreground scan
 * through saveScanResult, connect, onConnectionReceived and service discovery to
 * writeConnectionParams. Connection state changes then drive reconnects, and stopping the
 * foreground scan restarts the background scan. Results go out through the BLEListener set with
 * setBLEListener, and Rx callbacks are observed on the Android main thread.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.Handler
import android.util.Log
import com.ixmeto.safedome.blelibrary.bleinteractor.ota.FirmwareManager
import com.ixmeto.safedome.blelibrary.bleinteractor.ota.OTAUpdater
import com.ixmeto.safedome.blelibrary.bleinteractor.ota.OTAUpdaterImpl
import com.ixmeto.safedome.blelibrary.safedome.FsmParameters
import com.ixmeto.safedome.blelibrary.safedome.SDMiniPeripheral
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheralRecognizer
import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData
import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData.BLEPERIPHERALTYPE
import com.ixmeto.safedome.blelibrary.util.BluetoothConstants
import com.ixmeto.safedome.blelibrary.util.BluetoothUtils
import com.ixmeto.safedome.blelibrary.util.Constants
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleGattCallbackTimeoutException
import com.polidea.rxandroidble2.internal.RxBleLog
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.Closeable
import java.io.FileInputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * This class helps to scan for BT Peripherals, Connect to it, stay connected, Monitor it etc
 *
 */
class BLEInteractorImpl : BLEInteractor {

    companion object {
        /**
         * Lives in the companion object, so every interactor instance sees and changes the same
         * device entries. Keys are MAC address strings and values may be null, which is why nearly
         * every lookup below checks the entry again before using it.
         */
        var bleDeviceMap: HashMap<String, BLEDevice?> =
            HashMap()
        val TAG = "BLEInteractorImpl"
    }

    /**
     * True between startBLEscan and stopBLEScan. addScanResult drops results while it is false,
     * and onConnectionStateChange defers its disconnect handling while it is true.
     */
    private var isScanInProgress = false
    /**
     * While true, every firmware version read is also passed to verifyFirmwareVersion. This flag
     * belongs to the outer interactor, so every FirmwareUpdateHandler it creates shares it.
     */
    private var otaUpdateInProgress = false
    /**
     * Keeps startBackgroundBLEScan from starting a second background scan; it is set just before
     * subscribing and cleared only in disposeBackgroundScan.
     */
    private var isBackGroundScanInProgress = false
    /**
     * Chooses the second scan filter in both scans: when true, it matches devices advertising the
     * SD mini key press service, otherwise a filter on a fixed device name. It is read only when a
     * scan starts, so changing it through enableSDMINI does not affect a scan already running.
     */
    private var isSDMINIEnabled = false
    /**
     * Counts reconnect attempts that got no RxBleDevice from the client. One counter serves all
     * addresses, and it is reset to zero only when reconnect gets a device that is not connected.
     */
    private var retryReconnect = 0
    /**
     * Counts reconnects made on disconnect, for any device, and is compared with
     * Constants.MAX_RECONNECT_AFTER_OTA to decide when OTAProgressDevice stops being tracked;
     * verifyFirmwareVersion resets it.
     */
    private var otaTryReconnect = 0

    protected var bleClient: RxBleClient? = null
    protected var scanDisposable: Disposable? = null
    /**
     * Subscription of the low-power background scan; null when no background scan runs.
     */
    protected var backgroundScanDisposable: Disposable? = null
    /**
     * Adapter state subscription made in the constructor, which feeds onRxBLEStateChanged.
     */
    protected var stateChangeDisposable: Disposable? = null


    /**
     * Receiver of every callback this class emits. Calls go through ?., so events raised before
     * setBLEListener are dropped.
     */
    internal var bleListener: BLEListener? = null
    /**
     * Version string that performOTA expects; verifyFirmwareVersion compares the firmware read
     * after the update against it.
     */
    private var updateFirmwareVersion: String? = null
    /**
     * Handler thread of the last performOTA call, kept so verifyFirmwareVersion can release its
     * semaphore.
     */
    private var firmwareUpdateHandler: FirmwareUpdateHandler? = null
    /**
     * MAC address of the device under OTA, or empty when there is none. While it matches a device
     * that disconnects, onConnectionStateChange reconnects that device even when instant reconnect
     * is off.
     */
    private var OTAProgressDevice: String = ""

    /**
     * Must run on a thread with a Looper, such as the main thread, because Handler() binds to the
     * looper of the current thread. When instant reconnect is off, a background scan is scheduled
     * after Constants.SCHEDULE_BG_BLE_SCAN milliseconds. When it is on, the background scan waits
     * for a READY state in onRxBLEStateChanged or for an explicit start.
     */
    constructor(rxBleClient: RxBleClient) {
        this.bleClient = rxBleClient

        // Adapter states are observed on the main thread, so onRxBLEStateChanged and the Handler
        // it creates run there.
        stateChangeDisposable = bleClient?.observeStateChanges()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { state: RxBleClient.State -> onRxBLEStateChanged(state) },
                { error -> Log.e(TAG, "observeStateChanges: " + error) }
            )
        if(!Constants.INSTANT_RECONNECT_ENABLED) {
            Handler().postDelayed({
                startBackgroundBLEScan()
            }, Constants.SCHEDULE_BG_BLE_SCAN)
        }
    }

    /**
     * Only READY leads to action: after Constants.SCHEDULE_BG_BLE_SCAN milliseconds a background
     * scan starts unless one already runs. startBackgroundBLEScan checks that flag again and also
     * needs Bluetooth enabled and at least one device in the map. Every other state is only
     * logged, and no scan is stopped here.
     */
    private fun onRxBLEStateChanged(state: RxBleClient.State) {
        Log.d(TAG, "onRxBLEStateChanged: " + state)
        when (state) {
            RxBleClient.State.READY -> {
                //perform bluetooth related actions
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        //If background scan is in progress, we should not start again automatically.
                        if(!isBackGroundScanInProgress)
                            startBackgroundBLEScan()
                    }
                }, Constants.SCHEDULE_BG_BLE_SCAN)

            }
            else -> {
            }
        }
    }
    /**
     * Foreground scan used to find a device to link. It disposes the background scan first so the
     * two scans do not run together, then scans at low latency. Passing two filters means a result
     * is reported when it matches either of them. The scan ends on an error, when stopBLEScan
     * disposes it, or when addScanResult finds a strong signal; in each case doFinally calls
     * stopBLEScan, which starts the background scan again.
     */
    override fun startBLEscan() {
        isScanInProgress = true
        Log.d(TAG, "startBLEscan: "+isScanInProgress)

        //Perform background scan shutdown before starting a normal Foreground scan
        stopBackgroundSan()

        // The manufacturer filter passes data equal to its mask, so the first manufacturer data
        // byte under MANUFACTURER_ID must have every bit of BUTTON_PRESSED_MASK set, and all other
        // bits are ignored.
        scanDisposable = bleClient?.scanBleDevices(
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build(),
            ScanFilter.Builder()
                .setManufacturerData(SafedomePeripheralRecognizer.MANUFACTURER_ID,
                    byteArrayOf(SafedomePeripheralRecognizer.BUTTON_PRESSED_MASK),
                    byteArrayOf(SafedomePeripheralRecognizer.BUTTON_PRESSED_MASK)
                )
                .build(),
            if(isSDMINIEnabled)
                //SD mini filter
                ScanFilter.Builder()
                    .setServiceUuid(SDMiniPeripheral.CHARACTERISTIC_KEY_PRESS_SERVICE)
                    .build()
            else
                //Dummy filter
                ScanFilter.Builder()
                    .setDeviceName("DummyDummy")
                    .build()
        )?.doOnError { error -> Log.e(TAG, "startBLEscan: " + error) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doFinally { stopBLEScan() }
            ?.subscribe(
                { scanResult ->
                    Log.d(TAG, "ScanSuccess")
                    addScanResult(
                        scanResult
                    )
                },
                { error -> Log.e(TAG, "Scan failed: " + error) }
            )
    }

    /**
     * Public entry to the background scan; all preconditions are checked in
     * startBackgroundBLEScan.
     */
    override fun startBackgroundScan() {
        startBackgroundBLEScan()
    }

    /**
     * Low-power scan that looks for devices already in bleDeviceMap so they can be reconnected. It
     * returns without scanning if a background scan already runs, if BluetoothConstants reports
     * the adapter off, or if the map is empty, so a call is needed again after the first device is
     * added. The manufacturer filter needs the COMMISSIONED_MASK bits set instead of the button
     * bits. When the scan ends for any reason, doFinally clears the subscription and the flag so
     * that a later call can start a new scan.
     */
    private fun startBackgroundBLEScan() {
        //Check if bg scan is already in progress. If so return from this stage
        if(isBackGroundScanInProgress) {
            Log.w(TAG,"BackgroundBLEScan exists no need to start over again")
            return
        }
        if (BluetoothConstants.isBluetoothEnabled == false) {
            Log.w(TAG, "BT Adapter is disabled so can't enable BLE background scan")
            return
        }
        if (bleDeviceMap.isEmpty()) {
            Log.w(TAG, "No devices linked so do not enable BLE background scan")
            return
        }

        Log.d(TAG, "startBackgroundBLEScan")
        isBackGroundScanInProgress = true
        // Low power scanning uses less battery than the low-latency foreground scan, and results
        // can take longer to arrive.
        backgroundScanDisposable = bleClient?.scanBleDevices(
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build(),
            ScanFilter.Builder()
                .setManufacturerData(SafedomePeripheralRecognizer.MANUFACTURER_ID,
                    byteArrayOf(SafedomePeripheralRecognizer.COMMISSIONED_MASK),
                    byteArrayOf(SafedomePeripheralRecognizer.COMMISSIONED_MASK)
                )
                .build(),
            if (isSDMINIEnabled)
                //SD mini filter
                ScanFilter.Builder()
                    .setServiceUuid(SDMiniPeripheral.CHARACTERISTIC_KEY_PRESS_SERVICE)
                    .build()
            else
                //Dummy filter
                ScanFilter.Builder()
                    .setDeviceName("DummyDummy")
                    .build()
        )?.doOnError { error -> Log.e(TAG, "startBackgroundBLEScan: " + error) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doFinally { disposeBackgroundScan() }
            ?.subscribe(
                { scanResult ->
                    Log.d(TAG, "BackgroundScan Success")
                   addBackgroundScanResult(
                        scanResult
                    )
                },
                { error -> Log.e(TAG, "Background scan failed: " + error) }
            )

    }

    /**
     * Disposes and forgets the background scan, and clears the progress flag even when there is no
     * subscription, so the flag does not stay true after a stop. This method is also the scan's
     * doFinally action, so disposing re-enters it once: the inner call finds the field still set,
     * disposes again, which has no further effect, and nulls it.
     */
    private fun disposeBackgroundScan() {
        val backgroundScanDisposable = backgroundScanDisposable
        if (backgroundScanDisposable != null) {
            backgroundScanDisposable.dispose()
            Log.d(
                TAG,
                "disposeBackgroundScan disposable successfully: " + backgroundScanDisposable.isDisposed
            )
            this.backgroundScanDisposable = null
        }
        isBackGroundScanInProgress = false
    }

    /**
     * Called before the foreground scan and by performOTA, so neither runs alongside the
     * background scan.
     */
    override fun stopBackgroundSan() {
        disposeBackgroundScan()

    }
    /**
     * Ends the foreground scan and falls back to the background scan. Since the scan's doFinally
     * calls this method, disposing re-enters it: the inner call nulls the field and starts the
     * background scan, and the outer call's start request returns early on
     * isBackGroundScanInProgress. With no scan running it only logs and still asks for the
     * background scan.
     */
    override fun stopBLEScan(){
        isScanInProgress = false
        Log.d(TAG, "stopBLEScan: "+isScanInProgress)

        val scanDisposable = scanDisposable
        if (scanDisposable != null) {
            scanDisposable?.dispose()
            Log.d(TAG, "Scandisposable disposed successfully:" + scanDisposable.isDisposed())
            this.scanDisposable = null
        } else {
            printmsg("scanDisposable is null")
        }
        //Start background scan as default
        startBackgroundScan()
    }


    /**
     * Connects to a device whose entry holds a scan result, which saveScanResult stores after a
     * strong foreground hit; without one it only logs. It acts only when the RxBleDevice reports
     * DISCONNECTED: it subscribes to establishConnection, marks the entry LINKING with the new
     * subscription and attaches the state listener. Success continues in onConnectionReceived. A
     * failure goes to onConnectionFailure with SDMiniPeripheral.DEFAULT_PNP_ID when the scan
     * record advertises the key press service, or an empty id otherwise.
     */
    override fun connect(macAddress: String, autoConnect: Boolean) {

        Log.d(TAG, "connect: "+macAddress)
        val device =
            bleDeviceMap[macAddress]

        val scanResult = device?.scanResult
        if (scanResult == null) {
            Log.d(TAG, "Scanresult is null")
            return
        }
        // Exceptions thrown while setting up, BleDisconnectedException among them, are logged and
        // swallowed here; errors of the connection itself arrive later through the subscribe error
        // callback.
        try {
            val state = scanResult.bleDevice.connectionState
             if (state == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                // As for a reconnect: the background scan leaves the device alone while it connects.
                setConnectionProgressFlag(macAddress, true)
                // The link stays open only as long as this subscription; disposing
                // connectionDisposable, as reconnect, deleteCardData and disposeConnection do,
                // closes it.
                val connectionDisposable = scanResult.bleDevice.establishConnection(autoConnect)
                    .doOnError (
                        object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                setErrorHandler(e)
                            }
                        }
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        object : Consumer<RxBleConnection> {
                        override fun accept(connection: RxBleConnection) {
                            onConnectionReceived(connection, macAddress)
                        }
                    },
                        object :Consumer <Throwable>{
                        override fun accept(e: Throwable){
                            //Devices advertising the SD mini key press service get the default PnP id
                            var pnpId = ""
                            val isSDMINIDevice = scanResult.scanRecord.serviceUuids?.contains(
                                SDMiniPeripheral.CHARACTERISTIC_KEY_PRESS_SERVICE)
                            if (isSDMINIDevice == true) {
                                Log.i(TAG, "SD mini device found")
                                pnpId = SDMiniPeripheral.DEFAULT_PNP_ID
                            }
                            onConnectionFailure(macAddress, e, pnpId)
                        }
                })

                 Log.d(TAG, "Connecting to device: "+scanResult.bleDevice.macAddress)
                 if (bleDeviceMap[macAddress] == null) {
                    var bleDevice = BLEDevice()
                    bleDevice.safedomeCardStatus = BLEPeripheralData()
                     bleDevice.safedomeCardStatus?.linkState= "LINKING"
                     bleDevice.safedomeCardStatus?.macAddress = macAddress
                     bleDevice.connectionDisposable= connectionDisposable
                     bleDevice.scanResult= scanResult
                     updatePeripheralType(scanResult, bleDevice)
                     bleDevice.rxBleDevice = scanResult.bleDevice

                    bleDeviceMap[scanResult.bleDevice.macAddress] = bleDevice
                } else {
                    val bleDevice =
                        bleDeviceMap[scanResult.bleDevice.macAddress]
                    // An entry without status gets a fresh one and its peripheral type from this
                    // scan result. An existing status keeps its fields; only its link state and
                    // address are set.
                    if (bleDevice?.safedomeCardStatus == null) {
                        bleDevice?.safedomeCardStatus = BLEPeripheralData()
                        if (bleDevice != null) {
                            updatePeripheralType(scanResult, bleDevice)
                        }
                    }
                    bleDevice?.safedomeCardStatus?.linkState= "LINKING"
                    bleDevice?.safedomeCardStatus?.macAddress = macAddress
                    bleDevice?.connectionDisposable=connectionDisposable
                    bleDevice?.rxBleDevice = scanResult.bleDevice
                    bleDeviceMap[scanResult.bleDevice.macAddress] = bleDevice
                }

                var address = scanResult.bleDevice.macAddress
                // Attached only after the entry has its rxBleDevice, because the listener
                // subscribes through that field.
                addConnectionListerner(address)
            }
            else{
                Log.d(TAG, "Device state: "+scanResult.bleDevice.connectionState)
            }
        } catch (e: BleDisconnectedException) {
            Log.w(TAG, "Device disconnected exception for: " + macAddress + " " + e.toString())
        } catch (e: Exception) {
            Log.w(TAG, "connect Connection exception for: " + macAddress + " " + e.toString())
        }


    }



    /**
     * Tears down the current link and starts a fresh forced connection. Without forceDisconnect, a
     * device that reports CONNECTED is left alone. deleteCardData with notify false disposes the
     * state listener and the connection but keeps the entry, so reconnect reuses it along with its
     * peripheral type and sets isCardLinked back to true. An address with no entry is only logged.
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
            reconnect(macAddress, false, true, pnpId)
        } else {
            Log.w(TAG, "deleteandReconnect bledevice is null")
        }
    }

    /**
     * Reconnects a linked device by address, with no scan result needed. When Bluetooth is off or
     * forceReconnect is false, it only makes sure an entry exists through addmonitorEntry, so a
     * later background scan hit can reconnect the device. Otherwise it gets the RxBleDevice from
     * the client, disposes the entry's previous connection subscription, subscribes to a new
     * establishConnection and marks the entry LINKING, linked and reconnectable before attaching
     * the state listener.
     */
    override fun reconnect(
        macAddress: String,
        autoConnect: Boolean,
        forceReconnect: Boolean,
        pnpid: String
    ) {
        if (!BluetoothConstants.isBluetoothEnabled) {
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
            // Up to three delayed retries when the client returns no device, each after
            // Constants.RETRY_RECONNECT milliseconds with autoConnect false. Example: the first
            // null raises the counter to 1 and schedules a retry; when the fourth null in a row
            // arrives the counter is already 3, so only the limit is logged. The counter is shared
            // by all addresses, so failures for one device use up retries for another.
            if (retryReconnect < 3) {
                retryReconnect++
                Log.w(TAG, "retryReconnect after 10 secs ")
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
            // A device that reports CONNECTED is only logged here: the code below still subscribes
            // to a new establishConnection, and an error from that, such as
            // BleAlreadyConnectedException, goes to onConnectionFailure.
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

            // The old subscription is disposed before the new one is made, so this method leaves
            // the entry with a single live connection subscription.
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
            // A missing entry is created without a peripheral type, since there is no scan record
            // here to read it from; an existing entry keeps its type and its other status fields.
            if (bleDeviceMap.get(macAddress) == null) {
                val bledevice = BLEDevice()
                bledevice.safedomeCardStatus = BLEPeripheralData()
                bledevice.safedomeCardStatus?.macAddress = macAddress
                bledevice.safedomeCardStatus?.linkState = "LINKING"
                bledevice.safedomeCardStatus?.isCardLinked = true
                bledevice.safedomeCardStatus?.isReconnect = true
                bledevice.connectionDisposable = reconnectDisposable
                bledevice.rxBleDevice = rxBleDevice
                bleDeviceMap.put(macAddress, bledevice)
            } else {
                val bledevice = bleDeviceMap.get(macAddress)
                if (bledevice?.safedomeCardStatus == null) {
                    bledevice?.safedomeCardStatus = BLEPeripheralData()
                }
                bledevice?.safedomeCardStatus?.linkState = "LINKING"
                bledevice?.safedomeCardStatus?.isCardLinked = true
                bledevice?.safedomeCardStatus?.isReconnect = true
                bledevice?.connectionDisposable = reconnectDisposable
                bledevice?.rxBleDevice = rxBleDevice
                bleDeviceMap.put(macAddress, bledevice)
            }
            //Logic to add connection listerner
            addConnectionListerner(macAddress)

        } catch (e: BleDisconnectedException) {
            Log.w(
                TAG,
                "reconnect Connection disconnected exception for: " + macAddress + " " + e.toString()
            )
        } catch (e: Exception) {
            Log.w(TAG, "reconnect Connection exception for: " + macAddress + " " + e.toString())
        }
    }

    /**
     * Registers an address for monitoring without connecting, marked linked and reconnectable, so
     * a later background scan hit leads to a reconnect. The SD mini type is set only when pnpId
     * equals SDMiniPeripheral.DEFAULT_PNP_ID, which is how callers pass the type through
     * reconnect. An existing entry is left untouched, type included.
     */
    private fun addmonitorEntry(macAddress: String, pnpId: String) {
        if (bleDeviceMap.get(macAddress) == null) {
            val bledevice = BLEDevice()
            bledevice.safedomeCardStatus = BLEPeripheralData()
            if (pnpId == SDMiniPeripheral.DEFAULT_PNP_ID) {
                Log.i(TAG, "SDMini peripheral type found")
                bledevice.safedomeCardStatus?.peripheralType = BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI
            }
            bledevice.safedomeCardStatus?.macAddress = macAddress
            bledevice.safedomeCardStatus?.linkState = "LINKING"
            bledevice.safedomeCardStatus?.isCardLinked = true
            bledevice.safedomeCardStatus?.isReconnect = true
            bleDeviceMap.put(macAddress, bledevice)
            Log.d(TAG, "Added monitor to local hasmap")
        } else {
            Log.d(TAG, "Monitor exists in local hasmap")
        }
    }

    /**
     * Replaces any connection state subscription on the entry with a new one on the entry's
     * rxBleDevice, so this method keeps at most one listener per device and states are not
     * reported twice. If the entry has no rxBleDevice, the chain yields null and the entry is left
     * without a listener. Each state change reaches onConnectionStateChange on the main thread.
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


    /**
     * Returns a Single that writes the turn-off command once the caller subscribes; nothing is
     * written before that. A missing or disconnected device, or an entry with no status or type,
     * gets an error Single instead. For SAFEDOME, a successful write marks the card off and
     * reconnectable, clears the update flag and tells the listener; a write error goes to
     * onCharacteristicWriteError and still reaches the subscriber. An entry with no connection
     * makes the SAFEDOME branch return null.
     */
    override fun turnOFFDevice(macAddress: String): Single<ByteArray>? {
        Log.d(TAG, "turnOFFDevice")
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
                    bleDevice.safedomeCardStatus?.isCardOn = false
                    bleDevice.safedomeCardStatus?.isReconnect = true
                    bleDevice.safedomeCardStatus?.isUpdateAvailable = false
                    getBleListener()?.onDeviceTurnedOff(macAddress)
                    Single.just(byteValue)
                }?.doOnError { exception ->
                    onCharacteristicWriteError(exception, SafedomePeripheral.CHARACTERISTIC_TURN_OFF_UUID, macAddress)
                    Single.just(exception)
                }

            }
            // Writes SDMiniPeripheral.TURN_OFF_PERIPHERAL to the alert level characteristic of the
            // immediate alert service. onServiceDiscovered must have stored the services first:
            // with none, the characteristic is null and !! throws a NullPointerException, and
            // get(0) throws when the service is not in the list. Only BleDisconnectedException is
            // turned into an error Single.
            BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI -> {
                val immediateAlertService = bleDevice?.rxBleDeviceServices?.bluetoothGattServices
                    ?.filter { it.uuid == SDMiniPeripheral.IMMEDIATE_ALERT_SERVICE_UUID }
                    ?.get(0)
                val immediateAlertCharacteristic = immediateAlertService
                    ?.getCharacteristic(SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID)

                try {
                    bleDevice?.rxBleDevice?.connectionState
                        ?: run {
                            Log.w(TAG, "Can't Turnoff device connection state is null: $macAddress")
                            return Single.error { Throwable("Device connection state is null") }
                        }
                    if (!bleDevice.rxBleDevice?.connectionState?.equals(RxBleConnection.RxBleConnectionState.CONNECTED)!!) {
                        Log.w(TAG, "Can't Turnoff device is in disconnected state: $macAddress")
                        return Single.error { Throwable("Device is in disconnected state") }
                    }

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


    /**
     * Same shape as turnOFFDevice: a Single that writes the ring level once subscribed. SAFEDOME
     * writes the value 2 to the standard alert level characteristic and emits the written bytes;
     * SDMINI writes START_RING_PERIPHERAL_LEVEL_HIGH to the immediate alert service and needs
     * discovered services in the same way. An entry with no peripheral type falls to the else
     * branch and gets an "Unsupported peripheral type" error.
     */
    override fun ringDevice(macAddress: String): Single<ByteArray>? {
        Log.d(TAG, "ringDevice")
        if (bleDeviceMap[macAddress] == null || !isDeviceConnected(macAddress)) {
            return Single.error { Throwable("Device not found or not connected") }
        }
        val bleDevice = bleDeviceMap[macAddress]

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

    /**
     * Only SD mini peripherals can stop ringing: a Single writes STOP_RING_PERIPHERAL to the alert
     * level characteristic and passes the response through once subscribed. SAFEDOME, a missing
     * type, a missing entry or a disconnected device all return null rather than an error Single,
     * so callers must handle null. A state other than CONNECTED at the inner check, or a null
     * state, gives an error Single.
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
                            // run executes its block only for a non-null state, and the elvis
                            // branch handles null. Both paths return from stopRingDevice itself,
                            // because a return inside these inline lambdas is non-local.
                            bleDevice?.rxBleDevice?.connectionState?.run {
                                if (bleDevice?.rxBleDevice?.connectionState?.equals(RxBleConnection.RxBleConnectionState.CONNECTED)!!) {
                                    val ringStopByteArray = byteArrayOf(SDMiniPeripheral.STOP_RING_PERIPHERAL.toByte())
                                    return bleDevice?.rxBleConnection?.writeCharacteristic(characteristic!!, ringStopByteArray)?.observeOn(AndroidSchedulers.mainThread())?.subscribeOn(Schedulers.io())?.flatMap(Function<ByteArray, Single<ByteArray>> { response ->
                                        Log.d(TAG, "$macAddress Ring Write Received")
                                        Single.just(response)
                                    })?.doOnError { throwable : Throwable ->
                                        onCharacteristicWriteError(throwable, SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID,macAddress)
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
            Log.w(TAG,"No peripheral type found")
            return null
        }
        Log.w(TAG,"stopRingDevice no monitor exists")
        return null
    }

    /**
     * False for a missing entry or a missing rxBleDevice, as well as for any state other than
     * CONNECTED.
     */
    private fun isDeviceConnected(macAddress: String) : Boolean{
        val returnValue = bleDeviceMap[macAddress]?.rxBleDevice?.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
        return returnValue
    }

    /**
     * Passes each connection state to the listener as the matching SAFEDOMESTATUS, then handles
     * DISCONNECTED. With instant reconnect on, or for the device under OTA, a linked card that is
     * not turned off is reconnected at once, and any other card is removed with a decommission
     * notice. With instant reconnect off, other devices lose both subscriptions and are left for
     * the background scan to reconnect.
     */
    private fun onConnectionStateChange(newState:RxBleConnection.RxBleConnectionState, macAddress: String){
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
                // Deferred rather than dropped: the same state and address are run again after
                // Constants.SCHEDULE_RECONNECT_DELAY, and again while the scan still runs, so the
                // listener hears DISCONNECTED once more on each pass.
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
                // The reconnect branch needs an entry, and either instant reconnect or this device
                // being the one under OTA.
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
                            // Raised on every disconnect handled in this branch. Once it passes
                            // Constants.MAX_RECONNECT_AFTER_OTA, the next disconnect of the OTA
                            // device clears OTAProgressDevice, so with instant reconnect off that
                            // device is no longer reconnected here.
                            otaTryReconnect = otaTryReconnect + 1
                        }

                        // Marked off before reconnecting; onConnectionReceived sets it back when
                        // the link returns.
                        bleDeviceData?.safedomeCardStatus?.isCardOn = false
                        // isCardLinked and isCardTurnedOFF must be non-null here; a null makes !!
                        // throw, the catch below logs it, and no reconnect happens.
                        if(bleDeviceData?.safedomeCardStatus?.isCardLinked!! && !bleDeviceData?.safedomeCardStatus?.isCardTurnedOFF!!){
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
                            // autoConnect false asks for a direct connection attempt. Only
                            // connectionDisposable is replaced, so the existing state listener
                            // stays attached and reports the new connection too. On failure, an
                            // SDMINI type yields the default SD mini PnP id for
                            // onConnectionFailure, and any other type an empty one.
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
                        // Without instant reconnect, a device not under OTA has both subscriptions
                        // disposed and its progress flag cleared, so addBackgroundScanResult may
                        // reconnect it the next time the background scan sees it.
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

    private fun getBleListener() = bleListener

    private fun printmsg( msg:String ):Int{
        return Log.w(TAG,msg)
    }

    /**
     * Runs when establishConnection emits a connection. It stores the RxBleConnection, which every
     * later read and write goes through, records the card as on and not turned off with its state
     * labels, and starts service discovery, whose result goes to onServicesDiscovered. If the
     * entry was removed meanwhile, the connection is neither stored nor used.
     */
    private fun onConnectionReceived(connection:RxBleConnection, macAddress: String){

        Log.d(TAG, "onConnectionReceived: $macAddress")
        if(bleDeviceMap[macAddress] != null){
            val bleDevice =  bleDeviceMap[macAddress]

            bleDevice?.rxBleConnection = connection
            bleDevice?.safedomeCardStatus?.isCardOn = true
            bleDevice?.safedomeCardStatus?.trunonState = "TURNOFF"
            bleDevice?.safedomeCardStatus?.linkState = "UNLINK"
            bleDevice?.safedomeCardStatus?.isCardTurnedOFF = false
            bleDeviceMap[macAddress] = bleDevice

            // A discovery error reaches both OnConnectionReceivedErrorConsumer through doOnError
            // and the logging callback in subscribe.
            connection.discoverServices()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(OnConnectionReceivedErrorConsumer(this, macAddress, bleDevice))
                    .subscribe( {
                        onServicesDiscovered(it,macAddress)
                    }, { throwable ->
                        Log.w(TAG, "$macAddress discoverServices failed: ${throwable.message}")
                    })

        } else{
            Log.d(TAG, "bleDeviceHashMap Data is null for :$macAddress")
        }
    }


    /**
     * Reports a failed operation to the listener as a DISCONNECTED monitor error with a short
     * reason; the connection itself is not touched.
     */
    internal fun sendDisconnection(macAddress: String, msg: String) {

        bleListener?.onMonitorConnectionError(macAddress,BLEListener.SAFEDOMESTATUS.DISCONNECTED,msg)
    }

    /**
     * Stores the discovered services, which the SD mini paths and createOTAUpdater search by UUID,
     * then tells the listener. Nothing is stored for an address no longer in the map.
     */
    private fun onServicesDiscovered(rxBleDeviceServices: RxBleDeviceServices, macAddress: String) {

        Log.d(TAG, "onServicesDiscovered: " + macAddress)
        if(bleDeviceMap[macAddress] != null) {

            bleDeviceMap[macAddress]?.rxBleDeviceServices = rxBleDeviceServices
            bleListener?.onServiceDiscovered(macAddress)
        }
        else{
            Log.d(TAG,"BleDeviceHashmap is null")
        }
    }

    /**
     * Returns the RxAndroidBle notification setup for a connected SAFEDOME device: the outer
     * Observable emits once notifications are set up and the inner one carries each battery value,
     * all only after the caller subscribes. SD mini devices, unknown types, missing entries and
     * disconnected devices get null.
     */
    override fun enableBatteryNotification(macAddress: String): Observable<Observable<ByteArray>>? {

        var readBatteryObservNotify : Observable<Observable<ByteArray>>?= null
        Log.d(TAG, "enableBatteryNotification")

        if((bleDeviceMap[macAddress] !=null) && isDeviceConnected(macAddress)) {

            val peripheralType = bleDeviceMap[macAddress]?.safedomeCardStatus?.peripheralType
            Log.d(TAG, "peripheralType: " +peripheralType)

            when (peripheralType) {
                BLEPeripheralData.BLEPERIPHERALTYPE.SAFEDOME -> {
                    readBatteryObservNotify = bleDeviceMap[macAddress]?.rxBleConnection?.setupNotification(SafedomePeripheral.ORG_BLUETOOTH_CHARACTERISTIC_BATTERY_LEVEL)
                }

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

    /**
     * Works like enableBatteryNotification, but both peripheral types are supported: SAFEDOME
     * notifies on the standard alert level characteristic, SD mini on its key press
     * characteristic. A null connection also yields null.
     */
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

    /**
     * Called by several write paths, but only a failed write of the FSM parameters or the
     * connection parameters is reported, as an unsuccessful commissioning; other UUIDs are only
     * logged.
     */
    internal fun onCharacteristicWriteError(throwable: Throwable, uuid: UUID, macAddress: String) {
        Log.e(TAG, "onCharacteristicWriteError error: ${uuid}: $macAddress: $throwable")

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

    /**
     * Stores the level given by BluetoothConstants.convertByteArrayToInt in the card status and
     * passes the same number to the listener. Bytes for an address no longer in the map are only
     * logged.
     */
    fun readBattery(bytes: ByteArray, macAddress: String) {
        Log.d(TAG, "ReadBattery: " + BluetoothConstants.convertByteArrayToInt(bytes))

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
        // For a known address, the status and its isReconnect must be non-null or !! throws. True
        // selects the diagnostic path in writeConnectionParams; false selects a full commissioning
        // write.
        val isReConnect = bleDeviceMap[macAddress]?.safedomeCardStatus?.isReconnect
        return isReConnect!!
    }

    /**
     * First step of re-commissioning a device marked reconnectable: it reads the FSM parameters
     * and hands them to verifyFsmParams. A read error is both sent as a disconnection from
     * doOnError and logged by onCharacteristicReadError, since doOnError runs before the
     * subscriber's error callback.
     */
    private fun performDiagnosticRead(connection: RxBleConnection?, macAddress: String){

        Log.d(TAG, "performDiagnosticRead: " + macAddress)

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

    /**
     * Compares the FsmParameters parsed from the read bytes with
     * SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS. On a match, only the default connection
     * parameters are written, and on success the listener hears of a successful commissioning, the
     * card is marked reconnectable and its progress flag is cleared. On a mismatch,
     * writeCommissionedState rewrites the FSM parameters first and then the connection parameters;
     * that path does not clear the progress flag.
     */
    private fun verifyFsmParams(bytes: ByteArray, connection: RxBleConnection?, macAddress: String) {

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
     * Writes two characteristics in sequence: the second write is subscribed only from the first
     * one's success callback, so a failed first write skips the second. When both succeed,
     * peripheralCommissionedSuccessfully runs. Each failure is sent as a disconnection from
     * doOnError and also passed to onCharacteristicWriteError. Callers choose the order:
     * verifyFsmParams writes the FSM parameters first, writeConnectionParams the connection
     * parameters first.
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

    /**
     * Last step of both SAFEDOME commissioning paths and of the SD mini descriptor write: it marks
     * the card reconnectable and linked, so later writeConnectionParams calls take the diagnostic
     * path, and reports success.
     */
    internal fun peripheralCommissionedSuccessfully(macAddress: String) {
        bleDeviceMap[macAddress]?.safedomeCardStatus?.isReconnect = true
        bleDeviceMap[macAddress]?.safedomeCardStatus?.isCardLinked = true
        bleListener?.onPeriPheralCommissioned(macAddress, true)

    }

    /**
     * Installs a process-wide RxJava error handler that logs errors RxJava cannot deliver, such as
     * errors raised after a subscription was disposed; without a handler, RxJava passes them to
     * the thread's uncaught exception handler. The argument is not used, and each call replaces
     * the handler.
     */
    private fun setErrorHandler(error: Throwable) {

        RxJavaPlugins.setErrorHandler { throwable ->
            Log.e(TAG, "RxJava error: $throwable")
        }
    }

    /**
     * Clears the progress flag first, so the background scan may try the device again, then
     * branches on the error. A GATT callback timeout is reported with a reconnect hint, and the
     * connection subscription is disposed 5000 ms later on the current thread's looper. Other
     * errors only clear the flag, apart from the two cases below.
     */
    private fun onConnectionFailure(macAddress: String, throwable: Throwable, pnpId:String) {

            Log.d(TAG, "onConnectionFailure throwable: " + throwable.toString())

            setConnectionProgressFlag(macAddress,false)

            if(throwable is BleGattCallbackTimeoutException){

                Log.d(TAG, "BleGattCallbackTimeoutException occured for $macAddress" + " so do a reconnect " )

                bleListener?.onBLEGATTimeoutException(macAddress, true, pnpId)

                //to dispose of the BLE connection
                val handler = Handler()
                handler.postDelayed({
                    disposeConnection(macAddress)
                }, 5000);
            }
            else if(throwable is BleAlreadyConnectedException){
                // forceDisconnect true makes deleteandReconnect drop the link even though the
                // device reports CONNECTED.
                deleteandReconnect(macAddress,true,pnpId)
            }
            else if(throwable is BleDisconnectedException){
                sendDisconnection(macAddress,"BleDisconnectedException")
            }
    }

    /**
     * Disposes the entry's connection subscription, which closes the link, but leaves the
     * reference and the rest of the entry in place.
     */
    internal fun disposeConnection(macAddress: String) {
        if (bleDeviceMap[macAddress] != null) {
            Log.d(TAG, "Dispose connection when hit bad state: " + macAddress)
            val connectionDisposable: Disposable? = bleDeviceMap[macAddress]?.connectionDisposable
            connectionDisposable?.dispose()
            Log.d(TAG, "Disposed connection successfully: " + connectionDisposable?.isDisposed)
        }
        else {
            Log.d(TAG, "bledevice is null Dispose connection onBLEGATTTException: " + macAddress)
        }
    }

    /**
     * One read, for a caller that does not read in a loop. Errors are only logged.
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

    /**
     * Returns early while the entry holds an rssiDisposable, which stopRssiRead clears; a missing
     * entry does not block the read.
     */
    private fun readRssi(connection: RxBleConnection?, macAddress: String, readInterval: Long) {
        Log.d(TAG, "readRssi: " + macAddress)

        if(bleDeviceMap[macAddress] != null) {
            if(bleDeviceMap[macAddress]?.rssiDisposable != null){

                Log.w(TAG,"Rssi read observable exists so ignore this")
                return
            }
        }

        // Reads once right away and starts the periodic read only after that read succeeds. With
        // readInterval = 3 (seconds), the next reads come at about 3 s, 6 s, 9 s after the first. If
        // the first read fails, no interval is started.
        connection?.readRssi()
                ?.doOnError { throwable ->
                    Log.e(TAG, "doOnError readRssi: $macAddress: $throwable")
                }
                ?.subscribe(
                        { rssi ->
                            updateRssi(rssi, macAddress)
                            // keep reading the rssi periodically
                            ReadRssiIntervalConsumer(this, readInterval, connection!!, macAddress).accept(rssi)
                        },

                 { throwable -> Log.e(TAG, "readRssi error: $macAddress: $throwable") }
                )
    }

    internal fun rssireadError(macAddress: String) {

        bleListener?.onRssiReadError(macAddress)
    }

    /**
     * Reports a reading from a connected device with the flag true; addBackgroundScanResult
     * reports scan RSSI with false.
     */
    internal fun updateRssi(rssi: Int, macAddress: String) {

        Log.d(TAG, "Rssi: $macAddress: $rssi")
        bleListener?.onRssiReceived(macAddress, rssi, true)
    }


    /**
     * Used by disconnect. For a CONNECTED device it writes the default FSM parameters, then
     * removes the entry with a decommission notice whether the write succeeds or fails; any other
     * device is removed at once. The write is subscribed here, so it starts immediately, unlike
     * unLinkDevice, which returns a Single.
     */
    private fun unlinkBLEDevice(macAddress: String) {
        Log.d(TAG, "unlinkBLEDevice: $macAddress")
        if (bleDeviceMap[macAddress] != null) {
            val device = bleDeviceMap[macAddress]
            Log.d(TAG, "unlinkBLEDevice: $macAddress : ${device?.rxBleDevice?.connectionState}")
            try {
                if (
                    device?.rxBleDevice?.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED) {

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
        // Returns a Single: for a CONNECTED device the reset write and the removal through
        // deleteCardData happen only once the caller subscribes, on success and failure alike.
        // SAFEDOME writes the default FSM parameters; SD mini writes STOP_BLE_PERIPHERAL to its
        // alert level characteristic, which needs discovered services. A device that is not
        // connected, or has no state, is removed at once and a Single of one zero byte is
        // returned. A missing entry or type gives an error Single.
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
                        if (device?.rxBleDevice?.connectionState!=null) {
                            if (device.rxBleDevice?.connectionState!!.equals(
                                    RxBleConnection.RxBleConnectionState.CONNECTED)) {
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

            return Single.error { Throwable("Exception occurred") }
        }
        return Single.error { Throwable("Exception occurred") }
    }

    /**
     * delete card data on disconnection
     */
    private fun deleteCardData(macAddress: String, notify: Boolean) {
        // Marks the card unlinked and disposes its state listener and its connection subscription,
        // which closes the link. With notify false the entry stays in the map, as
        // deleteandReconnect needs; with notify true it is removed and the listener is told of a
        // decommission. The connection reference is disposed but kept, so a later reconnect finds
        // it already disposed.
        Log.d(TAG, "deleteCardData")
        val device = bleDeviceMap[macAddress]
        device?.safedomeCardStatus?.isCardLinked = false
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
        // let also runs for a null device, in which case the address maps to null until notify
        // removes it.
        device.let {
            bleDeviceMap.put(macAddress , it)
        }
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

    /**
     * Single read of the standard battery level characteristic, handled by readBattery. On failure
     * the listener gets a battery level of -1, and doOnError also reports a disconnection. No read
     * happens when the entry has no connection.
     */
    override fun readBatteryLevel(macAddress: String) {
        if (bleDeviceMap[macAddress] != null) {
            val device = bleDeviceMap[macAddress]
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


    /**
     * Reads the PnP id of a SAFEDOME device and reports it as the hex string from
     * BluetoothUtils.encodeHexString with spaces removed; a failed read reports an empty string
     * after the disconnection notice. SD mini devices are not read: the listener gets
     * SDMiniPeripheral.DEFAULT_PNP_ID at once. A SAFEDOME entry without a connection gets no
     * report at all.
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
                                                getBleListener()?.onPnPIdRead(macAddress, "")
                                            })
                        }
                    }
                    BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI -> {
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

    /**
     * Decodes the characteristic value as UTF-8; String with a Charset replaces malformed bytes
     * rather than throwing.
     */
    private fun parseFirmwareString(bytes: ByteArray): String {
        var firmwareString = ""
        try {
            firmwareString = String(bytes, StandardCharsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            // falls back to an empty string
        }
        return firmwareString
    }

    /**
     * Reads the firmware revision string of a SAFEDOME device and reports it; an SD mini device
     * reports SDMiniPeripheral.DEFAULT_FIRMWARE_VERSION without a read. While otaUpdateInProgress
     * is set, the value goes to verifyFirmwareVersion first, which is how a running update learns
     * that the device came back with the new firmware. A failed read reports an empty string.
     */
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
        RxBleClient.setLogLevel(RxBleLog.VERBOSE)
    }

    override fun readConnectionParams(macAddress: String) {
        TODO("not implemented")
    }

    /**
     * Commissions a connected device. For SAFEDOME the path depends on isReconnect: a commissioned
     * device is checked through performDiagnosticRead, and a new one gets connection parameters
     * and then FSM parameters through writeCommissionedState. For SD mini it enables notifications
     * on the key press characteristic through its descriptor, then marks the device commissioned
     * and switches on the disconnect alert. The new SAFEDOME path needs a connection and the SD
     * mini path needs discovered services, or !! throws.
     */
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
                        if (reConnect(macAddress)) {
                            performDiagnosticRead(connection, macAddress)
                        } else {
                            // Connection parameters go first, then FSM parameters from
                            // getFsmParameters(true); both come from new SafedomePeripheral
                            // instances.
                            writeCommissionedState(
                                    connection!!,
                                    macAddress,
                                    SafedomePeripheral.CHARACTERISTIC_CONNECTION_PARAMETERS_UUID,
                                    SafedomePeripheral().getConnectionParameters().toByteArray(),
                                    SafedomePeripheral.CHARACTERISTIC_FSM_PARAMETERS_UUID,
                                    SafedomePeripheral().getFsmParameters(true).toByteArray()
                            )
                        }
                    }
                    BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI -> {

                        val connection = bleDevice?.rxBleConnection

                        var descriptor : BluetoothGattDescriptor? = null
                        val services = bleDevice?.rxBleDeviceServices?.bluetoothGattServices?.
                        filter { s -> s.uuid.equals(SDMiniPeripheral.CHARACTERISTIC_KEY_PRESS_SRV_UUID) }

                        val c : BluetoothGattCharacteristic? = services?.get(0)?.getCharacteristic(
                                SDMiniPeripheral.CHARACTERISTIC_KEY_PRESS_UUID)

                        if (c != null) {
                            descriptor = c.getDescriptor(SDMiniPeripheral.
                            CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID)
                        }

                        if (connection != null) {
                            // Commissioning counts as done only when this
                            // ENABLE_NOTIFICATION_VALUE descriptor write succeeds; a failure is
                            // only logged.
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
     * Writes DISABLE_PERIPHERAL_DISCONNECT_ALERT, or ENABLE_PERIPHERAL_DISCONNECT_ALERT when
     * enable is true, to the SD mini alert level characteristic; other types only log, and the
     * write result is only logged.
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
                        alertCharacteristic = services?.get(0)?.getCharacteristic(SDMiniPeripheral.CHARACTERISTIC_ALERT_LEVEL_UUID)
                        val alertLevel = byteArrayOf(SDMiniPeripheral.DISABLE_PERIPHERAL_DISCONNECT_ALERT.toByte())
                        // The array starts with the disable value, and its single byte is
                        // overwritten when enable is true.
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

    override val percentageWritten: Int
        get() = TODO("not implemented")

    /**
     * Starts a firmware update for a device with a live connection. It stops the background scan,
     * stores newVersion for verifyFirmwareVersion, disposes any RSSI read and starts a
     * FirmwareUpdateHandler thread, which is kept so verifyFirmwareVersion can release its
     * semaphore. Setting OTAProgressDevice marks this device for reconnection when it drops during
     * the update. The thread itself sets otaUpdateInProgress when it runs.
     */
    override fun performOTA(macAddress: String, newVersion: String, isoFilePath: String) {
        var bleDevice: BLEDevice? = null
        // also assigns the looked-up entry to bleDevice while the condition checks its connection,
        // so one lookup serves both.
        if (bleDeviceMap[macAddress].also { bleDevice = it }?.rxBleConnection != null) {
            Log.d(TAG, "new Firmware version: $newVersion")
            stopBackgroundSan()
            updateFirmwareVersion = newVersion

            // clear all existing rssi request
            val rssiDisposable: Disposable? = bleDevice?.rssiDisposable
            if (bleDevice != null && rssiDisposable != null) {
                // Disposed but left on the entry, so a later looping readRssi call returns early
                // until stopRssiRead clears it.
                rssiDisposable.dispose()
            }
            // Both !! hold because the condition above checked the connection of this same entry.
            val rxBleConnection = bleDevice!!.rxBleConnection!!
            firmwareUpdateHandler = FirmwareUpdateHandler(
                bleDevice!!, rxBleConnection, isoFilePath, bleListener, macAddress)
            if (firmwareUpdateHandler != null) {
                firmwareUpdateHandler!!.start()
            }
            OTAProgressDevice = macAddress
        } else {
            // An unknown or unconnected device is reported as a failed update straight away, and
            // no handler is created.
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

    /**
     * Disposes and clears the periodic RSSI subscription, so readRssi may start a new loop
     * afterwards.
     */
    override fun stopRssiRead(macAddress: String) {
        Log.d(TAG, "stopRssiRead for: $macAddress")
        if (bleDeviceMap[macAddress] != null) {
            var bleDevice: BLEDevice? = bleDeviceMap[macAddress]
            val rssiDisposable = bleDevice?.rssiDisposable
            if (bleDevice != null && rssiDisposable != null) {
                rssiDisposable.dispose()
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

    /**
     * Handles foreground scan hits. A result whose RSSI passes
     * SafedomePeripheralRecognizer.isSignalStrong is reported, stored by saveScanResult and ends
     * the scan, so the first strong device wins; stopBLEScan then restarts the background scan.
     * Weaker results are only reported and the scan goes on. Results that arrive after the flag is
     * cleared are dropped.
     */
    private fun addScanResult(scanResult: ScanResult) {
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
            stopBLEScan()
        } else {
            if (bleListener != null) {
                bleListener!!.onWeakSignalDetected(scanResult.bleDevice.macAddress)
            }
        }
    }


    /**
     * Reconnects known devices seen by the background scan; an address not in the map is ignored.
     * A device that is neither connecting nor connected gets its RSSI reported with false and its
     * progress flag set, so later hits skip it while the attempt is pending, and then a forced
     * reconnect. The SD mini PnP id is passed when the scan record advertises the key press
     * service, so that onConnectionFailure can report it.
     */
    private fun addBackgroundScanResult(scanResult: ScanResult) {
        Log.d(
            TAG,
            "addBackgroundScanResult: " + scanResult.bleDevice.macAddress + " , " + scanResult.rssi
        )
        if (bleDeviceMap[scanResult.bleDevice.macAddress] != null) {
            var device = bleDeviceMap[scanResult.bleDevice.macAddress]
            var isConnectInProgress = device?.isConnectInProgress
            // A null flag, which also arises if the entry vanished, throws here; thrown from the
            // subscriber's onNext, RxJava routes it to the error callback, and the background scan
            // ends.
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
                setConnectionProgressFlag(scanResult.bleDevice.macAddress, true)
                var pnpId = ""
                if (scanResult.scanRecord.serviceUuids != null && scanResult.scanRecord.serviceUuids!!.contains(
                        SDMiniPeripheral.CHARACTERISTIC_KEY_PRESS_SERVICE
                    )
                ) {
                    Log.d(TAG, "SD Mini Peripheral found in backgroundscan")
                    pnpId = SDMiniPeripheral.DEFAULT_PNP_ID
                }
                // forceReconnect true skips the add-only path in reconnect, so it connects at once
                // when Bluetooth is on.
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

    /**
     * Maintains the flag that addBackgroundScanResult checks: true while a connect attempt is
     * pending, cleared by onConnectionFailure, by successful commissioning in verifyFsmParams, and
     * on disconnect when instant reconnect is off. Unknown addresses are only logged.
     */
    private fun setConnectionProgressFlag(macAddress: String, inProgress: Boolean) {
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

    /**
     * Records a strong foreground hit so connect can use it. A new address gets an entry with the
     * scan result, the device and a type from updatePeripheralType. A known address takes the new
     * scan result only when its card is marked turned off; otherwise the old result stays. The
     * known path needs a status, or !! throws.
     */
    private fun saveScanResult(scanResult: ScanResult) {
        if (bleDeviceMap[scanResult.bleDevice.macAddress] != null) {
            val bleDevice = bleDeviceMap[scanResult.bleDevice.macAddress]
            val status = bleDevice!!.safedomeCardStatus
            if (status!!.isCardTurnedOFF) {
                bleDevice.scanResult = scanResult
                bleDevice.rxBleDevice = scanResult.bleDevice
                bleDeviceMap[scanResult.bleDevice.macAddress] = bleDevice
            }
        } else if (bleDeviceMap[scanResult.bleDevice.macAddress] == null) {
            var bleDevice = BLEDevice()
            bleDevice.safedomeCardStatus = BLEPeripheralData()
            bleDevice.scanResult = scanResult
            updatePeripheralType(scanResult, bleDevice)
            bleDevice.rxBleDevice = scanResult.bleDevice
            bleDeviceMap[scanResult.bleDevice.macAddress] = bleDevice
        }
    }

    /**
     * Sets SDMINI when the scan record lists the SD mini key press service; any other record
     * leaves the type as it already was.
     */
    private fun updatePeripheralType(scanResult: ScanResult, bleDevice: BLEDevice) {
        if (scanResult.scanRecord != null) {
            if (scanResult.scanRecord.serviceUuids != null && scanResult.scanRecord.serviceUuids!!.contains(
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

    override val chunkSize: Int
        get() = TODO("not implemented")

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

    /**
     * Builds the updater on the first service whose UUID is SafedomePeripheral.OTA_SERVICE_UUID.
     * It returns null when services were never discovered; FirmwareUpdateHandler turns a null
     * updater into an "OTA service not found" failure.
     */
    fun createOTAUpdater(
        rxbleservices: RxBleDeviceServices?,
        connection: RxBleConnection,
        macAddress: String,
        listener: BLEListener?
    ): OTAUpdater? {
        Log.d(TAG, "createOTAUpdater: $macAddress")
        if (rxbleservices == null) {
            return null
        }
        // keep only the OTA service of the peripheral
        // Without an OTA service, null is returned and no updater is created.
        val otaService = rxbleservices.bluetoothGattServices.filter { gattService ->
            gattService.uuid == SafedomePeripheral.OTA_SERVICE_UUID
        }.ifEmpty { return null }
        Log.d(TAG, "oataservice uuid: " + otaService.size + ": " + otaService.get(0).uuid)
        return OTAUpdaterImpl(connection, otaService.get(0), listener, macAddress)
    }

    /**
     * Concludes an update once the device reports its firmware after reconnecting, and clears OTA
     * tracking either way. On a match with updateFirmwareVersion, the listener gets a 100 percent
     * success status and the handler's semaphore is released, so its thread finishes as
     * successful. On a mismatch only an error status is sent, so the waiting thread runs out
     * Constants.OTA_RECONNECTION_TIMEOUT and then fails. otaUpdateInProgress is cleared last, so
     * later firmware reads skip this check.
     */
    private fun verifyFirmwareVersion(macAddress: String, firmwareVersion: String) {
        OTAProgressDevice = ""
        otaTryReconnect = 0
        if (firmwareVersion == updateFirmwareVersion) {
            if (bleListener != null) {
                bleListener!!.onOTAWriteStatus(macAddress, 100, "Firmware read and verify success", false)
            }
            if (firmwareUpdateHandler != null) {
                firmwareUpdateHandler!!.sem_verify?.release()
            }
        } else {
            Log.w(TAG, "Firmware is not updated properly")
            if (bleListener != null) {
                bleListener!!.onOTAWriteStatus(macAddress, 100, "Firmware is not updated properly", true)
            }
        }
        otaUpdateInProgress = false
    }

    /**
     * Closes the stream if there is one and ignores a failing close, so cleanup cannot throw.
     */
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

    /**
     * Takes effect when the next scan starts.
     */
    override fun enableSDMINI(enable: Boolean) {
        isSDMINIEnabled = enable
    }


    /**
     * Worker thread that streams a firmware image to the device's OTA service through blocking
     * OTAUpdater calls, then waits for the device to reconnect and report the new version. Its
     * fields are built in the constructor on the caller's thread, so handler posts to that
     * thread's looper, where most result callbacks and otaUpdateInProgress clears run. A timer
     * from startTimeoutTimer interrupts the thread after Constants.OTA_TIMEOUT seconds. Results
     * reach the listener through onOTAWriteStatus and onOTAUpdateFailed.
     */
    inner class FirmwareUpdateHandler(bleDevice: BLEDevice,connection: RxBleConnection,isoFilePath: String,listener: BLEListener?, macAddress: String) : Thread() {
        /**
         * Bytes written so far; reset to 0 before the write loop.
         */
        var offset = 0
        /**
         * Null when services were never discovered or no OTA service exists; run() fails on a null
         * updater.
         */
        val updater: OTAUpdater? = createOTAUpdater(bleDevice.rxBleDeviceServices, connection, macAddress, listener)
        val filename: String = isoFilePath
        val handler = Handler()
        var isTimeout: Boolean = false
        var isBluetoothConnectionLost:Boolean = false
        /**
         * Starts with no permits; run() blocks on it until verifyFirmwareVersion releases one
         * after a matching firmware read.
         */
        val sem_verify = Semaphore(0)
        /**
         * Taken from the card status; a missing status or address makes !! throw in the
         * constructor, before any thread starts.
         */
        val macAddress: String = bleDevice.safedomeCardStatus?.macAddress!!
        var otaTimeout: Disposable? = null
        val TAG = "firmwareUpdateHandler"
        /**
         * Exposes the outer interactor to code given this handler, such as
         * FirmwareUpdateHandlerRun5 and FirmwareUpdateHandlerRun7.
         */
        internal val impl: BLEInteractorImpl get() = this@BLEInteractorImpl

        /**
         * Acts only while an update is in progress: it cancels the timer and interrupts the
         * thread, which shows up in run() as InterruptedException from a blocking wait such as
         * sem_verify.tryAcquire.
         */
        fun interuptUpdate() {
            if (otaUpdateInProgress) {
                otaTimeout?.dispose()
                interrupt()
            }
        }

        /**
         * Emits once after Constants.OTA_TIMEOUT seconds; the callback sets isTimeout so run() can
         * tell a timeout from other interrupts.
         */
        fun startTimeoutTimer() {
            otaTimeout = Observable.timer(Constants.OTA_TIMEOUT.toLong(), TimeUnit.SECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    isTimeout = true
                    interuptUpdate()
                }
        }

        override fun run() {

            // Set on the worker thread at start, while most of the clears are posted back to the
            // handler's thread.
            otaUpdateInProgress = true
            var successfulOTA = false
            var in_stream: FileInputStream? = null
            try {
                if (updater == null) {
                    throw IOException("OTA service not found")
                }

                // Read file contents into byte buffer and pass
                // to OTA Upgrade service in chunks
                val writeBuf = ByteArray(updater.chunkSize)
                var writeLen = 0
                var size = 0
                Log.d(TAG,"OTA iso img file path: $filename")
                // The image size comes from available() right after opening, which for a regular
                // file is the number of bytes left to read; prepare receives it, and the write
                // loop counts against it.
                in_stream = FileInputStream(filename)


                // Read from the file and get the file size
                size = in_stream.available()
                Log.d(TAG,"size: $size")

                //update the user with begining of update
                var msg = "FilePath: $filename, filesize: $size"
                bleListener?.onOTAWriteStatus(macAddress,updater.percentageWritten,msg,false)

                //start the timer
                startTimeoutTimer()

                bleListener?.onOTAWriteStatus(macAddress,updater.percentageWritten,"OTA_PREPARE STARTED",false)
                // 101 and 102 are the failure codes returned by the updater
                val status = updater.prepare(size)
                // Only 101 fails prepare; the write, commit and verify steps below treat 101 and
                // 102 alike.
                if (status == 101) {
                    updater.onErrorDiagonstic()
                    // Posted so the flag clear and the failure report run together on the
                    // handler's thread.
                    handler.post {
                        otaUpdateInProgress = false
                        bleListener?.onOTAUpdateFailed(macAddress)
                    }
                    return
                }



                bleListener?.onOTAWriteStatus(macAddress,updater.percentageWritten,"OTA_PREPARE DONE. WRITE STARTED",false)

                // Read the image file in chunks and write to the OTA service

                offset = 0
                // Each pass reads up to one chunk and sends exactly the bytes read, so the last
                // chunk may be short. Example: with a chunk size of 20 and a 50-byte image, the
                // writes carry 20, 20 and 10 bytes, and offset ends at 50.
                while (offset < size) {
                    writeLen = in_stream.read(writeBuf, 0, writeBuf.size)
                    val write_status = updater.writeChunk(writeBuf, writeLen)
                    if (write_status == 102 || write_status == 101) {
                        updater.onErrorDiagonstic()
                        handler.post {
                            otaUpdateInProgress = false
                            bleListener?.onOTAUpdateFailed(macAddress)
                        }
                        return
                    }

                    //update offset
                    offset += writeLen
                }

                val commit_status = updater.commit()
                if (commit_status == 102 || commit_status == 101) {
                    updater.onErrorDiagonstic()
                    handler.post {
                        otaUpdateInProgress = false
                        bleListener?.onOTAUpdateFailed(macAddress)
                    }
                    return
                }

                var verify_status = updater.verify()
                // wait for the device to reconnect and report its firmware version
                Log.d(TAG,"wait for ${Constants.OTA_RECONNECTION_TIMEOUT} to read firmware version")
                // The verify status can be overridden: if no matching firmware read releases
                // sem_verify within Constants.OTA_RECONNECTION_TIMEOUT seconds, the status becomes
                // 101 and the update fails.
                if (!sem_verify.tryAcquire(Constants.OTA_RECONNECTION_TIMEOUT.toLong(), TimeUnit.SECONDS)) {
                    Log.d(TAG,"OTA Update is not Successfull")
                    bleListener?.onOTAWriteStatus(macAddress,updater.percentageWritten,"OTA_RECONNECTION_TIMEOUT",true)
                    verify_status = 101
                } else {
                    Log.d(TAG,"OTA Updated Successfully")
                }
                if (verify_status == 102 || verify_status == 101) {
                    updater.onErrorDiagonstic()
                    bleListener?.onOTAWriteStatus(macAddress,updater.percentageWritten,"OTA_update error",true)
                    handler.post {
                        otaUpdateInProgress = false
                        bleListener?.onOTAUpdateFailed(macAddress)
                    }
                    return
                }

                // Reaching this point means verifyFirmwareVersion matched the new version. The
                // flag clear is posted before the completion runnable, and the handler runs them
                // in that order.
                successfulOTA = true
               try {
                    //update the user with end of update
                    handler.post {
                        otaUpdateInProgress = false
                    }
                    handler.post(FirmwareUpdateHandlerRun5(this))
               }
               catch (e:IOException){
                   // ignored
               }

            }
            catch (e:IOException) {
                // A missing OTA service, an unopenable file or a failed read lands here; the
                // failure is posted to the handler's thread.
                successfulOTA = false

                handler.post {
                    otaUpdateInProgress = false
                    bleListener?.onOTAUpdateFailed(macAddress)
                }
            }catch (e: InterruptedException) {

                // There are three interrupt causes: the OTA timer, a flagged connection loss, or
                // any other interrupt. Each one clears otaUpdateInProgress on the handler's
                // thread, and in the timeout case reporting is left to FirmwareUpdateHandlerRun7.
                successfulOTA = false


                if(isTimeout){
                    Log.d(TAG,"Timeout occured")
                    handler.post {
                        otaUpdateInProgress = false
                    }
                    handler.post(FirmwareUpdateHandlerRun7(this))

                }else if(isBluetoothConnectionLost){
                    Log.d(TAG,"Bluetooth Connection lost")
                    bleListener?.onOTAWriteStatus(macAddress,updater?.percentageWritten!!,"Bluetooth Connection lost",true)
                    handler.post {
                        otaUpdateInProgress = false
                        bleListener?.onOTAUpdateFailed(macAddress)
                    }
                }else{
                    handler.post {
                        otaUpdateInProgress = false
                        bleListener?.onOTAUpdateFailed(macAddress)
                    }
                }

            }
            catch (e: FirmwareManager.BluetoothConnectionLostException){

                // Unlike the other failures, this one calls the listener from the worker thread
                // rather than through handler.
                successfulOTA = false

                Log.d(TAG,"BluetoothConnectionLostException")

                bleListener?.onOTAUpdateFailed(macAddress)
                bleListener?.onOTAWriteStatus(macAddress,updater?.percentageWritten!!,"BluetoothConnectionLostException",true)
            }
            finally {
                // Runs on every exit, including the early returns after failed steps: the timer is
                // cancelled so it cannot interrupt a finished thread, and the background scan,
                // stopped by performOTA, is asked to start again.
                otaTimeout?.let {
                    if (!it.isDisposed)
                        it.dispose()
                }

                startBackgroundScan()
            }

            safeClose(in_stream)

            if (successfulOTA) { // if the update is successful, remove this device from pending list
                clearPendingUpdate()
            }
        }


    }
}
