/*
 * Drives a block-based firmware update over a BLE connection by writing to six characteristics of
 * an OTA GATT service and checking status bytes the device reports back. A caller runs prepare,
 * then writeChunk for each 20-byte piece of the image, then commit and verify; each call blocks on
 * a shared zero-permit semaphore that the RxJava success or error callback releases once per
 * issued request, and failures leave errorCode at 101. Prepare runs a chained state machine in
 * which each success callback starts the next state. Status notifications are captured through a
 * second semaphore plus the ota_readstatus field. A running XOR of all image bytes is sent as one
 * extra trailing byte, and every 240 bytes the code waits for the device to report success for the
 * finished block.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor.ota

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.util.Log

import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.blelibrary.bleinteractor.ota.FirmwareManager.OTAPrepareStates
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.blelibrary.util.BluetoothUtils
import com.ixmeto.safedome.blelibrary.util.ByteUtils
import com.polidea.rxandroidble2.RxBleConnection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Arrays
import java.util.UUID
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * The characteristic lookups below run at construction, so otaService must hold all six
 * characteristics; their UUIDs are used as given.
 */
class OTAUpdaterImpl(
    val connection: RxBleConnection, otaService: BluetoothGattService,
    val listener: BLEListener?,
    val macAddress: String
) : OTAUpdater {

    /**
     * Becomes the low byte of the memory-type word written in prepare.
     */
    val MEM_BANK_OLDEST = 0
    var totalBytes = 0
    var bytesWritten = 0
    val kSCKAddress = 0
    /**
     * Starts with zero permits, so each acquire waits for exactly one release from a request
     * callback. Prepare, writeChunk, commit, verify and onErrorDiagonstic all share it, so they
     * must not overlap.
     */
    var semaphore = Semaphore(0)
    /**
     * Released once for each status notification captured by addOTAStatusNotification; consumers
     * wait on it with a timeout.
     */
    var ota_statusSem = Semaphore(0)
    /**
     * Running XOR of every image byte passed to writeChunk. Prepare resets it, and it is sent as
     * the final byte of the image.
     */
    var crc_code: Byte = 0
    /**
     * Set once the checksum byte has gone out, either appended to a short final chunk or written
     * by commit, so commit sends it only once.
     */
    var crc_written: Boolean = false
    /**
     * Result returned by the public calls: 0 until a failure, 101 for a failed request or a bad
     * status, 102 when a block reports the same-image error.
     */
    var errorCode: Int = 0
    var percentWritten: Int = 0
    /**
     * Last status value received by notification; prepare's status read handles its own value
     * instead of updating this field.
     */
    var ota_readstatus: ByteArray? = null

    /**
     * Always true here, so writeChunk always arms and checks the block-end status.
     */
    val read_OTAStatus: Boolean = true
    /**
     * Holds every notification subscription so that verify and onErrorDiagonstic can dispose of
     * them together.
     */
    val disposableList = ArrayList<Disposable>()

    /**
     * Each getCharacteristic result is stored as non-null, so construction fails if the service
     * lacks any of these UUIDs.
     */
    private var otaMemoryType: BluetoothGattCharacteristic =
        otaService.getCharacteristic(UUID.fromString("8082CAA8-41A6-4021-91C6-56F9B954CC34"))
    private var otaMemoryParams: BluetoothGattCharacteristic =
        otaService.getCharacteristic(UUID.fromString("724249F0-5EC3-4B5F-8804-42345AF08651"))
    private var otaMemoryInfo: BluetoothGattCharacteristic =
        otaService.getCharacteristic(UUID.fromString("6C53DB25-47A1-45FE-A022-7C92FB334FD4"))
    private var otaPatchLength: BluetoothGattCharacteristic =
        otaService.getCharacteristic(UUID.fromString("9D84B9A3-000C-49D8-9183-855B673FDA31"))

    private var otaPatchData: BluetoothGattCharacteristic =
        otaService.getCharacteristic(UUID.fromString("457871E8-D516-4CA1-9116-57D0B17B9CB2"))
    private var otaStatus: BluetoothGattCharacteristic =
        otaService.getCharacteristic(UUID.fromString("5F78DF94-798C-46F5-990A-B3EB6A065C88"))


    /**
     * Placed in the top byte of the memory-type word: 0x13 shl 24 or (0 and 0xff) gives
     * 0x13000000.
     */
    val MEM_TYPE_SUOTA_SPI = 0x13
    val kMISOAddress = 5
    val kMOSIAddress = 6
    val kCSAddress = 3

    /**
     * Bytes per block before the device reports a status; 240 is 12 chunks of 20, and the
     * patch-length characteristic is set to this in prepare.
     */
    val blockSize = 240

    // PATCH STATUS
    val SPOTAR_SRV_STARTED: Byte = 0x01
    val SPOTAR_CMP_OK: Byte = 0x02
    val SPOTAR_SRV_EXIT: Byte = 0x03
    val SPOTAR_CRC_ERR: Byte = 0x04
    val SPOTAR_PATCH_LEN_ERR: Byte = 0x05
    val SPOTAR_EXT_MEM_WRITE_ERR: Byte = 0x06
    val SPOTAR_INT_MEM_ERR: Byte = 0x07
    val SPOTAR_INVAL_MEM_TYPE: Byte = 0x08
    val SPOTAR_APP_ERROR: Byte = 0x09

    // IMG STATUS
    val SPOTAR_IMG_STARTED: Byte = 0x10
    val SPOTAR_INVAL_IMG_BANK: Byte = 0x11
    val SPOTAR_INVAL_IMG_HDR: Byte = 0x12
    val SPOTAR_INVAL_IMG_SIZE: Byte = 0x13
    val SPOTAR_INVAL_PRODUCT_HDR: Byte = 0x14
    val SPOTAR_SAME_IMG_ERR: Byte = 0x15
    val SPOTAR_EXT_MEM_READ_ERR: Byte = 0x16

    /**
     * Callers must pass buffers of exactly this size to writeChunk.
     */
    override val chunkSize: Int
        get() = 20

    /**
     * Sets up a transfer of size image bytes and blocks until the prepare chain either finishes or
     * fails. Returns errorCode, which is 101 if any step failed.
     */
    override fun prepare(size: Int): Int {
        // Block boundaries must fall on chunk boundaries, or the modulo checks in writeChunk would
        // never see a whole block.
        assert(blockSize % chunkSize == 0)

        Log.d(TAG, "OTA prepare")
        crc_code = 0x00
        // The extra byte is the XOR checksum that follows the image. For example, a 500-byte image
        // gives totalBytes 501.
        totalBytes = size + 1

        // Returns right away; the rest of the chain runs in the Rx callbacks and releases the
        // semaphore once, at the end or on the first failure.
        OTAPrepareProcess(OTAPrepareStates.OTA_WRITE_CONNECTION_PARAMS)

        // Wait for connection params to be set
        semaphore.acquire()

        // Reset after the chain so that writeChunk's block arithmetic starts at zero.
        bytesWritten = 0
        return errorCode
    }

    /**
     * Subscribes to notifications on the given characteristic and keeps the disposable. Each
     * subscription records one notification value and releases ota_statusSem, so callers subscribe
     * again before each status they need to wait for.
     */
    fun addOTAStatusNotification(
        connection: RxBleConnection,
        characteristic: BluetoothGattCharacteristic
    ) {

        Log.d(TAG, "addOTAStatusNotification");
        val disposable = connection.setupNotification(characteristic)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribe({
                // setupNotification emits an inner observable; blockingFirst waits on the
                // computation thread for its first value.
                val status = it.blockingFirst()
                Log.d(
                    TAG,
                    "oncharacteristic changed: ${
                        BluetoothUtils.encodeHexString(
                            status
                        )
                    }"
                )
                // Written before the release so that a waiter woken by the semaphore reads the new
                // status.
                ota_readstatus = status
                ota_statusSem.release()
            }, {
                Log.d(TAG, "oncharacteristic changed error: ${it.localizedMessage}")
            })

        // Kept so that disposeNotificationObservables can end the subscription later.
        disposableList.add(disposable);
    }


    // process States
    internal fun OTAPrepareProcess(otaPrepareStates: OTAPrepareStates): Unit {
        // Each branch either starts the next state from a success callback or sets errorCode and
        // releases the semaphore. The normal path runs OTA_WRITE_CONNECTION_PARAMS, then
        // OTA_CONNECTION_PARAM_SUCCESS, OTA_MEMORY_PARAM and OTA_PATCH_LENGTH. OTA_MEMORY_TYPE and
        // OTA_STATUS_VERIFY run only when passed in directly.
        when (otaPrepareStates) {
            OTAPrepareStates.OTA_WRITE_CONNECTION_PARAMS -> {
                Log.d(TAG, "OTA_WRITE_CONNECTION_PARAMS ")
                // Asks for the high-priority connection interval for faster transfers; commit and
                // onErrorDiagonstic later write the default connection parameters back.
                connection.requestConnectionPriority(
                    BluetoothGatt.CONNECTION_PRIORITY_HIGH,
                    1,
                    TimeUnit.SECONDS
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Log.d(TAG, "CONNECTION_PRIORITY_HIGH success! ")
                        OTAPrepareProcess(OTAPrepareStates.OTA_CONNECTION_PARAM_SUCCESS)
                    }, {
                        Log.d(TAG, "CONNECTION_PRIORITY_HIGH error! ${it.localizedMessage}")
                        errorCode = 101
                        semaphore.release()
                    })
            }

            OTAPrepareStates.OTA_CONNECTION_PARAM_SUCCESS -> {
                Log.d(TAG, "OTA_CONNECTION_PARAM_SUCCESS ")

                val descriptor = otaStatus.getDescriptor(
                    SafedomePeripheral.CHARACTERISTIC_ENABLE_NOTIFICATION_UUID
                )
                // The notification subscription is set up alongside the descriptor write that
                // turns notifications on at the device.
                addOTAStatusNotification(connection, otaStatus)
                connection.writeDescriptor(
                    descriptor,
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Log.d(TAG, "Enable OTA Status Notification Success")
                        Log.d(TAG, "OTA_MEMORY_TYPE start")
                        // Same word as in OTA_MEMORY_TYPE: memory type in the top byte and bank in
                        // the low byte, stored as 4 bytes.
                        val memoryType =
                            MEM_TYPE_SUOTA_SPI shl 24 or (MEM_BANK_OLDEST and 0xff)
                        var data = byteArrayOf(0, 0, 0, 0)
                        BluetoothUtils.putIntInByteArray(data, 0, memoryType, 4)
                        connection.writeCharacteristic(otaMemoryType, data)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                Log.d(
                                    TAG,
                                    "OTA_MEMORY_TYPE Success! ${BluetoothUtils.encodeHexString(it)}"
                                )
                                // Pauses 200 ms on the main thread after the memory-type write
                                // before reading the status characteristic.
                                try {
                                    Thread.sleep(200)
                                } catch (ex: Exception) {

                                }
                                // Reads the status directly instead of waiting for a notification;
                                // anything other than SPOTAR_IMG_STARTED ends prepare with 101.
                                connection.readCharacteristic(otaStatus)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        Log.d(TAG, "OTA status read Success: ")
                                        if (it != null && !ByteUtils.checkForStatus(
                                                it,
                                                SPOTAR_IMG_STARTED
                                            )
                                        ) {
                                            Log.d(
                                                TAG,
                                                "checkForStatus connectionparams otastatus OTA Status error: ${it[0]}"
                                            )
                                            errorCode = 101
                                            semaphore.release()
                                        } else {
                                            OTAPrepareProcess(OTAPrepareStates.OTA_MEMORY_PARAM)
                                        }
                                    }, {
                                        Log.d(TAG, "OTA status read Failed: ${it.localizedMessage}")
                                        errorCode = 101
                                        semaphore.release()
                                    })
                            }, {
                                Log.d(TAG, "OTA_MEMORY_TYPE error: ${it.localizedMessage}")
                                errorCode = 101
                                semaphore.release()
                            })
                    }, {
                        Log.d(TAG, "Enable OTA Status Notification Failed: ${it.localizedMessage}")
                        errorCode = 101
                        semaphore.release()
                    })
            }

            // Writes the memory-type word, then moves to OTA_STATUS_VERIFY to wait for the
            // device's notification.
            OTAPrepareStates.OTA_MEMORY_TYPE -> {

                Log.d(TAG, "Start OTA_MEMORY_TYPE ")

                val memoryType = MEM_TYPE_SUOTA_SPI shl 24 or (MEM_BANK_OLDEST and 0xff)
                var data = byteArrayOf(0, 0, 0, 0)
                BluetoothUtils.putIntInByteArray(data, 0, memoryType, 4)
                connection.writeCharacteristic(otaMemoryType, data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Log.d(
                            TAG,
                            "OTA_MEMORY_TYPE Success!${BluetoothUtils.encodeHexString(it)}"
                        )
                        OTAPrepareProcess(OTAPrepareStates.OTA_STATUS_VERIFY)
                    }, {
                        Log.d(TAG, "OTA_MEMORY_TYPE Failed! ${it.localizedMessage}")
                        errorCode = 101
                        semaphore.release()
                    })

                Log.d(TAG, "Start OTA_MEMORY_TYPE done")
            }

            // Runs on whatever thread delivered the memory-type write result, and blocks it for up
            // to TIMEOUT_SECONDS.
            OTAPrepareStates.OTA_STATUS_VERIFY -> {
                Log.d(TAG, "Start OTA_STATUS_VERIFY")
                ota_statusSem.tryAcquire(
                    TIMEOUT_SECONDS,
                    TimeUnit.SECONDS
                )
                Log.d(
                    TAG,
                    "characteristic changed done: ${BluetoothUtils.encodeHexString(ota_readstatus)}"
                )
                // Moves on to the memory parameters only if the last notified status is
                // SPOTAR_IMG_STARTED; otherwise the chain ends with 101.
                if (!ByteUtils.checkForStatus(ota_readstatus, SPOTAR_IMG_STARTED)) {
                    Log.d(
                        TAG,
                        "checkForStatus connectionparams otastatus OTA Status error: ${ota_readstatus!![0]}"
                    )
                    errorCode = 101
                    semaphore.release()
                } else {
                    Log.d(TAG, "issue OTA_MEMORY_PARAM")
                    OTAPrepareProcess(OTAPrepareStates.OTA_MEMORY_PARAM)
                }

            }

            // Sends four pin addresses packed one per byte: 5 shl 24, 6 shl 16, 3 shl 8 and 0
            // combine to 0x05060300.
            OTAPrepareStates.OTA_MEMORY_PARAM -> {

                Log.d(TAG, "Start OTA_MEMORY_PARAM")
                var data = byteArrayOf(0, 0, 0, 0)
                BluetoothUtils.putIntInByteArray(
                    data,
                    0,
                    (kMISOAddress shl 24 or (kMOSIAddress shl 16)) or (kCSAddress shl 8) or kSCKAddress,
                    4
                );
                connection.writeCharacteristic(otaMemoryParams, data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Log.d(
                            TAG,
                            "OTA_MEMORY_PARAM Success!${BluetoothUtils.encodeHexString(it)}"
                        )
                        OTAPrepareProcess(OTAPrepareStates.OTA_PATCH_LENGTH)
                    }, {
                        Log.d(TAG, "OTA_MEMORY_PARAM Failed!${it.localizedMessage}")
                        errorCode = 101
                        semaphore.release()
                    })
            }

            // Last prepare step: sets the per-block byte count that the device expects before it
            // reports a block status.
            OTAPrepareStates.OTA_PATCH_LENGTH -> {
                Log.d(TAG, "Start OTA_PATCH_LENGTH ")

                var data = byteArrayOf(0, 0)
                // 240 is stored in 2 bytes; a smaller last block gets its own length from
                // writeChunk or commit.
                BluetoothUtils.putIntInByteArray(data, 0, blockSize, 2);
                connection.writeCharacteristic(otaPatchLength, data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .subscribe({
                        Log.d(TAG, "OTA_PATCH_LENGTH Success! ${BluetoothUtils.encodeHexString(it)}")
                        // This release is the one that wakes prepare on success.
                        semaphore.release()
                    }, {
                        Log.d(TAG, "OTA_PATCH_LENGTH Failed: ${it.localizedMessage}")
                        errorCode = 101
                        semaphore.release()
                    })
            }

            else -> {
            }
        }
    }

    /**
     * Sends one chunk of len valid bytes from buff, where len below chunkSize marks the final
     * short chunk, and returns errorCode. When a block of 240 bytes is complete, it waits for the
     * device's block status and updates percentWritten.
     */
    override fun writeChunk(buff: ByteArray, len: Int): Int {

        // Buffers are always chunkSize long; len says how many bytes in them are real image data.
        assert(buff.size == chunkSize)

        // Subscribes before the write if this chunk will finish a block, counting the checksum
        // byte a short chunk adds. For example, 220 written plus len 20 gives 240, so it
        // subscribes.
        if (read_OTAStatus && ((bytesWritten + len + (if (len < buff.size) 1 else 0)) % blockSize) == 0) {
            addOTAStatusNotification(connection, otaStatus)
        }

        // At the start of each block, check whether the rest of the image fits in a partial block.
        if ((bytesWritten % blockSize) == 0) {
            // totalBytes includes the checksum byte. For example, a 500-byte image has 21 bytes
            // left after 480, so a patch length of 21 is sent.
            var remainingBytes = (totalBytes - bytesWritten)
            // Full blocks keep the 240 set during prepare, so only the last partial block changes
            // the patch length.
            if (remainingBytes < blockSize) {

                var data = byteArrayOf(0, 0)
                BluetoothUtils.putIntInByteArray(data, 0, remainingBytes, 2);
                connection.writeCharacteristic(otaPatchLength, data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .subscribe({
                        Log.d(
                            TAG,
                            "OTA write remaining data patchLength success! :${
                                BluetoothUtils.encodeHexString(it)
                            }"
                        )
                        semaphore.release()
                    }, {
                        Log.d(
                            TAG,
                            "OTA write remaining data patchLength error: ${it.localizedMessage}"
                        )
                        errorCode = 101
                        semaphore.release()
                    })

                Log.d(TAG, "Last remaining block patch length val written triggered")
                semaphore.acquire()
            }
        }
        // A full chunk is sent as it is; a short chunk goes through the branch below with the
        // checksum appended.
        if (len == buff.size) {
            connection.writeCharacteristic(otaPatchData, buff)
                .subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe({
                    Log.d(
                        TAG,
                        "OTA write chunk success of len: $len "
                    )
                    semaphore.release()

                }, {
                    Log.d(TAG, "OTA write chunk  failed: ${it.localizedMessage}")
                    errorCode = 101
                    semaphore.release()
                })

            Log.d(TAG, "OTA write chunk triggered: $bytesWritten ")
            // Blocks until the write callback releases; bytesWritten advances even if the write
            // failed, and the failure shows in errorCode.
            semaphore.acquire()
            bytesWritten += buff.size
            Log.d(TAG, "OTA write chunk success, bytesWritten: $bytesWritten ")

        }

        // Only the first len bytes count toward the checksum, so padding in a short buffer is left
        // out.
        for (i in 0 until len) {
            crc_code = ByteUtils.xor(crc_code, buff[i])
        }

        // Final short chunk: send the data plus the checksum in one write. For example, a 487-byte
        // image leaves 7 bytes after 480, and the write carries 8 bytes, matching the patch length
        // of 8.
        if (len < buff.size) {
            // copyOf truncates the buffer to len and adds one zeroed slot, which the next line
            // fills with the checksum.
            var lastData = Arrays.copyOf(buff, len + 1)

            // crc_code already includes this chunk's bytes because the XOR loop ran first.
            lastData[len] = crc_code

            connection.writeCharacteristic(otaPatchData, lastData)
                .subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe({
                    Log.d(
                        TAG,
                        "OTA last write success: $len${BluetoothUtils.encodeHexString(it)}"
                    )
                    semaphore.release()
                }, {
                    Log.d(TAG, "OTA last write failed: ${it.localizedMessage}")
                    errorCode = 101
                    semaphore.release()
                })

            Log.d(TAG, "OTA last write chunk triggered: $bytesWritten ")
            semaphore.acquire()
            crc_written = true
            // Counts the checksum byte too, so bytesWritten can reach totalBytes.
            bytesWritten += lastData.size
            Log.d(TAG, "OTA last write chunk success, bytesWritten: $bytesWritten ")
        }

        // read_OTAStatus is constant true, so this check runs after every chunk.
        if (read_OTAStatus) {

            // Only at a block boundary does the device send a status, matching the subscription
            // made before the write.
            if ((bytesWritten % blockSize) == 0) {
                Log.d(
                    TAG,
                    "bytesWritten: $bytesWritten , totalBytes: $totalBytes , remaining :${totalBytes - bytesWritten} ,blockSize: $blockSize"
                )
                // Updated only at block ends. For example, 240 of 501 bytes gives 47.
                percentWritten =
                    ((bytesWritten.toDouble() / totalBytes.toDouble()) * 100.0).toInt()
                Log.d(TAG, "Wait for characteristic changed: ")
                // If no status arrives within TIMEOUT_SECONDS, the update is marked failed.
                val statusReceived = ota_statusSem.tryAcquire(
                    TIMEOUT_SECONDS,
                    TimeUnit.SECONDS
                )
                Log.d(TAG, "characteristic changed done: ")
                // A timeout counts as failure even though no status was read.
                if (!statusReceived) {
                    errorCode = 101
                }
                // A received status other than SPOTAR_CMP_OK is mapped to an error code below.
                if (statusReceived && ota_readstatus != null && !ByteUtils.checkForStatus(
                        ota_readstatus,
                        SPOTAR_CMP_OK
                    )
                ) {

                    Log.d(
                        TAG,
                        "Writechunk reached end of block otastatus not ok!: ${BluetoothUtils.encodeHexString(
                            ota_readstatus
                        )}"
                    )
                    //If Firmware already on Card, report error 102
                    if (ota_readstatus != null) {
                        // The first status byte identifies the failure; only SPOTAR_SAME_IMG_ERR
                        // gets its own code, 102.
                        when (ota_readstatus!![0]) {
                            SPOTAR_SAME_IMG_ERR -> {
                                Log.d(TAG, "Firmware already on card")
                                errorCode = 102
                            }
                            else -> {
                                errorCode = 101
                            }
                        }
                    } else {
                        errorCode = 101
                    }

                }

            }
        }

        return errorCode
    }

    /**
     * Finishes the transfer: it sends the checksum if writeChunk did not, restores the default
     * connection parameters, and writes the end command. It blocks until each request's callback
     * runs, and returns 101 if anything failed or the device did not report SPOTAR_CMP_OK.
     */
    override fun commit(): Int {
        Log.d(TAG, "OTA commit")

        // When the image length is a multiple of 20, no short chunk carried the checksum, so it is
        // sent here by itself.
        if (!crc_written) {
            // If the image ended exactly on a block boundary, the checksum starts a new block. The
            // patch length must first be set to 1, as when a 480-byte image leaves only the
            // checksum byte.
            if (bytesWritten % blockSize == 0) {
                var data = byteArrayOf(0, 0);
                BluetoothUtils.putIntInByteArray(data, 0, 1, data.size)
                connection.writeCharacteristic(otaPatchLength, data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Log.d(
                            TAG,
                            "otapatclength write success: ${BluetoothUtils.encodeHexString(it)}"
                        )
                        semaphore.release()
                    }, {
                        Log.d(TAG, "otapatclength write error: ${it.localizedMessage}")
                        errorCode = 101
                        semaphore.release()
                    })
                semaphore.acquire()
            }
            // Otherwise the checksum finishes the current partial block, whose length was set in
            // writeChunk. For example, a 500-byte image gets byte 21 of a 21-byte block.
            var data = byteArrayOf(crc_code)
            connection.writeCharacteristic(otaPatchData, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d(TAG, "crc_code write success: ${BluetoothUtils.encodeHexString(it)}")
                    semaphore.release()
                }, {
                    Log.d(TAG, "crc_code write error: ${it.localizedMessage}")
                    errorCode = 101
                    semaphore.release()
                })

            semaphore.acquire()
            crc_written = true;
        }

        Log.d(TAG, "commit: CRC = $crc_code , crc written: $crc_written ")
        // Sleeps one second on the calling thread before the connection-parameter write.
        Thread.sleep(1000)
        // Written by UUID on the same connection to return to the default connection parameters
        // after the high-priority request made in prepare.
        connection.writeCharacteristic(
            SafedomePeripheral.CHARACTERISTIC_CONNECTION_PARAMETERS_UUID,
            SafedomePeripheral.DEFAULT_CONNECTION_PARAMETERS.toByteArray()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(
                    TAG,
                    "SLOW Connection params write success: ${BluetoothUtils.encodeHexString(it)}"
                )
                semaphore.release()
            }, {
                Log.d(TAG, "SLOW Connection params write error: ${it.localizedMessage}")
                errorCode = 101
                semaphore.release()
            })
        semaphore.acquire()

        val data = byteArrayOf(0, 0, 0, 0)
        Log.d(TAG, "Write SUOTA END")
        // Builds the end command that the log names SUOTA END; it is written to the memory-type
        // characteristic.
        BluetoothUtils.putIntInByteArray(data, 0, 0xFE000000.toInt(), data.size)
        // Drops leftover permits from earlier notifications so that the wait below needs a status
        // sent after this command.
        ota_statusSem.drainPermits()
        // A new subscription is needed because each one captures only a single notification.
        addOTAStatusNotification(connection, otaStatus)
        connection.writeCharacteristic(otaMemoryType, data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(TAG, "SUOTA END Success")
                semaphore.release()
            }, {
                Log.d(TAG, "SUOTA END Failed: ${it.localizedMessage}")
                semaphore.release()
            })
        // Waits for the device's reply while the end-command write may still be pending; the
        // semaphore acquire at the end then waits for that write's callback.
        val statusReceived = ota_statusSem.tryAcquire(TIMEOUT_SECONDS, TimeUnit.SECONDS)

        Log.d(TAG, "charateristic changed: ${BluetoothUtils.encodeHexString(ota_readstatus)}")
        // Success requires both a notification within the timeout and SPOTAR_CMP_OK as its status.
        if (!statusReceived || !ByteUtils.checkForStatus(ota_readstatus, SPOTAR_CMP_OK)) {
            errorCode = 101
        }
        // Takes the permit that the end-command callback releases.
        semaphore.acquire()
        return errorCode
    }

    /**
     * Disposes the status subscriptions, resets errorCode to 0, and sends the command the log
     * names SUOTA REBOOT. It returns once that write's callback has run.
     */
    override fun verify(): Int {
        Log.d(TAG, "OTA verify")

        // No more status notifications are awaited after commit, so all subscriptions are ended
        // here.
        disposeNotificationObservables()
        errorCode = 0
        val data = byteArrayOf(0, 0, 0, 0)

        BluetoothUtils.putIntInByteArray(data, 0, 0xFD000000.toInt(), data.size)
        Log.d(TAG, "Write SUOTA REBOOT")
        connection.writeCharacteristic(otaMemoryType, data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(TAG, "SUOTA REBOOT Success: ${BluetoothUtils.encodeHexString(it)}")
                semaphore.release()
            }, {
                Log.d(TAG, "SUOTA REBOOT Failed: ${it.localizedMessage}")
                semaphore.release()
            })
        semaphore.acquire()
        return errorCode
    }

    /**
     * Recovery path after a failed update. It restores the default connection parameters, waits
     * for that write, then ends the status subscriptions.
     */
    override fun onErrorDiagonstic(){
        Log.d(TAG, "Write back SLOW Connection onError")
        connection.writeCharacteristic(
            SafedomePeripheral.CHARACTERISTIC_CONNECTION_PARAMETERS_UUID,
            SafedomePeripheral.DEFAULT_CONNECTION_PARAMETERS.toByteArray()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(
                    TAG,
                    "SLOW Connection params write success: ${BluetoothUtils.encodeHexString(it)}"
                )
                semaphore.release()
            }, {
                Log.d(TAG, "SLOW Connection params write error: ${it.localizedMessage}")
                errorCode = 101
                semaphore.release()
            })
        semaphore.acquire()
        disposeNotificationObservables()
    }

    /**
     * Disposes each live subscription and then empties the list so later calls start clean.
     */
    private fun disposeNotificationObservables(){
        for(disposable in disposableList){
            if(!disposable.isDisposed){
                Log.d(TAG, "disposeNotificationObservables ")

                disposable.dispose()
            }
        }
        // Removing the list's own contents leaves it empty.
        disposableList.removeAll(disposableList)
    }

    companion object{
        val TAG: String = "OTAUpdaterImpl"
        /**
         * Limit, in seconds, on every wait for a status notification.
         */
        val TIMEOUT_SECONDS:Long = 10
    }

    /**
     * Only as current as the last completed block, since writeChunk updates it at block ends.
     */
    override val percentageWritten:Int
        get() = percentWritten

}
