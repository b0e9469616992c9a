package com.ixmeto.safedome.blelibrary.bleinteractor

import android.os.Handler
import android.util.Log
import com.ixmeto.safedome.blelibrary.bleinteractor.ota.FirmwareManager
import com.ixmeto.safedome.blelibrary.bleinteractor.ota.OTAUpdater
import com.ixmeto.safedome.blelibrary.util.Constants
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.FileInputStream
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class BLEInteractorImpl : BLEInteractor {

    /**
     * This flag belongs to the outer interactor, so every FirmwareUpdateHandler it creates shares
     * it.
     */
    private var otaUpdateInProgress: Boolean = false

    companion object{
        val TAG: String = BLEInteractorImpl::class.java.simpleName
        /**
         * One map in the companion object is shared by all instances.
         */
        var bleDeviceMap: HashMap<String, BLEDevice> = HashMap()
    }


    protected var bleListener: BLEListener? = null


    inner class FirmwareUpdateHandler(bleDevice: BLEDevice,connection: RxBleConnection,isoFilePath: String,listener: BLEListener?, macAddress: String) : Thread() {
        var offset = 0
        /**
         * The updater may be null; run() reports that as an IOException failure.
         */
        val updater: OTAUpdater? = createOTAUpdater(bleDevice.rxBleDeviceServices, connection, macAddress, listener)
        val filename: String = isoFilePath
        /**
         * Handler() binds to the looper of the thread constructing this object, not to this worker
         * thread, so posted blocks run there.
         */
        val handler = Handler()
        var isTimeout: Boolean = false
        var isBluetoothConnectionLost:Boolean = false
        val sem_verify = Semaphore(0)
        /**
         * This throws at construction if the card status is null.
         */
        val macAddress: String = bleDevice.safedomeCardStatus?.macAddress!!
        var otaTimeout: Disposable? = null
        val TAG = "firmwareUpdateHandler"

        fun interuptUpdate() {
            // The interrupt is skipped once the in-progress flag is cleared, so a finished update
            // is never interrupted.
            if (otaUpdateInProgress) {
                otaTimeout?.dispose()
                interrupt()
            }
        }

        fun startTimeoutTimer() {
            // The countdown starts just before prepare, so it covers prepare, write, commit and
            // verify together.
            otaTimeout = Observable.timer(Constants.OTA_TIMEOUT.toLong(), TimeUnit.SECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The flag is set before interrupting so the InterruptedException handler can
                    // tell a timeout apart from other interrupts.
                    isTimeout = true
                    interuptUpdate()
                }
        }

        override fun run() {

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
                if (status == 101) {
                    updater.onErrorDiagonstic()
                    handler.post {
                        // The flag is cleared inside the posted block, so it changes on the
                        // handler's thread, in order with the failure callback.
                        otaUpdateInProgress = false
                        bleListener?.onOTAUpdateFailed(macAddress)
                    }
                    return
                }



                bleListener?.onOTAWriteStatus(macAddress,updater.percentageWritten,"OTA_PREPARE DONE. WRITE STARTED",false)

                // Read the image file in chunks and write to the OTA service

                offset = 0
                // Each pass writes at most chunkSize bytes, and offset grows by the count actually
                // read.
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
                // The semaphore starts with zero permits, so this wait succeeds only after another
                // thread releases a permit; otherwise it gives up after OTA_RECONNECTION_TIMEOUT
                // seconds.
                if (!sem_verify.tryAcquire(Constants.OTA_RECONNECTION_TIMEOUT.toLong(), TimeUnit.SECONDS)) {
                    Log.d(TAG,"OTA Update is not Successfull")
                    bleListener?.onOTAWriteStatus(macAddress,updater.percentageWritten,"OTA_RECONNECTION_TIMEOUT",true)
                    // Forcing 101 sends a reconnection timeout through the same failure branch as
                    // a verify error.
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

                successfulOTA = true
               try {
                    //update the user with end of update
                    handler.post {
                        otaUpdateInProgress = false
                    }
               }
               catch (e:IOException){
                   // ignored
               }

            }
            catch (e:IOException) {
                successfulOTA = false

                handler.post {
                    otaUpdateInProgress = false
                    bleListener?.onOTAUpdateFailed(macAddress)
                }
            }catch (e: InterruptedException) {

                successfulOTA = false


                if(isTimeout){
                    Log.d(TAG,"Timeout occured")
                    handler.post {
                        otaUpdateInProgress = false
                        bleListener?.onOTAUpdateFailed(macAddress)
                    }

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

                successfulOTA = false

                Log.d(TAG,"BluetoothConnectionLostException")

                bleListener?.onOTAUpdateFailed(macAddress)
                bleListener?.onOTAWriteStatus(macAddress,updater?.percentageWritten!!,"BluetoothConnectionLostException",true)
            }
            finally {
                // The timer is disposed on every exit, including early returns, so it cannot
                // interrupt the thread after the update has ended.
                otaTimeout?.let {
                    if (!it.isDisposed)
                        it.dispose()
                }

                // The background scan restarts on every exit path, whether the update succeeded or
                // failed.
                startBackgroundScan()
            }

            safeClose(in_stream)

            // The pending update is cleared only after verify and the reconnection wait have both
            // passed.
            if (successfulOTA) { // if the update is successful, remove this device from pending list
                clearPendingUpdate()
            }
        }


    }
}
