/*
 * Uploads a monitor's connection status once its stored record has been fetched. The device id,
 * app state, MAC address, record name, description and the presenter's last location go to
 * UploadMonitorInfo.uploadInfo, and only the connected flag and message differ by status. A null
 * record uploads nothing.
 */
package com.ixmeto.safedome.features.detailView.presenter

import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.utils.network.UploadMonitorInfo
import com.ixmeto.safedome.utils.system.SystemUtils

import io.reactivex.functions.Consumer

/**
 * updateConnectionStatustoServer
 */
class UpdateConnectionStatusConsumer(private val presenter: DetailViewPresenter<*>,
                                     private val status: BLEListener.SAFEDOMESTATUS,
                                     private val message: String,
                                     private val macAddress: String,
                                     private val description: String) : Consumer<SafedomeMonitorData?> {

    override fun accept(t: SafedomeMonitorData?) {

        // Any status other than DISCONNECTED is treated as connected here.
        t?.let { data ->
            if (status == BLEListener.SAFEDOMESTATUS.DISCONNECTED) {
                // DISCONNECTED sends "false" with the caller's message. Location
                // fields are sent empty while presenter.lastLocation is not set.
                UploadMonitorInfo.uploadInfo(
                        SystemUtils.getAndroidDeviceId(presenter.context),
                        presenter.dataManager.appCurrentState, "false", message,
                        macAddress, data.name, presenter.lastLocation?.latitude?.toString() ?: "",
                        presenter.lastLocation?.longitude?.toString() ?: "", presenter.lastLocation?.accuracy?.toString() ?: "", "", "", description, "")
            } else {
                // Connected statuses send "true" and the fixed message "NIL", ignoring the
                // caller's message. For example, a last location with latitude 1.5 is sent as
                // "1.5"; with no location, all three location fields are empty strings.
                UploadMonitorInfo.uploadInfo(
                        SystemUtils.getAndroidDeviceId(presenter.context),
                        presenter.dataManager.appCurrentState, "true", "NIL",
                        macAddress, data.name, presenter.lastLocation?.latitude?.toString() ?: "",
                        presenter.lastLocation?.longitude?.toString() ?: "", presenter.lastLocation?.accuracy?.toString() ?: "", "", "", description, "")
            }

        }
    }
}
