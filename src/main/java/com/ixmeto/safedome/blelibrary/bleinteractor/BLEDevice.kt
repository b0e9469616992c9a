/*
 * Holds the mutable state kept for one BLE peripheral. This covers its RxAndroidBle device, scan
 * result, connection and discovered services, along with its connection, RSSI and state-listener
 * subscriptions. It also keeps the last card status and two reconnect flags.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.scan.ScanResult

import io.reactivex.disposables.Disposable

class BLEDevice {
    var rxBleDevice: RxBleDevice?=null
    var scanResult: ScanResult?=null
    var rxBleConnection: RxBleConnection?=null
    var rssiDisposable: Disposable?=null
    var connectionDisposable: Disposable?=null
    var rxBleDeviceServices: RxBleDeviceServices?=null
    var connectionStateListener :Disposable?=null
    var safedomeCardStatus : BLEPeripheralData?=null
    var isReconnect = true
    var isConnectInProgress = false
}
