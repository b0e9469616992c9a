/*
 * Callbacks fed by PeripheralEventReceiver; each peripheral event names its device by a MAC
 * address string.
 */
package com.ixmeto.safedome.receiver

/**
 * Callbacks for peripheral and Bluetooth broadcast events dispatched by PeripheralEventReceiver.
 */
interface PeripheralEventListener {
    fun onPeripheralConnecting(macAddress: String)

    fun onPeripheralConnected(macAddress: String)

    fun onPeripheralScanFailed(macAddress: String)

    fun onPeripheralDisconnected(macAddress: String)

    fun onPeripheralWeakSignal(macAddress: String)

    fun onPeripheralFirmwareKnown(macAddress: String)

    fun onPeripheralCommissioned(macAddress: String)

    fun onPeripheralUnregistered(macAddress: String)

    fun onPeripheralTurnedOff(macAddress: String)

    fun onPeripheralTurnOffFailed(macAddress: String)

    /**
     * Takes no address because it reports the phone's Bluetooth adapter state rather than a single
     * peripheral.
     */
    fun onBluetoothStateChanged()
}
