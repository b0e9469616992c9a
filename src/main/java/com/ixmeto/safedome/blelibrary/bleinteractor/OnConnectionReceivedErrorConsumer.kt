/*
 * Handles a failed service discovery. It logs the error and reports a disconnection. Only when the
 * error is a GATT callback timeout does it go further: it notifies the listener with a model
 * number, then schedules OnConnectionReceivedDisconnectRunnable to dispose of the connection 5000
 * ms later.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.os.Handler
import android.util.Log

import com.ixmeto.safedome.blelibrary.safedome.SDMiniPeripheral
import com.ixmeto.safedome.blelibrary.util.BLEPeripheralData
import com.polidea.rxandroidble2.exceptions.BleGattCallbackTimeoutException

import io.reactivex.functions.Consumer

internal class OnConnectionReceivedErrorConsumer(val impl: BLEInteractorImpl, val macAddress: String, private val bleDevice: BLEDevice?) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        Log.e(BLEInteractorImpl.TAG, "doOnError discoverServices: " + macAddress + " " + throwable.toString())

        impl.sendDisconnection(macAddress, "discoverServices failed")

        if(throwable is BleGattCallbackTimeoutException) {
            // The !! covers the whole safe-call chain, so a null bleDevice, status or peripheral
            // type throws here.
            val isSDMini = bleDevice?.safedomeCardStatus?.peripheralType?.equals(BLEPeripheralData.BLEPERIPHERALTYPE.SDMINI)!!
            var peripheralModelNo = ""
            // Non-SDMINI peripherals report an empty model number, while SDMINI peripherals report
            // SDMiniPeripheral.DEFAULT_PNP_ID.
            if (isSDMini) {
                Log.i(BLEInteractorImpl.TAG, "Sd mini device found")
                peripheralModelNo = SDMiniPeripheral.DEFAULT_PNP_ID
            }
            // The Handler created below binds to the calling thread's Looper, so this path must
            // run on a Looper thread.
            impl.bleListener?.onBLEGATTimeoutException(macAddress, true, peripheralModelNo)

            //GatConnection Error Handling
            Handler().postDelayed(OnConnectionReceivedDisconnectRunnable(this), 5000L)
        }
    }

}
