/*
 * Rings the phone for a monitor: it picks a notification text by device type, then plays a looping
 * alert and keeps that subscription on the service. The notification is shown when playback is
 * subscribed. It is removed, and the ringing monitor is cleared, when the stream completes, fails
 * or is disposed.
 */
package com.ixmeto.safedome.service

import android.content.Context
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.utils.manager.MediaLoopPlayer
import io.reactivex.functions.Consumer

class RingMyPhoneAlertConsumer(
    private val service: SafedomePeripheralService,
) : Consumer<SafedomeMonitorData> {
    override fun accept(monitor: SafedomeMonitorData?) {
        if (monitor != null) {
            var findMyPhoneMsg: String? =
                service.resources?.getString(R.string.ring_phone_from_card_msg, monitor.name)
            // Pebble-type monitors get the fob wording, and every other type keeps the card
            // wording.
            if (monitor.type == SafedomePeripheral.SAFEDOMECARDTYPE.PEBBLE.name) {
                findMyPhoneMsg =
                    service.resources?.getString(R.string.ring_phone_from_fob_msg, monitor.name)
            }

            service.mediaLoopPlayerDisposable =
                MediaLoopPlayer(service as Context).playAlert()
                    .doOnSubscribe {
                        // If the service's resources were null, the message is null and this !!
                        // throws at subscribe time.
                        service.notificationManager.showFindMyPhoneAlert(findMyPhoneMsg!!)
                    }
                    .doFinally {
                        // Resets the ringing monitor to an empty string before the notification is
                        // cancelled.
                        service.currentRingingMonitor = ""
                        service.notificationManager.cancelFindMyPhoneAlert()
                    }
                    .subscribe()
        }
    }

}
