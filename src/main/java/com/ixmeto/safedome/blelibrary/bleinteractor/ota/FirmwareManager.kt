package com.ixmeto.safedome.blelibrary.bleinteractor.ota

import com.ixmeto.safedome.blelibrary.bleinteractor.BLEDevice
import com.polidea.rxandroidble2.RxBleConnection

/**
 * The FirmwareManager class is the base class for the OTA Manager implementations
 */

abstract class FirmwareManager : Manager() {
    companion object {
        /**
         * Held in the companion, so every FirmwareManager shares one state. It starts as OTA_NONE.
         */
        var otaStates : OTAStates = OTAStates.OTA_NONE()
    }

    enum class OTAPrepareStates {
        OTA_WRITE_CONNECTION_PARAMS,
        OTA_CONNECTION_PARAM_SUCCESS,
        OTA_STATUS_VERIFY,
        OTA_MEMORY_TYPE,
        OTA_MEMORY_PARAM,
        OTA_PATCH_LENGTH
    }

    /**
     * States are classes, not objects, so each instance is new: compare with is, not ==.
     */
    sealed class OTAStates {
        class OTA_NONE : OTAStates()

        class OTA_ERROR : OTAStates()

        class OTA_START : OTAStates()

        class OTA_PROGRESS : OTAStates()

        class OTA_VERIFY : OTAStates()

        class OTA_SUCCESS : OTAStates()

        /**
         * Checks the shared companion state, not the receiver, so every OTAStates instance gives
         * the same answer. OTA_SUCCESS still counts as in progress; only OTA_NONE and OTA_ERROR do
         * not.
         */
        fun isOTAInProgress() = otaStates !is OTA_NONE && otaStates !is OTA_ERROR
    }

    interface OTATask {
        fun cancel()
    }

    interface OTAListener {
        fun onOTAStart(task: OTATask, size: Int)
        fun onOTAProgress(progress: Int)
        fun onOTAError(ex: Exception, numAttempts: Int)
        fun onOTASuccess()
        fun onOTAVerifying()
    }

    class OTAInterruptedException(message: String) : Exception(message)

    class BluetoothConnectionLostException : Exception("Bluetooth connection lost")

    class LowBatteryException : Exception("Low battery")

    class OTATimeoutException : Exception("OTA Timeout")

    /**
     * @return The version of the update that is pending
     */
    abstract val pendingUpdateVersion: String?

    /**
     * Checks if update is in progress
     */
    abstract fun isUpdateInProgress(): Boolean

    /**
     * Checks if there is an update available.
     */
    abstract fun checkForUpdate(
        ver: String,
        pnpid: String,
        onCompletion: Runnable
    )

    /**
     * Clears the previously set firmware update version.
     */
    abstract fun clearPendingUpdate()

    /**
     * Performs the firmware update.
     */
    abstract fun performUpdate(
        peripeheral: BLEDevice,
        connection: RxBleConnection?,
        listener: OTAListener
    )

    abstract fun closeUpdate(isBluetoothConnectionLost: Boolean)
}
