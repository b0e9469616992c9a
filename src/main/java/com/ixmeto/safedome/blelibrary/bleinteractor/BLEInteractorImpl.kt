package com.ixmeto.safedome.blelibrary.bleinteractor

import android.os.Handler
import android.util.Log
import com.ixmeto.safedome.blelibrary.safedome.SDMiniPeripheral
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheralRecognizer
import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData
import com.ixmeto.safedome.blelibrary.util.BluetoothConstants
import com.ixmeto.safedome.blelibrary.util.Constants
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BLEInteractorImpl : BLEInteractor {

    companion object {
        /**
         * Shared by every instance and keyed by MAC address. Background scanning refuses to start
         * while it is empty, and connect() only works for addresses whose entry already holds a
         * scan result.
         */
        var bleDeviceMap: HashMap<String?, BLEDevice?> =
            HashMap()
        val TAG = "BLEInteractorImpl"
    }

    private var isScanInProgress = false
    private var otaUpdateInProgress = false
    private var isBackGroundScanInProgress = false
    private var isSDMINIEnabled = false
    private var retryReconnect = 0
    private var otaTryReconnect = 0

    protected var bleClient: RxBleClient? = null
    protected var scanDisposable: Disposable? = null
    protected var backgroundScanDisposable: Disposable? = null
    protected var stateChangeDisposable: Disposable? = null


    protected var bleListener: BLEListener? = null
    private var updateFirmwareVersion: String? = ""
    private var firmwareUpdateHandler: FirmwareUpdateHandler? = null
    private var OTAProgressDevice: String? = ""

    constructor(rxBleClient: RxBleClient) {
        this.bleClient = rxBleClient

        stateChangeDisposable = bleClient?.observeStateChanges()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { state: RxBleClient.State -> onRxBLEStateChanged(state) },
                { error -> Log.e(TAG, "observeStateChanges: " + error) }
            )
        // With instant reconnect enabled, the background scan is not scheduled here. It still
        // starts on a READY state change or through startBackgroundScan().
        if(!Constants.INSTANT_RECONNECT_ENABLED) {
            // The no-argument Handler binds to the constructing thread's Looper, so this
            // constructor must run on a thread that has one.
            Handler().postDelayed({
                startBackgroundBLEScan()
            }, Constants.SCHEDULE_BG_BLE_SCAN)
        }
    }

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
    override fun startBLEscan() {
        isScanInProgress = true
        Log.d(TAG, "startBLEscan: "+isScanInProgress)

        //Perform background scan shutdown before starting a normal Foreground scan
        stopBackgroundSan()

        // Scan filters are OR'd. With mask equal to data, the first filter passes only adverts
        // whose button-pressed bits are all set. When SD mini is off, the second filter only
        // matches devices with that exact name.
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

    override fun startBackgroundScan() {
        startBackgroundBLEScan()
    }

    private fun startBackgroundBLEScan() {
        //Check if bg scan is already in progress. If so return from this stage
        if(isBackGroundScanInProgress) {
            Log.w(TAG,"BackgroundBLEScan exists no need to start over again")
            return
        }
        if (BluetoothConstants.isBluetoothEnabled() == false) {
            Log.w(TAG, "BT Adapter is disabled so can't enable BLE background scan")
            return
        }
        if (bleDeviceMap.isEmpty()) {
            Log.w(TAG, "No devices linked so do not enable BLE background scan")
            return
        }

        Log.d(TAG, "startBackgroundBLEScan")
        // The flag is set before subscribing, so a call arriving while the scan starts returns
        // early instead of opening a second scan.
        isBackGroundScanInProgress = true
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

    private fun disposeBackgroundScan() {
        // The local copy lets the mutable property be smart-cast to non-null.
        val backgroundScanDisposable = backgroundScanDisposable
        if (backgroundScanDisposable != null) {
            backgroundScanDisposable.dispose()
            Log.d(
                TAG,
                "disposeBackgroundScan disposable successfully: " + backgroundScanDisposable.isDisposed
            )
            this.backgroundScanDisposable = null
        }
        // The flag is cleared even when no disposable exists, for example when bleClient is null,
        // so the next start is not refused.
        isBackGroundScanInProgress = false
    }

    override fun stopBackgroundSan() {
        disposeBackgroundScan()

    }
    override fun stopBLEScan(){
        isScanInProgress = false
        Log.d(TAG, "stopBLEScan: "+isScanInProgress)

        // The local copy lets the mutable property be smart-cast to non-null.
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


    override fun connect(macAddress: String, autoConnect: Boolean) {

        Log.d(TAG, "connect: "+macAddress)
        val device =
            bleDeviceMap[macAddress]

        val scanResult = device?.scanResult
        // Without a scan result there is no RxBleDevice to connect to, so nothing happens and no
        // failure is reported.
        if (scanResult == null) {
            Log.d(TAG, "Scanresult is null")
            return
        }
        try {
            val state = scanResult.bleDevice.connectionState
             // A connection is attempted only from DISCONNECTED. Calling again while connecting or
             // connected only logs the current state.
             if (state == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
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
                            // serviceUuids may be null. Comparing with true treats that as not an
                            // SD mini device, which leaves the PnP id empty.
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
                    // scan result. An existing status keeps its fields and only its link state
                    // changes.
                    if (bleDevice?.safedomeCardStatus == null) {
                        bleDevice?.safedomeCardStatus = BLEPeripheralData()
                        if (bleDevice != null) {
                            updatePeripheralType(scanResult, bleDevice)
                        }
                    }
                    bleDevice?.safedomeCardStatus?.linkState= "LINKING"
                    // Storing the subscription lets a later dispose() drop this connection. In
                    // RxAndroidBle, disposing the establishConnection subscription disconnects.
                    bleDevice?.connectionDisposable=connectionDisposable
                    bleDevice?.rxBleDevice = scanResult.bleDevice
                    bleDeviceMap[scanResult.bleDevice.macAddress] = bleDevice
                }

                var address = scanResult.bleDevice.macAddress
                // The listener is added only after the map entry holds the new disposable and
                // device.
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

}
