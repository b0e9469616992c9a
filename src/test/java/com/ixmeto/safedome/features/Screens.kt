package com.ixmeto.safedome.features

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.ixmeto.safedome.SafedomeApp
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.intro.view.IntroActivity
import com.ixmeto.safedome.service.SafedomePeripheralService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the screen tests share: the app from the manifest, its data manager from the app's own graph,
 * a linked monitor, and a screen opened the way the app opens it.
 */
object Screens {

    val app: SafedomeApp get() = RuntimeEnvironment.getApplication() as SafedomeApp

    /** The graph's DataManager, as the app injects it into its screens. */
    val dataManager: DataManager
        get() {
            val activity = Robolectric.buildActivity(IntroActivity::class.java).get()
            app.activityInjector().inject(activity)
            return activity.appDataManager
        }

    fun linkMonitor(mac: String, name: String): SafedomeMonitorData {
        val monitor = SafedomeMonitorData(macAddress = mac, isLinked = true, name = name)
        dataManager.insertSafedomeMonitor(monitor).toBlocking().first()
        dataManager.setFirstTime(false)
        dataManager.setTotalMonitorsConnected(dataManager.fetchLinkedMonitors_().subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet().size)
        return monitor
    }

    /** Runs the main looper until [condition] holds (work on the io scheduler lands there). */
    fun await(what: String, timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The intent a screen's start(...) sends from another activity. */
    fun startIntent(start: (Activity) -> Unit): Intent {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(from)
        return shadowOf(from).nextStartedActivity
    }

    /**
     * The peripheral service, running as every screen's resume starts it, so that the screens bind
     * to it.
     */
    fun runService() {
        val intent = Intent(app, SafedomePeripheralService::class.java)
        val service = Robolectric.buildService(SafedomePeripheralService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
            ComponentName(app, SafedomePeripheralService::class.java), service.onBind(intent))
    }

    inline fun <reified T : Activity> open(intent: Intent = Intent(app, T::class.java)): T {
        runService()
        val activity = Robolectric.buildActivity(T::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    inline fun <reified T : Activity> open(noinline start: (Activity) -> Unit): T = open(startIntent(start))
}
