/*
 * Builds the notification manager through NotificationModule over a new database and DataManager.
 * It reads back what the manager posted through Robolectric's shadows of Android's
 * NotificationManager and AlarmManager. The tests cover the channels and the channel and pending
 * intents behind each kind of alert. They also cover the foreground notification, the battery
 * reminder alarm, and the action intents for alert-free zones and directions. The static Play
 * services client in FusedLocationManager is cleared by reflection before and after each test, so
 * no test sees a client tied to another test's application.
 */
package com.ixmeto.safedome.features.notifications

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.datastore.SafedomeDatabase
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.newDataManager
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.location.FusedLocationManager
import com.ixmeto.safedome.utils.manager.SafedomeMediaManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notifications, as NotificationModule builds their manager, seen through Android's NotificationManager. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Taken from the same application the manager is built with, so the shadow sees the
     * notifications and channels that the manager creates.
     */
    private val system = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private lateinit var db: SafedomeDatabase
    private lateinit var dataManager: DataManager
    private lateinit var notifications: AbstractNotificationManager

    @Before
    fun setUp() {
        FusedLocationManager::class.java.getDeclaredField("mGoogleApiClient").apply { isAccessible = true }.set(null, null)
        db = SafedomeDatabase.newInstance(app)
        dataManager = newDataManager(app, db)
        // Set before the manager is built. The channel test calls nothing after construction, so
        // the channels and the alerts channel's sound come from building the manager with this
        // index.
        dataManager.selectedAlertSoundIndex = 2
        notifications = NotificationModule().provideAbstractNotificationManager(app, dataManager, SafedomeMediaManager(app), dataManager)
    }

    @After
    fun tearDown() {
        db.close()
        // the client's connection was never delivered: the next test starts as a new process
        FusedLocationManager::class.java.getDeclaredField("mGoogleApiClient").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Returns null when no notification with that id was posted, so a missing alert fails with a
     * null pointer in the assertions below.
     */
    private fun shown(id: Int) = shadowOf(system).getNotification(id)

    @Test
    fun channelsAreCreatedWithTheSelectedAlertSound() {
        val alerts = system.getNotificationChannel(dataManager.alertsChannelId)

        assertEquals("android.resource://com.ixmeto.safedome/raw/sonar_chime", alerts.sound.toString())
        assertEquals(NotificationManager.IMPORTANCE_HIGH, system.getNotificationChannel(app.packageName).importance)
        // The count covers every channel that exists after construction, so adding a channel there
        // changes this number.
        assertEquals(4, system.notificationChannels.size)
    }

    @Test
    fun eachAlertIsPostedOnItsChannelAndOpensItsScreen() {
        notifications.showFindMyPhoneAlert("Your Wallet is ringing your phone")
        notifications.showEnableBluetoothAlert()
        notifications.showBatteryNotification(7, "C0:FF:EE:00:00:01", "Battery low", "Wallet at 10%")
        notifications.showOTANotification(8, "C0:FF:EE:00:00:01", "Update", "New firmware")
        notifications.showLeftBehindNotification(9, "C0:FF:EE:00:00:01", "Left behind", "Wallet left at home", 2)
        // The ids 7, 8, 9 and 11 are supplied by the caller. The find-my-phone and
        // enable-Bluetooth alerts use fixed ids from AbstractNotificationManager, so they are
        // looked up by those constants.
        notifications.showSeparationAlert("C0:FF:EE:00:00:02", 11, "Separated", "Keys are away", 2, true)

        assertEquals(app.getString(com.ixmeto.safedome.R.string.miscellaneous), shown(AbstractNotificationManager.FIND_MY_PHONE_ID).channelId)
        assertEquals(SafedomePeripheralService.ACTION_S_STOP_FIND_MY_PHONE_EVENT,
                shadowOf(shown(AbstractNotificationManager.FIND_MY_PHONE_ID).deleteIntent).savedIntent.action)
        assertEquals(app.packageName, shown(AbstractNotificationManager.ENABLE_BLUETOOTH_ALERT_ID).channelId)
        assertEquals(DetailViewActivity::class.java.name, shadowOf(shown(7).contentIntent).savedIntent.component!!.className)
        assertEquals(app.packageName, shown(8).channelId)
        assertEquals(dataManager.alertsChannelId, shown(9).channelId)
        assertEquals(SafedomePeripheralService.ACTION_S_STOP_LEFT_BEHIND_EVENT, shadowOf(shown(9).deleteIntent).savedIntent.action)
        assertTrue(shadowOf(shown(9).contentIntent).savedIntent.getBooleanExtra(DashboardActivity.EXTRA_STOP_LEFTBEHIND_NOTIFICATION, false))
        val separation = shadowOf(shown(11).contentIntent).savedIntent
        assertTrue(separation.getBooleanExtra(DetailViewActivity.SEPARATION_ALERT_NOTIFICATION, false))
        assertEquals("C0:FF:EE:00:00:02", separation.getStringExtra(Constants.MONITOR_MACADDRESS))

        notifications.stopAlertNotification()
        // The sorted list must match exactly. Notifications 7 and 8 survive stopAlertNotification,
        // 9 and 11 are removed, and 30 and 101 are the other notifications still active.
        assertEquals(listOf(7, 8, 30, 101), system.activeNotifications.map { it.id }.sorted())
    }

    @Test
    fun theForegroundNotificationAndRemindersAreSetUp() {
        // foregroundNotification is called through SafedomeNotificationManager, so this test
        // depends on the module providing that class.
        val foreground = (notifications as SafedomeNotificationManager).foregroundNotification()
        assertEquals(app.getString(com.ixmeto.safedome.R.string.running_in_background), foreground.channelId)
        assertTrue(shadowOf(foreground.contentIntent).savedIntent.getBooleanExtra(DashboardActivity.EXTRA_FOREGROUND_TASK_NOTIFICATION, false))

        val before = System.currentTimeMillis()
        notifications.scheduleBatteryReminder(30)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager).nextScheduledAlarm!!
        // Thirty days in milliseconds is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. The Long
        // literal keeps the product from overflowing Int. The alarm must fire no earlier than that
        // span after the time taken before scheduling.
        assertTrue(alarm.triggerAtTime >= before + 30L * 24 * 60 * 60 * 1000)
        assertEquals(SafedomePeripheralService.ACTION_S_CHECK_BATTERY, shadowOf(alarm.operation).savedIntent.action)

        val zone = notifications.alertFreeActionIntent(Location("gps").apply { latitude = 51.5; longitude = -0.12 })
        // The zone action carries the disconnect alert's id under auto_cancel_id. The default 0 is
        // returned if the extra is missing, which fails the check.
        assertEquals(AbstractNotificationManager.DISCONNECT_ALERT_ID, shadowOf(zone).savedIntent.getIntExtra("auto_cancel_id", 0))
        // The navigation URI takes the location's latitude and longitude as given, 51.5 and -0.12
        // here, with no rounding or padding.
        assertEquals("google.navigation:q=51.5,-0.12",
                shadowOf(notifications.directionsActionIntent(Location("gps").apply { latitude = 51.5; longitude = -0.12 })).savedIntent.data.toString())
    }
}
