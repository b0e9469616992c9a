/*
 * Builds the app's notifications and the intents behind them, and sets exact alarms that wake
 * SafedomePeripheralService. Most pending intents target that service with their own action and
 * request code 0, so the same action resolves to the same PendingIntent: rescheduling replaces an
 * earlier alarm, and cancelling with an intent built the same way removes it. Channel IDs and
 * channel creation come from NotificationHelper. Activity intents carry boolean extras that tell
 * DashboardActivity or DetailViewActivity which notification opened them.
 */
package com.ixmeto.safedome.features.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.database.ZonesDaoManager
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.features.zones.view.ZonesActivity
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.helper.NotificationHelper
import com.ixmeto.safedome.utils.location.AbstractLocationManager
import com.ixmeto.safedome.utils.manager.MediaManager

/**
 * Handle notifications for supported events
 *
 * */
class SafedomeNotificationManager constructor(context: Context,
                                              private val mZonesDaoManager: ZonesDaoManager,
                                              private val locationManager: AbstractLocationManager,
                                              private val mNotificationHelper: NotificationHelper,
                                              mediaManager: MediaManager)
    : AbstractNotificationManager(context) {

    /**
     * TAG labels log output. AUTO_CANCEL_ID is the extra key for a notification ID to dismiss;
     * alertFreeActionIntent writes it and checkAutoCancelId reads it.
     */
    companion object {
        private var TAG = "SFNotificationManager"
        private var AUTO_CANCEL_ID =  "auto_cancel_id";
    }

    private fun getNotNowAppUpgradeIntent(): PendingIntent {
       val _cPendingIntent = PendingIntent.getService(context, 0,
                Intent(context, SafedomePeripheralService::class.java)
                        .setAction(SafedomePeripheralService.ACTION_S_APP_UPDATE_NOT_NOW),
                PendingIntent.FLAG_UPDATE_CURRENT);
       return _cPendingIntent;
    }

    /**
     * Reports whether the ACTION_S_FIRMWARE_AVAILABLE service PendingIntent exists.
     * showFirmwareUpdateNotification creates it with the same action and request code, so after
     * that call this returns true until the PendingIntent is cancelled.
     */
    private fun isFirmwareupdateNotificationPending(): Boolean {
        val cAlarmManager: AlarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val alramIntent: Intent = Intent(context, SafedomePeripheralService::class.java)
                .setAction(SafedomePeripheralService.ACTION_S_FIRMWARE_AVAILABLE)

        // FLAG_NO_CREATE returns null when no matching intent exists yet. The firmware alert's
        // intent is a service intent, so it is looked up with getService.
        val cPendingIntent = PendingIntent.getService(context, 0, alramIntent, PendingIntent.FLAG_NO_CREATE);
        if (cPendingIntent != null) {
            return true;
        }
        else{
            return false
        }
    }

    /**
     * Channel IDs and names pass straight through to NotificationHelper.
     */
    override val channelId: String
        get() = mNotificationHelper!!.getChannelId();

    override fun getLowPriorityChannelId(): String {
        return mNotificationHelper!!.getLowPriorityChannelId();
    }

    override fun getAlertsChannelId(): String {
        return mNotificationHelper!!.getAlertsChannelId();
    }

    override val channelName: String
        get() = mNotificationHelper!!.getChannelName();

    override fun getBackGroundProcessChannelId(): String {
        return mNotificationHelper.getBackGroundProcessChannelId();
    }

    override fun createAlertChannel() {
        mNotificationHelper.createAlertsChannels();
    }


    /**
     * Low-priority notification on the background-process channel. Auto-cancel is off, so tapping
     * it opens the dashboard without dismissing it. Request code 100 keeps its content
     * PendingIntent apart from the code-0 activity intents built here.
     */
    override fun foregroundNotification(): Notification {
        return NotificationCompat.Builder(context!!, getBackGroundProcessChannelId())
                .setChannelId(getBackGroundProcessChannelId())
                .setColor(ContextCompat.getColor(context!!, R.color.theme_notification))
                .setContentTitle(context!!.getString(R.string.foreground_notification_title))
                .setContentText(context!!.getString(R.string.foreground_notification_message))
                .setPriority(Notification.PRIORITY_LOW)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(PendingIntent.getActivity(context, 100/* Request code */, foregroundNotificationIntent(),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(false)
                .build()
    }

    /**
     * An activity started from outside an activity needs NEW_TASK, and CLEAR_TASK makes the
     * dashboard the root of a fresh task. The boolean extra marks this launch as coming from the
     * foreground notification.
     */
    override fun foregroundNotificationIntent(): Intent {
        return Intent(context, DashboardActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra(DashboardActivity.EXTRA_FOREGROUND_TASK_NOTIFICATION, true)
    }

    /**
     * Uses the same launch flags, tagged with EXTRA_WALLET_NOTIFICATION;
     * showFirmwareUpdateNotification adds the pending firmware version to it.
     */
    override fun mainNotificationIntent(): Intent {
        return Intent(context, DashboardActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra(DashboardActivity.EXTRA_WALLET_NOTIFICATION, true)
    }

    /**
     * Prefills a new alert zone centred on the location and opens ZonesActivity with it. The
     * DISCONNECT_ALERT_ID under AUTO_CANCEL_ID lets checkAutoCancelId dismiss that alert later. A
     * null location throws at the !!.
     */
    override fun alertFreeActionIntent(location: Location?): PendingIntent {
        val cAlertZone = mZonesDaoManager.createNewAlertZone();
        cAlertZone.latitude = location!!.latitude
        cAlertZone.longitude = location!!.longitude
        cAlertZone.radius = 50.0
        return (PendingIntent.getActivity(context, 0, ZonesActivity.makeIntent(context, cAlertZone, true)
                .putExtra(AUTO_CANCEL_ID, DISCONNECT_ALERT_ID), PendingIntent.FLAG_UPDATE_CURRENT));
    }


    /**
     * Wraps the location manager's map-directions intent for these coordinates; a null location
     * throws.
     */
    override fun directionsActionIntent(location: Location?): PendingIntent {
        return (PendingIntent.getActivity(context, 0,
                locationManager.createMapDirectionsIntent(location!!.latitude, location!!.longitude), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Notification action that sends the stop event straight to the service without opening a
     * screen.
     */
    override fun stopFindMyPhoneActionIntent(): PendingIntent {
        val _cPendingIntent = PendingIntent.getService(context, 0,
                Intent(context, SafedomePeripheralService::class.java)
                        .setAction(SafedomePeripheralService.ACTION_S_STOP_FIND_MY_PHONE_EVENT),
                PendingIntent.FLAG_UPDATE_CURRENT);
        return _cPendingIntent;
    }

    /**
     * Activity version of the stop action: the dashboard gets both the stop extra and the action
     * string the service uses.
     */
    override fun stopFindMyPhoneIntent(): Intent {
        return Intent(context, DashboardActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra(DashboardActivity.EXTRA_STOP_FIND_PHONE_NOTIFICATION, true)
                .setAction(SafedomePeripheralService.ACTION_S_STOP_FIND_MY_PHONE_EVENT);
    }
    /**
     * Each read builds the PendingIntent again; FLAG_UPDATE_CURRENT makes every read resolve to
     * the same token.
     */
    override val appUpdateIntent: PendingIntent
        get() {
        val _cPendingIntent = PendingIntent.getService(context, 0,
                Intent(context, SafedomePeripheralService::class.java)
                        .setAction(SafedomePeripheralService.ACTION_S_CHECK_APP_UPDATE),
                PendingIntent.FLAG_UPDATE_CURRENT);
       return _cPendingIntent;
    }

    /**
     * Opens this app's store listing through the market scheme and the package name. Flags 0
     * return any existing matching PendingIntent unchanged.
     */
    override fun upgradeOnPlayStoreIntent(): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse("market://details?id=" + context!!.getPackageName()))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return PendingIntent.getActivity(context, 0, intent, 0)
    }

    /**
     * The intent matches the one scheduleFirmwareUpdateCheckReminder registers (same service,
     * action and request code 0), so cancel removes that alarm. Failures are only logged.
     */
    private fun cancelScheduledFirmwareupdate() {
        val cAlarmManager: AlarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val alramIntent: Intent = Intent(context, SafedomePeripheralService::class.java)
                .setAction(SafedomePeripheralService.ACTION_S_CHECK_FIRMWARE_UPDATE)

        val cPendingIntent = PendingIntent.getService(context, 0, alramIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            cAlarmManager.cancel(cPendingIntent);
            Log.i(TAG, "Firmwareupdate AlramManager was successfully canceled");
        } catch (e: Exception) {
            Log.e(TAG, "Firmwareupdate AlramManager was not canceled: " + e.toString());
        }
    }

    /**
     * Clears the firmware state first, the scheduled check and then the alert, and then removes
     * every notification the app has posted.
     */
    override fun resetPreferences(){
        cancelScheduledFirmwareupdate()
        cancelFirmwareUpdateAlert()
        val cNotificationMgr: NotificationManager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        cNotificationMgr.cancelAll()
    }

    override fun checkBatteryLevel(battPercent: Int) {
    }

     /**
      * Wakes the device to deliver ACTION_S_CHECK_BATTERY. The 24L literal makes the product Long:
      * days = 3 gives 259,200,000 ms. Because the PendingIntent is the same each time, a new call
      * replaces the earlier alarm.
      */
     override fun scheduleBatteryReminder(days: Int) {
        val cAlarmManager: AlarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val alramIntent: Intent = Intent(context, SafedomePeripheralService::class.java)
                .setAction(SafedomePeripheralService.ACTION_S_CHECK_BATTERY)

        val cPendingIntent = PendingIntent.getService(context, 0, alramIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        cAlarmManager.setExact(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + (days * 24L * 60 * 60 * 1000)), cPendingIntent);
    }

    /**
     * Follows the same pattern, counted in minutes: minutes = 30 gives 1,800,000 ms from now. A
     * new call replaces the earlier alarm.
     */
    override fun scheduleFirmwareUpdateCheckReminder(minutes: Int) {
        let {
            val cAlarmManager: AlarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            val alramIntent: Intent = Intent(context, SafedomePeripheralService::class.java)
                    .setAction(SafedomePeripheralService.ACTION_S_CHECK_FIRMWARE_UPDATE)

            val cPendingIntent = PendingIntent.getService(context, 0, alramIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            cAlarmManager.setExact(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + (minutes * 60 * 1000)), cPendingIntent);
        }
    }

    override fun showAppUpdateNotification() {
    }

    /**
     * Dismisses the notification whose ID travels in the extra. 0, the default when the extra is
     * absent, means there is nothing to cancel.
     */
    override fun checkAutoCancelId(intent: Intent) {
        val autoCancelID: Int = intent.getIntExtra(AUTO_CANCEL_ID,0);
        if (autoCancelID != 0) {
            cancel(autoCancelID);
        }
    }

    /**
     * Returns early while the ACTION_S_FIRMWARE_AVAILABLE PendingIntent exists, so repeated calls
     * don't show the alert again.
     */
    override fun showFirmwareUpdateNotification(pendingversion: String?) {
        val isNotificationPending: Boolean = isFirmwareupdateNotificationPending()

        if(isNotificationPending){
            Log.d(TAG,"Intent exists already..igonore it");
            return;
        }
        // Creating this PendingIntent is what makes later pending checks return true.
        val cIntent = PendingIntent.getService(context, 0, Intent(context, SafedomePeripheralService::class.java)
                .setAction(SafedomePeripheralService.ACTION_S_FIRMWARE_AVAILABLE),
                PendingIntent.FLAG_UPDATE_CURRENT)

        // "Not now" goes to the service, while tapping the alert opens the dashboard with the
        // pending version attached.
        val notNowIntent = Intent(context, SafedomePeripheralService::class.java).setAction(SafedomePeripheralService.ACTION_S_FIRMWARE_UPDATE_NOT_NOW)
        val contentIntent = mainNotificationIntent().putExtra(DashboardActivity.EXTRA_FIRMWARE_UPDATE_VER, pendingversion)
        showFirmwareUpdateAlert(pendingversion, contentIntent, notNowIntent)
    }

    /**
     * The event string itself becomes the boolean extra key, set alongside the device's MAC
     * address.
     */
    override fun showDetailViewIntent(macAddress: String, event: String) : Intent {
        val detailIntent = Intent(context, DetailViewActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra(event, true).putExtra(Constants.MONITOR_MACADDRESS, macAddress)
        return detailIntent
    }

    /**
     * Opens the dashboard with the standard launch flags and no extras.
     */
    override fun otaNotificationIntent(macAddress: String): Intent {
        return Intent(context, DashboardActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    /**
     * Tags the dashboard launch with EXTRA_STOP_LEFTBEHIND_NOTIFICATION.
     */
    override fun showDashboardIntent(): Intent {
        return Intent(context, DashboardActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra(DashboardActivity.EXTRA_STOP_LEFTBEHIND_NOTIFICATION, true)
    }

    fun showFirmwareUpdateAlert(updateVer: String?, content: Intent, notNowAction: Intent) {
    }

}
