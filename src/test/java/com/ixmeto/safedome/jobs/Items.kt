package com.ixmeto.safedome.jobs

import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.Screens
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import stubs.card.StandInCard

/**
 * What the dashboard and detail jobs start from: a phone that has been in use, with items linked
 * on an earlier run (stored by the app's own DataManager, the cards commissioned as that run left
 * them), and ways to read the items' list.
 */
object Items {

    /** A phone's screen (Robolectric's default is a small one). */
    const val PHONE_SCREEN = "w411dp-h891dp"

    /** The phone: Bluetooth on, location allowed and on, and where it is. */
    fun phone(lat: Double = 48.8584, lng: Double = 2.2945) {
        AppHost.phoneReady()
        moveTo(lat, lng)
    }

    fun moveTo(lat: Double, lng: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(AppHost.app.getSystemService(LocationManager::class.java)).simulateLocation(location)
    }

    /** An item linked on an earlier run, as the app stored it. */
    fun linked(mac: String, name: String, edit: SafedomeMonitorData.() -> Unit = {}): SafedomeMonitorData {
        val data = Screens.dataManager
        val monitor = SafedomeMonitorData(macAddress = mac, isLinked = true, name = name).apply(edit)
        data.insertSafedomeMonitor(monitor).toBlocking().first()
        data.setFirstTime(false)
        data.setTotalMonitorsConnected(data.fetchLinkedMonitors_().subscribeOn(Schedulers.io()).blockingGet().size)
        return monitor
    }

    /** A card of the given type on the air, commissioned by an earlier run. */
    fun card(mac: String, pnpId: String): StandInCard = AppHost.card(mac).apply {
        setPnpId(pnpId)
        setSettings(SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS.toByteArray())
    }

    /** The item as the app stores it, while it is linked. */
    fun stored(mac: String): SafedomeMonitorData? =
        Screens.dataManager.fetchLinkedMonitors_().subscribeOn(Schedulers.io()).blockingGet().firstOrNull { it.macAddress == mac }

    /** The row of the named item in the list of the items tab. */
    fun row(name: String): View? {
        val list = AppHost.activity.findViewById<RecyclerView>(R.id.rv_linked_monitor_list) ?: return null
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_linked_monitor_name).text.toString() == name }
    }

    /** A tap on the item's row (the list rebinds its rows as the stored items change). */
    fun clickRow(name: String) = AppHost.await("the row of $name") {
        row(name)?.takeIf { it.isShown && it.isEnabled }?.performClick() ?: false
    }

    fun status(name: String): String? = row(name)?.findViewById<TextView>(R.id.tv_linked_monitor_status)
        ?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    fun text(id: Int): String = AppHost.activity.findViewById<TextView>(id).text.toString()
}
