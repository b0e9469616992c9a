/*
 * Registers the app's notification channels on Android 8.0+ as soon as a helper is built, and
 * exposes the channel ids that code posting notifications must use. The constructor creates four
 * channels: a high-importance main channel keyed by package name, a silent miscellaneous channel,
 * an alerts channel, and a low-importance background channel. The alerts channel's id is persisted
 * through DataManager, and its sound comes from the user's selected alert sound. On older versions
 * every creator does nothing.
 */
package com.ixmeto.safedome.utils.helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.utils.extensions.getUriFromResId
import com.ixmeto.safedome.utils.system.AudioUtils
import java.util.Random

class NotificationHelper(private val context: Context,
                         private val dataManager: DataManager) : ContextWrapper(context) {

    init {
        createChannels()
        createLowPriorityChannels()
        createAlertsChannels()
        createBackgorundProcessChannel()
    }

    /**
     * Any channel whose id equals the alerts label is removed first. The id stored in DataManager
     * is then reused; on first use a random integer is stored as that id, which may be negative
     * (for example "-1234"). This keeps the same alerts id across restarts.
     */
    fun createAlertsChannels(){
        var alertsChannel: NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val oldChannelName = getString(R.string.alerts)
            deleteNotificationChannel(oldChannelName)

            var id: String = ""

            if(dataManager.getAlertsChannelId().isEmpty()){
                dataManager.setAlertsChannelId(Random().nextInt().toString())
            }

            id= dataManager.getAlertsChannelId()

            val name = getString(R.string.alerts)
            alertsChannel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)

            //sound settings for the notification
            var soundUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // The selected index picks an entry from AudioUtils.disconnectAlarmSounds, and its
            // resource id is turned into a raw-resource URI, so the entry must point at a raw
            // file.
            val uriId = AudioUtils.disconnectAlarmSounds.get(dataManager.getSelectedAlertSoundIndex()).soundFileId
            soundUri = context.getUriFromResId(uriId)

            // Android keeps a channel's sound fixed once the channel exists. Re-registering the
            // same id after a new sound is chosen therefore leaves the earlier sound in place.
            alertsChannel.setSound(soundUri, getNotificationAudioAttributes())

            alertsChannel.enableVibration(true)
            alertsChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            createNotification(alertsChannel)
        }
    }

    private fun createLowPriorityChannels(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            var miscellaneousChannel: NotificationChannel
            miscellaneousChannel = NotificationChannel(
                    getLowPriorityChannelId(),
                    getString(R.string.miscellaneous),
                    NotificationManager.IMPORTANCE_DEFAULT)

            // A null sound makes this channel silent despite default importance, and the common
            // settings also switch its vibration off.
            miscellaneousChannel.setSound(null, getNotificationAudioAttributes())
            setChannelCommonSettings(miscellaneousChannel, false)
            createNotification(miscellaneousChannel)
        }
    }

    /**
     * The main channel's id is the package name; it uses high importance with the default
     * notification sound, vibration and lights.
     */
    private fun createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(getChannelId(),
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setSound(
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    getNotificationAudioAttributes())
            setChannelCommonSettings(notificationChannel, true)
            createNotification(notificationChannel)
        }
    }

    private fun createBackgorundProcessChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id string also serves as the channel name. Low importance with no badge keeps
            // this channel unobtrusive.
            val minimizedChannel = NotificationChannel(getBackGroundProcessChannelId(),
                    getBackGroundProcessChannelId(),
                    NotificationManager.IMPORTANCE_LOW)
            minimizedChannel.setShowBadge(false)
            createNotification(minimizedChannel)
        }
    }

    /**
     * Registering an id that already exists does not reset settings the user has changed on that
     * channel.
     */
    private fun createNotification(notificationChannel: NotificationChannel) {
        val mManager = getNotificationManager()
        mManager.createNotificationChannel(notificationChannel)
    }

    private fun deleteNotificationChannel(channelId: String) {
        val mNotificationManager = getNotificationManager()
        try {
            mNotificationManager.deleteNotificationChannel(channelId)
        } catch (ex: Exception) {
            // ignored: the channel may not exist
        }

    }

    private fun setChannelCommonSettings(notificationChannel: NotificationChannel,
                                         vibrationEnable: Boolean) {
        notificationChannel.lightColor = Color.YELLOW
        notificationChannel.enableVibration(vibrationEnable)
        notificationChannel.enableLights(true)
        notificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
    }

    fun getChannelId(): String {
        return applicationContext.packageName
    }

    /**
     * These ids come from string resources, so if those strings are translated, a locale change
     * produces a different id and a new channel the next time the helper is built.
     */
    fun getLowPriorityChannelId() = applicationContext.getString(R.string.miscellaneous)
    /**
     * Within this class the stored id is written only by createAlertsChannels, which does so only
     * on 8.0+, so this can return an empty string on older versions.
     */
    fun getAlertsChannelId() = dataManager.getAlertsChannelId()

    fun getChannelName() = getString(R.string.app_name)

    fun getBackGroundProcessChannelId() = applicationContext.getString(R.string.running_in_background)

    /**
     * The manager is taken from applicationContext rather than the wrapped context.
     */
    fun getNotificationManager() = applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * A new attributes object is built on each call, marking the sound as a sonification for
     * notification events.
     */
    private fun getNotificationAudioAttributes() = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
            .build()

}
