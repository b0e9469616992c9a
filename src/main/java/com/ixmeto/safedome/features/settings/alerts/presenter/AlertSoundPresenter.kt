/*
 * Backs the alert sound settings screen by reading and writing the chosen sound index and two
 * boolean flags through DataManager. Changing the sound also rebuilds the alert notification
 * channel under a newly generated id through the injected notification manager. Attaching a view
 * logs a screen-load event through CopilotAPI. All collaborators arrive by field injection, so
 * none may be used before injection completes.
 */
package com.ixmeto.safedome.features.settings.alerts.presenter

import android.util.Log
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.features.base.presenter.BasePresenter
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.notifications.AbstractNotificationManager
import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundMVPView
import com.ixmeto.safedome.utils.system.AudioUtils
import java.util.Random
import javax.inject.Inject

class AlertSoundPresenter<V : AlertSoundMVPView> @Inject constructor() : BasePresenter<V>(),
        AlertMVPSoundPresenter<V> {
    @Inject
    lateinit var notificationManager: AbstractNotificationManager
    @Inject
    lateinit var appDataManager: DataManager
    @Inject
    lateinit var copilotAPI: CopilotAPI

    override fun onAttach(mvpView: V) {
        super.onAttach(mvpView)
        copilotAPI.logScreenLoadingEvent("AlertSoundsView")
    }

    /**
     * index must lie within disconnectAlarmSounds, otherwise the list access throws.
     */
    override fun getSoundAtIndex(index: Int): AudioUtils.AlarmSound {
        return AudioUtils.disconnectAlarmSounds[index]
    }

    override fun getSelectedSoundIndex(): Int {
        return appDataManager.getSelectedAlertSoundIndex()
    }


    /**
     * Android keeps a notification channel's sound fixed once the channel exists, so a new sound
     * needs a new channel. The old channel is deleted, a random int such as -42 is stored as the
     * new id "-42", and only after that is createAlertChannel called.
     */
    override fun updateSelectedSoundIndex(soundIndex: Int) {
        appDataManager.setSelectedAlertSoundIndex(soundIndex)

        //delete alerts channelId
        notificationManager.deleteNotificationChannel(appDataManager.getAlertsChannelId())
        Log.d(TAG, "deleted alertsChannel: " + appDataManager.getAlertsChannelId())

        //generate new one.
        val newAlertsChannelId = Random().nextInt().toString()
        appDataManager.setAlertsChannelId(newAlertsChannelId)
        Log.d(TAG, "new alertsChannelId: " + appDataManager.getAlertsChannelId())

        //create a new notification channel with the new channelId.
        notificationManager.createAlertChannel()
    }


    override fun updateIgnorePhoneSettings(ignorePhoneSettings: Boolean) {
        appDataManager.setIgnorePhoneSettings(ignorePhoneSettings)
    }

    override fun updateSeparationAlertTimerSettings(on: Boolean) {
        appDataManager.setSeparationAlertTimerON(on)
    }

    override fun isSeparationAlertTimerON(): Boolean {
        return appDataManager.isSeparationAlertTimerON()
    }

    companion object {
        val TAG = "AlertSoundPresenter"
    }

}
