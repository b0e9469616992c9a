package com.ixmeto.safedome.jobs

import android.app.Notification
import android.app.NotificationManager
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.utils.Constants
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.card.StandInCard

/**
 * What the service's jobs share, beside AppHost: the phone as Android has it (an Android id,
 * media that plays), and what an earlier run left: a card commissioned and linked under a name.
 */
object LinkedCard {

    const val MAC = "C0:FF:EE:00:00:01"

    /** A ready phone with the card on the air, linked earlier as [name]; the app not yet started. */
    fun earlierRun(name: String = "Wallet"): StandInCard {
        Settings.Secure.putString(AppHost.app.contentResolver, Settings.Secure.ANDROID_ID, "5afed0me0000a11d")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30_000, 0) }
        AppHost.phoneReady()
        val card = AppHost.card(MAC)
        card.setSettings(SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS.toByteArray())
        Screens.linkMonitor(MAC, name)
        return card
    }

    fun monitor(): SafedomeMonitorData = Screens.dataManager.fetchSafedomeMonitor(MAC).subscribeOn(Schedulers.io()).blockingGet()

    /** The service asks for its linked cards, then starts its background scan RECONNECT_DELAY later. */
    fun awaitReconnected(card: StandInCard) {
        AppHost.advance(Constants.RECONNECT_DELAY)
        AppHost.await("the card linked again", 20_000) {
            card.isLinked && monitor().state == BLEListener.SAFEDOMESTATUS.CONNECTED.value
        }
    }

    val notifications get() = shadowOf(AppHost.app.getSystemService(NotificationManager::class.java))

    fun notification(title: String): Notification? =
        notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == title }

    fun awaitNotification(title: String): Notification {
        AppHost.await("the notification '$title'", 20_000) { notification(title) != null }
        return notification(title)!!
    }

    /** The card's row on the dashboard. */
    fun dashboardRow(): View = AppHost.activity.findViewById<RecyclerView>(R.id.rv_linked_monitor_list).getChildAt(0)
}
