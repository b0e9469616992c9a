/*
 * Posts and cancels the app's system notifications: left-behind and separation alerts on an alerts
 * channel with a chosen alarm sound, battery, OTA and enable-Bluetooth notices on the default
 * channel, and a find-my-phone alert on a low-priority channel. Each show method here builds its
 * notification inside a lambda handed to post, which looks up the NotificationManager from the
 * inherited context and skips the work when none is found. Subclasses supply the channel ids,
 * target intents and scheduling, while this class fixes the ids, builder settings and
 * cancellation. Alert dismissals go back to SafedomePeripheralService through delete
 * PendingIntents made by stopAlertNotification_, and stopAlertNotification rebuilds those same
 * intents to find and cancel the alerts.
 */
package com.ixmeto.safedome.features.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.util.Log

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.extensions.getUriFromResId
import com.ixmeto.safedome.utils.location.Manager
import com.ixmeto.safedome.utils.system.AudioUtils
import com.ixmeto.safedome.utils.system.VibrateUtil

/**
 * The context inherited from Manager is nullable, so every system-service call below goes through
 * a safe call or a safe cast.
 */
abstract class AbstractNotificationManager(context: Context) : Manager(context, false) {

   companion object {
        private val TAG = "NotificationManager"
        /**
         * Fixed ids: posting again with one of these ids replaces the earlier notification instead
         * of adding one. Battery, OTA, left-behind and separation notifications take a caller id,
         * which replaces any of these if the values match.
         */
        val DISCONNECT_ALERT_ID = 10

        val ENABLE_BLUETOOTH_ALERT_ID = 30

       /*Notification For App*/
        val UPDATE_AVAILABLE_ID = 100
        val FIND_MY_PHONE_ID = 101
        val UPGRADE_APP_ID = 102
        val SAFEDOME_ON = 103
    }

    abstract fun createAlertChannel()
    abstract fun checkAutoCancelId(intent: Intent)
    abstract fun showAppUpdateNotification()

    abstract fun showFirmwareUpdateNotification(ver: String?)
    abstract fun resetPreferences()
    abstract fun scheduleBatteryReminder(days: Int)
    abstract fun foregroundNotification(): Notification
    abstract fun foregroundNotificationIntent(): Intent
    abstract fun mainNotificationIntent(): Intent
    abstract fun showDetailViewIntent(macAddress: String, event: String): Intent
    abstract fun checkBatteryLevel(battPercent: Int)
    /**
     * stopAlertNotification matches on this id, so any notification a subclass posts on the alerts
     * channel is cancelled with the alerts too.
     */
    abstract fun getAlertsChannelId(): String
    abstract fun getLowPriorityChannelId(): String
    abstract fun getBackGroundProcessChannelId(): String
    abstract fun otaNotificationIntent(macAddress: String): Intent
    abstract val appUpdateIntent: PendingIntent
    abstract val channelName: String
    abstract fun showDashboardIntent(): Intent
    abstract val channelId: String
    abstract fun upgradeOnPlayStoreIntent(): PendingIntent
    abstract fun alertFreeActionIntent(loc: Location?): PendingIntent
    abstract fun directionsActionIntent(loc: Location?): PendingIntent

    /**
     * Ends the alert: the left-behind and separation notifications, the ones posted on the alerts
     * channel with the selected sound and vibration. Other notifications stay. Before Android O a
     * notification keeps no channel id, so there the two are known by their delete intents.
     */
    fun stopAlertNotification() {
        // getActiveNotifications exists only from API 23, so below that this method does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // These are built exactly as the alerts' delete intents are built. A PendingIntent
            // with the same service, action and request code resolves to the same token, and
            // PendingIntent equality compares tokens, so the copies read back from
            // activeNotifications still match in the filter.
            val alertDeleteIntents = listOf(SafedomePeripheralService.ACTION_S_STOP_LEFT_BEHIND_EVENT,
                    SafedomePeripheralService.ACTION_S_STOP_SEPARATION_ALERT_EVENT).map { stopAlertNotification_(it) }
            // Cancelling by both tag and id removes the exact entry found; post uses no tag, so
            // the tag is null for notifications from this class.
            manager?.activeNotifications
                    ?.filter { NotificationCompat.getChannelId(it.notification) == getAlertsChannelId() || it.notification.deleteIntent in alertDeleteIntents }
                    ?.forEach { manager.cancel(it.tag, it.id) }
        }
    }

    abstract fun scheduleFirmwareUpdateCheckReminder(days: Int)
    /**
     * Set only by playAlertSound, and kept so that a later call with play false can stop the same
     * player.
     */
    private var mediaPlayer: MediaPlayer? = null
    abstract fun stopFindMyPhoneActionIntent(): PendingIntent
    abstract fun stopFindMyPhoneIntent(): Intent
    /**
     * Tapping opens the activity from stopFindMyPhoneIntent, and swiping away fires
     * stopFindMyPhoneActionIntent. PRIORITY_MAX only affects systems before Android O; from O on,
     * the importance of the low-priority channel decides. The vibrate array alternates off and on
     * times: an initial delay, then three buzzes split by two pauses.
     */
    fun showFindMyPhoneAlert(msg: String) {

        // The content intents in this class use request code 0 with FLAG_UPDATE_CURRENT, except the
        // battery and separation alerts', which use their notification's id. Intents that
        // differ only in extras resolve to one PendingIntent, and it carries the extras of the
        // most recent post.
        post(FIND_MY_PHONE_ID, { context ->
            NotificationCompat.Builder(context, getLowPriorityChannelId())
                    .setChannelId(getLowPriorityChannelId())
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setVibrate(longArrayOf(VibrateUtil.VIBRATE_DELAY,
                            VibrateUtil.VIBRATE_DURATION,
                            VibrateUtil.VIBRATE_INTERVAL,
                            VibrateUtil.VIBRATE_DURATION,
                            VibrateUtil.VIBRATE_INTERVAL,
                            VibrateUtil.VIBRATE_DURATION))
                    .setColor(ContextCompat.getColor(context, android.R.color.black))
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(msg)
                    .setContentIntent(PendingIntent.getActivity(context, 0, stopFindMyPhoneIntent(), PendingIntent.FLAG_UPDATE_CURRENT))
                    .setDeleteIntent(stopFindMyPhoneActionIntent())
                    .build()
        })
    }

    /*
     * Get bluetooth clip sound
     * */
    private fun getBtsAlertSoundId(soundIndex: Int): AudioUtils.AlarmSound {
        // Looks up the full sound entry by position. An index outside disconnectAlarmSounds
        // throws, because the lookup does no bounds check.
        return AudioUtils.disconnectAlarmSounds[soundIndex]
    }

    fun cancelFirmwareUpdateAlert(): Unit? {
        // Returns null when no context or NotificationManager is available, and Unit otherwise;
        // the same holds for the other cancel wrappers.
        return cancel(UPDATE_AVAILABLE_ID)
    }

    fun cancelFindMyPhoneAlert(): Unit? {
        return cancel(FIND_MY_PHONE_ID)

    }

    fun cancelAppUpgradeAlert(): Unit? {
        return cancel(UPGRADE_APP_ID)
    }

   /*
    * Displays enable bluetooth notification.
    * */
    fun showEnableBluetoothAlert() {
        // Uses a fixed id, so repeated calls keep a single notification that opens the dashboard.
        post(ENABLE_BLUETOOTH_ALERT_ID, { context ->
            val resources = context.resources

            NotificationCompat.Builder(context, channelId)
                    .setChannelId(channelId)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_notification)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setSound(defaultSound)
                    .setContentTitle(resources.getString(R.string.safedome))
                    .setContentText(resources.getString(R.string.dashboard_turn_bluetooth_on))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(""))
                    .setContentIntent(PendingIntent.getActivity(context, 0, showDashboardIntent(), PendingIntent.FLAG_UPDATE_CURRENT))
                    .build()
        })
    }

    /*
     * Displays battery notification.
     * */
    fun showBatteryNotification(notifyId: Int, macAddress: String, title: String, titleText: String) {
        // The request code is notifyId, so each battery notification keeps its own PendingIntent
        // and its own macAddress extra. With ids 5 and 6 for two devices, tapping each opens its
        // own device, and the empty event passes no special event to the detail view.
        post(notifyId, { context ->
            NotificationCompat.Builder(context, channelId)
                    .setChannelId(channelId)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setSound(defaultSound)
                    .setContentTitle(title)
                    .setContentText(titleText)
                    .setContentIntent(PendingIntent.getActivity(context,
                            notifyId, showDetailViewIntent(macAddress, ""),
                            PendingIntent.FLAG_UPDATE_CURRENT))

                    .build()
        })
    }

    /*
     * Displays OTA notification.
     * */
    fun showOTANotification(notifyId: Int, macAddress: String, title: String, titleText: String) {
        // The request code is 0, so two OTA notifications whose intents differ only in extras
        // share one PendingIntent. Posting for device A and then for device B makes both open with
        // B's macAddress.
        post(notifyId, { context ->
            NotificationCompat.Builder(context, channelId)
                    .setChannelId(channelId)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setSound(defaultSound)
                    .setContentText(titleText)
                    .setStyle(NotificationCompat.BigTextStyle()
                            .bigText(""))
                    .setContentIntent(PendingIntent.getActivity(context, 0, otaNotificationIntent(macAddress), PendingIntent.FLAG_UPDATE_CURRENT))
                    .build()
        })
    }

    /*
     * Display alert of bluetooth disconnection.
     * */
    fun showLeftBehindNotification(notifyId: Int, macAddress: String, title: String, titleText: String, soundIndex: Int) {
        // The sound is the alarm resource picked by soundIndex. From Android O on, the alerts
        // channel's own sound and vibration settings apply instead of these builder values.
        // Dismissing the notification sends ACTION_S_STOP_LEFT_BEHIND_EVENT to the service.
        post(notifyId, { context ->

            NotificationCompat.Builder(context, getAlertsChannelId())
                    .setChannelId(getAlertsChannelId())
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setVibrate(VibrateUtil.defaultVibratePattern)
                    .setSound(context.getUriFromResId(getAppSelectedSoundResId(soundIndex)))
                    .setContentTitle(title)
                    .setContentText(titleText)
                    .setStyle(NotificationCompat.BigTextStyle()
                            .bigText(""))
                    .setContentIntent(PendingIntent.getActivity(context, 0, showDashboardIntent(), PendingIntent.FLAG_UPDATE_CURRENT))
                    .setDeleteIntent(stopAlertNotification_(SafedomePeripheralService.ACTION_S_STOP_LEFT_BEHIND_EVENT))
                    .build()
        })
    }


    /**
     * As a data class, equals, hashCode and copy cover all five properties. type and withSound
     * have no defaults, so they must be given on construction.
     */
    data class DisconnectionDetails(
            var zoneName: String? = null,
            var location: Location? = null,
            var type: Int,
            var withSound: Boolean,
            var map: Bitmap? = null
    )

    /*
     * Displays alert for Disconnection case.
     * */
    fun showSeparationAlert(macAddress: String, notifyId: Int, title: String, msg: String, soundIndex: Int, isDeviceRingable: Boolean) {
        /**
         * Like the battery notice, it uses notifyId as the request code so that each device's
         * detail intent stays separate. It passes SEPARATION_ALERT_NOTIFICATION as the event, and
         * dismissal sends ACTION_S_STOP_SEPARATION_ALERT_EVENT to the service.
         */
        post(notifyId, { context ->
            NotificationCompat.Builder(context, getAlertsChannelId())
                    .setChannelId(getAlertsChannelId())
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setVibrate(VibrateUtil.defaultVibratePattern)
                    .setSound(context.getUriFromResId(getAppSelectedSoundResId(soundIndex)))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setStyle(NotificationCompat.BigTextStyle()
                            .bigText(""))
                    .setContentIntent(PendingIntent.getActivity(context,
                            notifyId, showDetailViewIntent(macAddress, DetailViewActivity.SEPARATION_ALERT_NOTIFICATION),
                            PendingIntent.FLAG_UPDATE_CURRENT))
                    .setDeleteIntent(stopAlertNotification_(SafedomePeripheralService.ACTION_S_STOP_SEPARATION_ALERT_EVENT)).build()
        })
    }

    /*
     * Get app clip sound
     * */
    private fun getAppSelectedSoundResId(soundIndex: Int): Int {
        // Same lookup as getBtsAlertSoundId, but it returns only the raw resource id, which
        // getUriFromResId turns into the sound Uri.
        return AudioUtils.disconnectAlarmSounds[soundIndex].soundFileId
    }

    /*
     * Return default sound
     * */
    private val defaultSound: Uri
        get() {
            // Resolved again on each access, so it follows the system default notification sound
            // at the time of posting.
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }

    /*
    * Play bluetooth sounds
    * */
    private fun playAlertSound(play: Boolean, soundIndex: Int) {
        // MediaPlayer.create returns null when the resource cannot be prepared, so start goes
        // through a safe call.
        if (play) {
            mediaPlayer = MediaPlayer.create(context, getBtsAlertSoundId(soundIndex).soundFileId)
            mediaPlayer?.start()
        } else {
            if (mediaPlayer != null) {
                // Stop, reset and release happen only while the player is playing. A released
                // player can't be restarted, so a later play call has to create a new one.
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                    mediaPlayer!!.reset()
                    mediaPlayer!!.release()
                } else {
                    Log.w(TAG, "Media player state is not palying")
                }
            }
        }
    }

    /**
     * The action is part of intent matching, so the left-behind and separation actions yield two
     * distinct PendingIntents even with request code 0. Repeated calls with the same event return
     * the same token and update it in place.
     */
    fun stopAlertNotification_(event: String): PendingIntent {
        val alertReceiverIntent = Intent(context, SafedomePeripheralService::class.java)
        alertReceiverIntent.action = event
        return PendingIntent.getService(context, 0, alertReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun cancelEnableBluetoothAlert(): Unit? {
        return cancel(ENABLE_BLUETOOTH_ALERT_ID)
    }

    /**
     * Cancels only untagged notifications with this id, the form post creates.
     */
    fun cancel(id: Int): Unit? {
        return (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                ?.cancel(id)
    }

    fun deleteNotificationChannel(channelId: String) {
        // Notification channels exist only from Android O, so on older systems this call has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)
                    ?.deleteNotificationChannel(channelId)
        }
    }

    /**
     * f runs only after the manager lookup succeeds, so no notification is built when there is no
     * context. context!! relies on context having been non-null earlier in the same expression.
     */
    protected fun post(id: Int, f: ((Context) -> Notification)) {
        (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                ?.let { manager -> manager.notify(id, f(context!!)) }
    }

    fun isNotificationActive(notifyId: Int) : Boolean {
        // Matches on id alone and ignores tags. The first entry with the same id makes the result
        // true.
        if(Build.VERSION.SDK_INT >= 23)
        {
            val manager = (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            val notifications = manager?.activeNotifications
            for (nitem in notifications!!) {
                if (nitem.id == notifyId) {
                    return true
                }
            }
            return false
        }

        // Below API 23 active notifications can't be listed, so every id is reported as active.
        return true
    }
}
