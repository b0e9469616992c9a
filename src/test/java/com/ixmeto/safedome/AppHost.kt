package com.ixmeto.safedome

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractorImpl
import com.ixmeto.safedome.service.SafedomePeripheralService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLog
import stubs.backend.BackendServer
import stubs.card.CardRadio
import stubs.card.StandInCard
import java.io.File
import java.time.Duration

/**
 * The app's host under Robolectric: what Android does around the app and Robolectric doesn't.
 * Robolectric creates SafedomeApp from the manifest; the host then
 * - runs the replacement backend (localhost:18080) and puts stand-in cards on the air ([card]);
 * - sets the phone's state: Bluetooth, the location permission, the location mode, with the
 *   broadcasts Android sends; a browser and a mail app are installed;
 * - launches the manifest's MAIN/LAUNCHER activity ([launch]) and follows each activity the app
 *   starts: the one below is paused and stopped, a finished one pops back (with its result),
 *   NEW_TASK|CLEAR_TASK clears the task, CLEAR_TOP and singleTop deliver onNewIntent. Intents to
 *   other apps land in [outside]; the top activity waits (paused) until [back] or [reply];
 * - runs the one SafedomePeripheralService for the intents the app starts it with (onCreate once,
 *   onStartCommand for each, onDestroy on stopSelf/stopService) and connects the screens' binds
 *   (flags 0) to it while it runs, as Android does: Robolectric's own binds are turned off for it;
 * - shows runtime permission requests as the system dialog does (the activity pauses until
 *   [answerPermissions]);
 * - idles the main looper until quiet ([pump]), clicks views and dialog buttons ([click],
 *   [clickDialog]), taps PendingIntents ([tap]) and writes screenshots ([screenshot]: the test class needs `@GraphicsMode(NATIVE)`).
 * An exception the app leaves uncaught (on any thread) fails the test at the next pump, as it ends
 * the app on a phone. A test holds `@get:Rule val host = AppHost.session()`; the environment
 * variable APPHOST_LOG sends the app's log to the test's output.
 */
object AppHost {

    /**
     * Starts the backend before each test, and stops it and the cards after it (other tests of the
     * same JVM open port 18080 themselves); the remote config a test published is withdrawn, with
     * what the app fetched of it.
     */
    class Session : ExternalResource() {
        override fun before() = reset()
        override fun after() {
            cards.forEach { it.stop() }
            backend.stop()
            FirebaseRemoteConfig.publish(emptyMap())
            // the next test is a fresh install: no fetched template cached by this one's app
            FirebaseRemoteConfig::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            Thread.setDefaultUncaughtExceptionHandler(handlers.first)
            Thread.currentThread().uncaughtExceptionHandler = handlers.second
        }
    }

    fun session() = Session()

    lateinit var backend: BackendServer
        private set
    val app: SafedomeApp get() = RuntimeEnvironment.getApplication() as SafedomeApp

    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int) {
        var started = false
        var resumed = false
        val activity: Activity get() = controller.get()
    }

    private class Outside(val intent: Intent, var requestCode: Int, var caller: Entry?)

    private val stack = mutableListOf<Entry>()
    private val waiting = mutableListOf<Outside>()
    private val cards = mutableListOf<StandInCard>()
    private val connected = mutableListOf<ServiceConnection>()
    private var serviceController: ServiceController<SafedomePeripheralService>? = null
    private var startId = 0
    private var permissionRequest: ShadowActivity.PermissionsRequest? = null
    private var seenRequest: ShadowActivity.PermissionsRequest? = null
    private var seenSender: ShadowActivity.IntentSenderRequest? = null
    private var shots = 0
    private var lastTick = 0L
    @Volatile private var crash: Throwable? = null
    private var handlers: Pair<Thread.UncaughtExceptionHandler?, Thread.UncaughtExceptionHandler?> = null to null

    /** The activities of the task, bottom first. */
    val activities: List<Activity> get() = stack.map { it.activity }
    val activity: Activity get() = stack.last().activity
    inline fun <reified T : Activity> top(): T = activity as T

    /** The intents the app sent to other apps (browser, mail, system dialogs), oldest first. */
    val outside = mutableListOf<Intent>()
    /** Every intent the app started the service with, oldest first. */
    val serviceIntents = mutableListOf<Intent>()
    val service: SafedomePeripheralService? get() = serviceController?.get()

    private fun reset() {
        stack.clear(); waiting.clear(); cards.clear(); connected.clear(); outside.clear(); serviceIntents.clear()
        serviceController = null
        ShadowChoreographer.setPaused(true)
        lastTick = System.nanoTime()
        quietMs = 150
        permissionRequest = null
        seenRequest = null
        seenSender = null
        BLEInteractorImpl.bleDeviceMap.clear() // a new process
        if (System.getenv("APPHOST_LOG") != null) ShadowLog.stream = System.out
        crash = null
        handlers = Thread.getDefaultUncaughtExceptionHandler() to Thread.currentThread().uncaughtExceptionHandler
        val crashed = Thread.UncaughtExceptionHandler { _, e -> if (crash == null) crash = e }
        Thread.setDefaultUncaughtExceptionHandler(crashed)
        Thread.currentThread().uncaughtExceptionHandler = crashed
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5afed0e0a11d0001")
        backend = BackendServer.start(BackendServer.DEFAULT_PORT)
        shadowOf(app).declareComponentUnbindable(ComponentName(app, SafedomePeripheralService::class.java))
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        install("com.android.browser", Intent.ACTION_VIEW, "http", "https")
        install("com.android.email", Intent.ACTION_SEND, null)
    }

    private fun install(pkg: String, action: String, vararg schemes: String?) {
        val component = ComponentName(pkg, "$pkg.Main")
        val pm = shadowOf(app.packageManager)
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(action).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            schemes.filterNotNull().forEach { addDataScheme(it) }
            if (schemes.all { it == null }) addDataType("*/*")
        })
    }

    // ---- the phone ----

    fun card(mac: String, kind: StandInCard.Kind = StandInCard.Kind.SAFEDOME): StandInCard =
        StandInCard(mac, kind).also { CardRadio.attach(it); cards += it }

    fun bluetooth(on: Boolean) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF))
        pump()
    }

    fun locationPermission(granted: Boolean) {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (granted) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
    }

    /** The device's location setting; Robolectric writes Settings.Secure and broadcasts the change. */
    fun locationMode(on: Boolean) {
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(on)
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { manager.setProviderEnabled(it, on) }
        pump()
    }

    /** Bluetooth on, location allowed and on. */
    fun phoneReady() {
        locationPermission(true)
        locationMode(true)
        bluetooth(true)
    }

    // ---- the user ----

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity in a new task. */
    fun launch(): Activity {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        start(main.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1)
        pump()
        return activity
    }

    /** A tap on a view of the top activity (only a shown, enabled view takes it). */
    fun click(id: Int) = click(activity.findViewById<View>(id) ?: throw AssertionError("no view ${name(id)} on ${activity.javaClass.simpleName}"))

    fun click(view: View) {
        if (!view.isShown || !view.isEnabled) throw AssertionError("${name(view.id)} is not shown and enabled")
        view.performClick()
        pump()
    }

    /** The dialog the app shows now (framework, AppCompat or another Dialog), or null. */
    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** A tap on a button of the shown alert dialog: DialogInterface.BUTTON_POSITIVE, … */
    fun clickDialog(which: Int) {
        val button = when (val shown = dialog) {
            is android.app.AlertDialog -> shown.getButton(which)
            is android.support.v7.app.AlertDialog -> shown.getButton(which)
            else -> null
        }
        click(button ?: throw AssertionError("no alert dialog with button $which"))
    }

    fun back() {
        if (waiting.isNotEmpty()) return reply(Activity.RESULT_CANCELED)
        activity.onBackPressed()
        pump()
    }

    /** The other app the app last opened answers and closes; the app's activity comes back. */
    fun reply(resultCode: Int, data: Intent? = null) {
        val other = waiting.removeAt(waiting.size - 1)
        val caller = stack.lastOrNull() ?: return pump()
        if (!caller.started) { caller.controller.restart(); caller.started = true }
        if (other.requestCode >= 0 && other.caller === caller) shadowOf(caller.activity).callOnActivityResult(other.requestCode, resultCode, data)
        resume(caller)
        pump()
    }

    /** The user answers the runtime permission dialog. */
    fun answerPermissions(grant: Boolean) {
        val request = permissionRequest ?: throw AssertionError("no permission request")
        permissionRequest = null
        val permissions = request.requestedPermissions
        if (grant) shadowOf(app).grantPermissions(*permissions)
        val result = IntArray(permissions.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        val top = stack.last()
        top.activity.onRequestPermissionsResult(request.requestCode, permissions, result)
        resume(top)
        pump()
    }

    /** A tap on a notification or one of its actions. */
    fun tap(intent: PendingIntent) {
        intent.send()
        pump()
    }

    // ---- time ----

    /** How long the app must stay quiet for [pump] to end: work of other threads lands meanwhile. */
    var quietMs = 150L

    /**
     * Runs the main looper, the activities and the service until nothing more happens for
     * [quietMs] (work of other threads, such as database queries, lands on the main looper
     * meanwhile). The main looper's clock runs with the wall clock, as a phone's does: delayed
     * messages and frames come due as time passes; Robolectric's own way, where each frame moves
     * the clock on, would let a running animation run timeouts out at once.
     */
    fun pump() {
        var quietSince = System.currentTimeMillis()
        val end = quietSince + 20_000
        while (System.currentTimeMillis() - quietSince < quietMs) {
            check(System.currentTimeMillis() < end) { "the app never settled" }
            if (step()) quietSince = System.currentTimeMillis() else Thread.sleep(10)
        }
    }

    /** Pumps until [condition] holds. */
    fun await(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            if (!step()) Thread.sleep(10)
        }
        pump()
    }

    /** Lets [ms] pass at once on the main looper's clock (delayed messages, timers), then pumps. */
    fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        pump()
    }

    private fun step(): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        var busy = !looper.isIdle
        val now = System.nanoTime()
        looper.idleFor(Duration.ofNanos(now - lastTick))
        lastTick = now
        crash?.let { throw AssertionError("the app crashed", it) }
        busy = followActivities() or busy
        busy = finishActivities() or busy
        busy = runService() or busy
        busy = connect() or busy
        busy = showPermissionDialog() or busy
        senderForResult()
        return busy
    }

    // ---- activities ----

    private val instrumentation get() = Shadow.extract<ShadowInstrumentation>(InstrumentationRegistry.getInstrumentation())

    private fun nextStarted(): ShadowActivity.IntentForResult? =
        ShadowInstrumentation::class.java.getDeclaredMethod("getNextStartedActivityForResult")
            .apply { isAccessible = true }.invoke(instrumentation) as ShadowActivity.IntentForResult?

    private fun followActivities(): Boolean {
        val started = generateSequence { nextStarted() }.toList().reversed()
        while (shadowOf(app).nextStartedActivity != null) Unit
        started.forEach { start(it.intent, it.requestCode) }
        return started.isNotEmpty()
    }

    private fun start(intent: Intent, requestCode: Int) {
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) return // see showPermissionDialog
        val caller = stack.lastOrNull()
        val info = (intent.component?.let { app.packageManager.getActivityInfo(it, 0) }
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo)
        if (info == null || info.packageName != app.packageName) {
            outside += intent
            waiting += Outside(intent, requestCode, caller)
            caller?.let { pause(it); if (intent.action != BluetoothAdapter.ACTION_REQUEST_ENABLE) stop(it) }
            return
        }
        val flags = intent.flags
        val singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
        val same = { e: Entry -> e.activity.javaClass.name == info.name && !e.activity.isFinishing }
        if (flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 && flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.forEach { it.activity.finish() }
        } else if (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && stack.any(same)) {
            val existing = stack.last(same)
            stack.subList(stack.indexOf(existing) + 1, stack.size).forEach { it.activity.finish() }
            if (singleTop) return newIntent(existing, intent)
            existing.activity.finish()
        } else if (singleTop && caller != null && same(caller)) {
            return newIntent(caller, intent)
        }
        caller?.let { pause(it) }
        @Suppress("UNCHECKED_CAST")
        val entry = Entry(Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent), requestCode)
        stack += entry
        entry.controller.create()
        if (!entry.activity.isFinishing) {
            entry.controller.start().postCreate(null)
            entry.started = true
            entry.controller.resume().visible()
            entry.resumed = true
        }
        stack.filter { it !== entry && !it.activity.isFinishing }.forEach { stop(it) }
    }

    private fun newIntent(entry: Entry, intent: Intent) {
        pause(entry)
        entry.controller.newIntent(intent)
        resume(entry)
    }

    private fun finishActivities(): Boolean {
        val finishing = stack.filter { it.activity.isFinishing }
        for (entry in finishing) {
            val below = stack.getOrNull(stack.indexOf(entry) - 1)
            if (entry === stack.last() && below != null && !below.activity.isFinishing) {
                pause(entry)
                if (!below.started) { below.controller.restart(); below.started = true }
                if (entry.requestCode >= 0) {
                    val result = shadowOf(entry.activity)
                    shadowOf(below.activity).callOnActivityResult(entry.requestCode, result.resultCode, result.resultIntent)
                }
                resume(below)
            }
            stop(entry)
            entry.controller.destroy()
            stack.remove(entry)
        }
        return finishing.isNotEmpty()
    }

    private fun pause(e: Entry) { if (e.resumed) { e.controller.pause(); e.resumed = false } }
    private fun stop(e: Entry) { pause(e); if (e.started) { e.controller.stop(); e.started = false } }
    private fun resume(e: Entry) {
        if (!e.started) { e.controller.restart(); e.started = true }
        if (!e.resumed) { e.controller.resume(); e.resumed = true }
    }

    private fun showPermissionDialog(): Boolean {
        val top = stack.lastOrNull() ?: return false
        val request = shadowOf(top.activity).lastRequestedPermission ?: return false
        if (request === seenRequest || !top.resumed) return false
        seenRequest = request
        permissionRequest = request
        pause(top)
        return true
    }

    /** Robolectric sends an activity's IntentSender for a result at once, losing its request code. */
    private fun senderForResult() {
        val top = stack.lastOrNull() ?: return
        val request = shadowOf(top.activity).lastIntentSenderRequest ?: return
        if (request === seenSender) return
        seenSender = request
        waiting.lastOrNull()?.let { it.requestCode = request.requestCode; it.caller = top }
    }

    // ---- the service ----

    private fun runService(): Boolean {
        var busy = false
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != SafedomePeripheralService::class.java.name) continue
            busy = true
            serviceIntents += intent
            val controller = serviceController ?: Robolectric.buildService(SafedomePeripheralService::class.java, intent)
                .also { serviceController = it; startId = 0; it.create() }
            controller.get().onStartCommand(intent, 0, ++startId)
            stopService()
        }
        return stopService() or busy
    }

    /** Destroys the service once it stopped itself or was stopped; its clients are told. */
    private fun stopService(): Boolean {
        val stopped = generateSequence { shadowOf(app).nextStoppedService }.toList()
        val service = service ?: return false
        if (!shadowOf(service).isStoppedBySelf && stopped.none { it.component?.className == service.javaClass.name }) return false
        serviceController!!.destroy()
        serviceController = null
        val name = ComponentName(app, SafedomePeripheralService::class.java)
        connected.toList().also { connected.clear() }.forEach { it.onServiceDisconnected(name) }
        return true
    }

    /** Binds with flags 0 connect while the service runs, and again when it runs again. */
    private fun connect(): Boolean {
        val bound = shadowOf(app).boundServiceConnections
        connected.retainAll { c -> bound.any { it === c } }
        val service = service ?: return false
        val fresh = bound.filter { c -> connected.none { it === c } }.distinct()
        val name = ComponentName(app, SafedomePeripheralService::class.java)
        fresh.forEach { connected += it; it.onServiceConnected(name, service.onBind(Intent(app, service.javaClass))) }
        return fresh.isNotEmpty()
    }

    // ---- screenshots ----

    /** Draws the top activity's window into target/screens/<n>-<Activity>.png. */
    fun screenshot(activity: Activity = this.activity): File {
        val decor = activity.window.decorView
        if (decor.width == 0) {
            val metrics = activity.resources.displayMetrics
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screens/${++shots}-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun name(id: Int) = if (id == View.NO_ID) "view" else app.resources.getResourceEntryName(id)
}
