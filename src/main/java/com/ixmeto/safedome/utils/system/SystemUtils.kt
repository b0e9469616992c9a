package com.ixmeto.safedome.utils.system

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import android.util.Log
import android.util.TypedValue
import com.ixmeto.safedome.R
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.ifNotNull
import java.net.InetAddress
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

object SystemUtils {
    private var TAG = "SystemUtils"
    var isInternetAvailable= false

    /**
     * The cast is unchecked. A wrong T surfaces as ClassCastException where the result is used,
     * not here.
     */
    fun <T> getSystemService(context: Context, name: String): T = context.getSystemService(name) as T

    /**
     * Get the current battery level (precentage)
     * @param context A context instance fo getting the battery data
     * @return The current battery level
     */
    fun getBatteryLevel(context: Context): Float {
        // A null receiver returns the last sticky battery intent without registering anything. A
        // null intent yields 0.
        val batteryStatus  = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 0f
        val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        // Missing extras give 0. Example: level 45, scale 50 gives 90.0.
        return if (level < 0 || scale <= 0) 0f else level.toFloat() / scale.toFloat()  * 100.0f
    }

    /**
     * A valid internet connection is available
     * @param context A context instance for the internet connection state data
     * @return true if a valid internet connection is available, otherwise false
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm : ConnectivityManager = getSystemService(context, Context.CONNECTIVITY_SERVICE)
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    fun isInternetAvailable_()
    {
        // Returns immediately. isInternetAvailable keeps its previous value until the lookup
        // thread finishes, and any exception sets it false.
        thread {
            try
            {
                val ipAddress = InetAddress.getByName(Constants.GOOGLE_URL)
                isInternetAvailable = !ipAddress.equals("")

            } catch (e: Exception) {
                isInternetAvailable = false
            }
        }
    }

    /**
     * Check if bluetooth is enabled
     * @return Trie if bluetooth is enabled otherwise false
     */
    fun isBluetoothEnabled(): Boolean {
        val btAdapter = BluetoothAdapter.getDefaultAdapter()
        // A null adapter means the device has no Bluetooth, which counts as disabled.
        return btAdapter != null && btAdapter.isEnabled
    }

    /**
     * Requires Bluetooth hardware; with a null default adapter this throws NullPointerException.
     */
    fun enableBluetooth(){BluetoothAdapter.getDefaultAdapter().enable()}

    fun disableBluetooth() {BluetoothAdapter.getDefaultAdapter().disable()}

    /**
     * Is both the location enabled and allowed in the application
     * @param context A context instance
     * @return True if the location is enabled and permissions are granted, otherwise false
     */
    fun isLocationEnabledAndAllowed(context: Context): Boolean {
        // Permission is checked first, so the settings read is skipped when not allowed.
        return isLocationAllowed(context) && isLocationEnabled(context)
    }

    /**
     * Get the location enabled
     */
    fun isLocationEnabled(context: Context): Boolean {
        var isEnabled = false
        try {
            // Any mode other than OFF counts as enabled. A missing setting leaves the result
            // false.
            isEnabled = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF
        } catch (ex : Settings.SettingNotFoundException) {
            Log.w(TAG, "Cannot determine location enabled state", ex)
        }

        return isEnabled
    }

    /**
     * Get the location allowed for the app permissions
     */
    fun isLocationAllowed(context: Context): Boolean {
        return PermissionsUtils.checkPermissionsGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Creates an URI to raw resource.
     * @param context A context instance
     * @param resId The ID of the raw resource
     * @return A URI instance
     */
    fun getRawResourceUri(context: Context, resId: Int): Uri {
        val uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + resId)
        return uri
    }

    /**
     * Creates an intent to open the application settings
     * @param context A context instance
     * @return An App Settings intent
     */
    fun createAppSettingsIntent(context: Context): Intent {
        // The package: URI opens this app's details page rather than the settings list.
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", context.packageName, null))
    }

    /**
     * Creates an intent to open the global settings
     * @return A Settings intent
     */
    fun createGlobalSettingsIntent(): Intent {
        return Intent(Settings.ACTION_SETTINGS)
    }

    /**
     * Get an application metadata
     * @return a reference to a map of metadata
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppMeta(context: Context): Bundle? {
        // Returns null when the manifest declares no meta-data.
        return context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)?.metaData
    }

    /**
     * Returns the current time in seconds
     * @return Time in seconds
     */
    fun currentTimeSecs(): Long {
        // Truncates; 1999 ms gives 1 s.
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    /**
     * Convert DP to PX
     * @return Value in PX
     */
    fun convertDpToPx(context: Context, dp: Float): Float {
        val r = context.resources
        // Scales by screen density; 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics)
    }

    /**
     * Copies all extras from a given intent to another intent
     * @param from A source intent
     * @param to A target intent
     * @return An updated intent (with old + new extras)
     */
    fun copyExtras(from: Intent, to: Intent?): Intent? {
        // Keys already in `to` are overwritten by `from`. A null `to` returns null unchanged.
        ifNotNull(from.extras) { to?.putExtras(this) }
        return to
    }

    fun showAppSettings(context: Context) {
        // The explicit component pins the system settings app; startActivity throws if that
        // activity is absent.
        val componentName = ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails")
        val intent = Intent()
        // Needed so a non-activity context can start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.parse("package:${context.packageName}")
        intent.component = componentName
        context.startActivity(intent)
    }

    fun canShowHuaweiProtectedApp(activity: Activity): Boolean {
        // True only when the vendor activity resolves, so starting its intent won't fail to
        // resolve.
        return activity.packageManager.queryIntentActivities(getHuaweiProtectedAppComponent(), PackageManager.MATCH_DEFAULT_ONLY).size > 0
    }

    fun getHuaweiProtectedAppComponent() : Intent = Intent().apply {
        component = ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")
    }

    /**
     * Case-insensitive, so "SAMSUNG" matches "samsung".
     */
    fun isManufacturer(manufacturer: String) : Boolean = manufacturer.equals(Build.MANUFACTURER, true)

    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        // MAX_VALUE lists every running service. The match uses class name only, not package.
        return getSystemService<ActivityManager>(context, Context.ACTIVITY_SERVICE)
                .getRunningServices(Integer.MAX_VALUE).any { serviceClass.name == it.service.className }
    }

    fun getLanguage(): String {
        return Locale.getDefault().language
    }

    fun constructInfoString(context: Context) : String =
            "\n\n\n${context.getString(R.string.contactus_email_body)}\nVersion: 1.36.93(13693)" +
                    "\nModel: ${Build.MODEL}\nSystem: Android(${Build.VERSION.RELEASE})\n"

    fun getAndroidDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Will return true if can possibly ring (not in silent or vibrate mode
     * @return True if can possibly ring
     */
    fun isDeviceRingable(context: Context): Boolean {
        val audioManager = getSystemService<AudioManager>(context, Context.AUDIO_SERVICE)
        val ringerMode = audioManager.ringerMode
        // Only normal ringer mode returns true.
        return ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE
    }

    fun isNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
