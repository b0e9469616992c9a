package com.ixmeto.safedome.jobs

import android.app.Notification
import android.app.NotificationManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.card.StandInCard

/**
 * What the service's jobs share, beside AppHost: media that plays (Robolectric's MediaPlayer knows
 * no sound until told), and what an earlier run left: a card commissioned and linked under a name.
 */
object LinkedCard {

    const val MAC = "C0:FF:EE:00:00:01"

    /** A ready phone with the card on the air, linked earlier as [name]; the app not yet started. */
    fun earlierRun(name: String = "Wallet"): StandInCard {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30_000, 0) }
        AppHost.phoneReady()
        val card = AppHost.card(MAC)
        card.setSettings(SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS.toByteArray())
        // as binding left it: linked, named, with the card's PnP id, type and firmware read
        val data = Screens.dataManager
        data.insertSafedomeMonitor(SafedomeMonitorData(macAddress = MAC, isLinked = true, name = name, pnpId = StandInCard.PNP_CLASSIC,
            type = SafedomePeripheral.SAFEDOMECARDTYPE.CLASSIC.name, firmwareversion = card.firmwareVersion)).toBlocking().first()
        data.setFirstTime(false)
        data.setTotalMonitorsConnected(1)
        return card
    }

    fun monitor(): SafedomeMonitorData = Screens.dataManager.fetchSafedomeMonitor(MAC).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * The service asks for its linked cards, then starts its background scan RECONNECT_DELAY later;
     * the card is back once commissioned again. (The stored state is not waited for: the firmware
     * check saves a copy of the monitor read before the commissioning's save, which it may undo.)
     */
    fun awaitReconnected(card: StandInCard) {
        AppHost.advance(Constants.RECONNECT_DELAY)
        AppHost.await("the card linked again", 20_000) {
            card.isLinked && shadowOf(AppHost.app).broadcastIntents.any { it.action == SafedomePeripheralService.ACTION_B_COMMISSIONED } &&
                monitor().isConnected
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
