/*
 * Starts a periodic RSSI poll on a connection and hands each reading to the interactor. It also
 * saves the subscription's Disposable on the address's entry in the shared bleDeviceMap.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import android.util.Log
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ReadRssiIntervalConsumer(private val interactor:BLEInteractorImpl,
    private val readInterval:Long,
    private val connection: RxBleConnection,
    private val macAddress: String,): Consumer<Int> {
    /**
     * The Int argument is never read, and every call starts a separate poll.
     */
    override fun accept(connected: Int) {
        // The first read comes readInterval seconds after subscribing; with 5, reads happen at 5,
        // 10 and 15 seconds.
        val disposable = Observable.interval(readInterval, TimeUnit.SECONDS)
            .flatMapSingle{
                // Reads run on the io scheduler and their results arrive on the main thread.
                connection.readRssi().subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread())
                    .doOnError { Log.e(BLEInteractorImpl.TAG, "flatmap read rssi error: $macAddress") } }
            .doOnError {
                Log.e(BLEInteractorImpl.TAG, "Read rssi doOnError: $macAddress")

                interactor.rssireadError(macAddress)
            }
            .subscribe(
                { rssi ->
                    interactor.updateRssi(rssi,macAddress)
                },
                { error ->
                    Log.e(BLEInteractorImpl.TAG, "Read rssi error: $macAddress")
                }
            )

        // Only an existing entry gets the Disposable; if there is no entry, no reference to the
        // poll is kept here.
        if(BLEInteractorImpl.bleDeviceMap[macAddress] != null) {
            val device = BLEInteractorImpl.bleDeviceMap[macAddress]
            device?.rssiDisposable = disposable
            BLEInteractorImpl.bleDeviceMap.put(macAddress, device)
        }
    }
}
