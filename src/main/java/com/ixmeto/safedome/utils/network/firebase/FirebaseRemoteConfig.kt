/*
 * Wraps the shared Firebase Remote Config singleton: construction registers settings and in-app
 * defaults, and each getter then starts a fetch before it reads a key. The synchronous getters
 * return the value that is active at the moment of the call, because the fetch finishes later and
 * its success listener only activates the result for later reads. The listener-based getters read
 * their key inside the success callback and pass the string to an UpdateRemoteCofigResult. A
 * failed fetch is only logged, so the caller gets no value at all.
 */
package com.ixmeto.safedome.utils.network.firebase

import android.content.Context
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class FirebaseRemoteConfig constructor(val context: Context) {

    /**
     * The class shares its simple name with the Firebase type, so the type is fully qualified. The
     * lazy getInstance runs on first access, which happens in initialize() during construction.
     */
    private val firebaseRemoteConfig: com.google.firebase.remoteconfig.FirebaseRemoteConfig by lazy {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
    }

    companion object {
        var TAG = "FirebaseRemoteConfig"
            private set
    }

    /**
     * Settings and defaults are installed here so they are in place before any getter reads a
     * value.
     */
    init {
        initialize()
    }

    fun initialize() {
        // Developer mode lifts Firebase's client-side fetch throttling, so the frequent 30-second
        // fetches below are not rejected.
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(true)
            .build()
        firebaseRemoteConfig.setConfigSettings(remoteConfigSettings)
        val defaultConfigValue = HashMap<String, Any>()
        // The default version is the installed versionName. Until a remote value is activated,
        // checkforAppUpdate returns the app's own version, for example "2.1" when 2.1 is
        // installed.
        val android_version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        defaultConfigValue.put(
            "ashai_android_safedome_app_version",
            android_version
        )
        // Copilot reads as enabled whenever no remote value has been activated.
        defaultConfigValue.put(
            "enable_copilot_android",
            true
        )

        // No default is registered for enable_SDMINI_feature or the localisable keys. Before
        // activation they read the library's own fallback values.
        firebaseRemoteConfig.setDefaults(defaultConfigValue)
    }

    /**
     * Fetch the value against an param as String function.
     */
    fun checkforAppUpdate(): String {
        Log.i(TAG, "checkforAppUpdate")
        // The argument is the cache expiry in seconds: fetched values younger than 30 seconds are
        // reused without a network request.
        val task = firebaseRemoteConfig.fetch(30)
        task.addOnSuccessListener {
            // Activation only affects reads made after this callback runs. It cannot change the
            // value this call returns.
            firebaseRemoteConfig.activateFetched()
            Log.d(TAG, "addOnSuccessListener: ")
        }
        task.addOnCompleteListener {
            Log.d(TAG, "addOnCompleteListener: ")
        }
        task.addOnFailureListener {
            Log.e(TAG, "addOnFailureListener: " + it.toString())
        }
        // This read runs right after the fetch is started, so it shows the previously activated
        // value or the app-version default.
        return firebaseRemoteConfig.getString("ashai_android_safedome_app_version")
    }

    /**
     * Fetch the value against an param as Boolean function.
     */
    fun isCopilotEnabled(): Boolean {
        Log.i(TAG, "isCopilotEnabled")
        val task = firebaseRemoteConfig.fetch(30)
        task.addOnSuccessListener {
            firebaseRemoteConfig.activateFetched()
            Log.d(TAG, "addOnSuccessListener: ")
        }
        task.addOnCompleteListener {
            Log.d(TAG, "addOnCompleteListener: ")
        }
        task.addOnFailureListener {
            Log.e(TAG, "addOnFailureListener: " + it.toString())
        }
        // A flag switched on remotely is seen only on a later call, after an earlier fetch has
        // succeeded and been activated.
        return firebaseRemoteConfig.getBoolean("enable_copilot_android")
    }

    /**
     * Fetch the value against an param as String function.
     */
    fun getLocalizableFAQs(listener: UpdateRemoteCofigResult) {
        Log.i(TAG, "getLocalizableFAQs")
        val task = firebaseRemoteConfig.fetch(30)
        task.addOnSuccessListener {
            Log.d(TAG, "addOnSuccessListener: ")
            // Activation happens before the getString below, so the listener receives the newly
            // fetched string.
            firebaseRemoteConfig.activateFetched()
            val localizableFAQJsonString =
                firebaseRemoteConfig.getString("SD_FAQs_Localisable")
            // Only this success path notifies the listener. On failure, only the error is logged.
            listener.updateStringObject(localizableFAQJsonString)
        }
        task.addOnCompleteListener {
            Log.d(TAG, "addOnCompleteListener: ")
        }
        task.addOnFailureListener {
            Log.e(TAG, "addOnFailureListener: " + it.toString())
        }
    }

    /**
     * Fetch the value against an param as Boolean function.
     */
    fun isSDMINIEnabled(): Boolean {
        Log.i(TAG, "isSDMINIEnabled")
        val task = firebaseRemoteConfig.fetch(30)
        task.addOnSuccessListener {
            firebaseRemoteConfig.activateFetched()
            Log.d(TAG, "addOnSuccessListener: ")
        }
        task.addOnCompleteListener {
            Log.d(TAG, "addOnCompleteListener: ")
        }
        task.addOnFailureListener {
            Log.e(TAG, "addOnFailureListener: " + it.toString())
        }
        // With no registered default, this returns the library's boolean fallback until a remote
        // value is activated.
        return firebaseRemoteConfig.getBoolean("enable_SDMINI_feature")
    }


    /**
     * Fetch the value against an param as String function.
     */
    fun getLocalizableHelp(listener: UpdateRemoteCofigResult) {
        Log.i(TAG, "getLocalizableHelp")
        val task = firebaseRemoteConfig.fetch(30)
        task.addOnSuccessListener {
            Log.d(TAG, "addOnSuccessListener: ")
            firebaseRemoteConfig.activateFetched()
            val localizableFAQJsonString =
                firebaseRemoteConfig.getString("SD_Help_Localisable")
            listener.updateStringObject(localizableFAQJsonString)
        }
        task.addOnCompleteListener {
            Log.d(TAG, "addOnCompleteListener: ")
        }
        task.addOnFailureListener {
            Log.e(TAG, "addOnFailureListener: " + it.toString())
        }
    }


    /**
     * Fetch the value against an param as String function.
     */
    fun getLocalizableContactus(listener: UpdateRemoteCofigResult) {
        Log.i(TAG, "getLocalizableHelp")
        val task = firebaseRemoteConfig.fetch(30)
        task.addOnSuccessListener {
            Log.d(TAG, "addOnSuccessListener: ")
            firebaseRemoteConfig.activateFetched()
            val localizableFAQJsonString =
                firebaseRemoteConfig.getString("SD_Contatus_Localisable")
            listener.updateStringObject(localizableFAQJsonString)
        }
        task.addOnCompleteListener {
            Log.d(TAG, "addOnCompleteListener: ")
        }
        task.addOnFailureListener {
            Log.e(TAG, "addOnFailureListener: " + it.toString())
        }
    }

    /**
     * Fetch the value against an param as String function.
     */
    fun getLocalizableShop(listener: UpdateRemoteCofigResult) {
        Log.i(TAG, "getLocalizableHelp")
        val task = firebaseRemoteConfig.fetch(30)
        task.addOnSuccessListener {
            Log.d(TAG, "addOnSuccessListener: ")
            firebaseRemoteConfig.activateFetched()
            val localizableFAQJsonString =
                firebaseRemoteConfig.getString("SD_Shop_Localisable")
            listener.updateStringObject(localizableFAQJsonString)
        }
        task.addOnCompleteListener {
            Log.d(TAG, "addOnCompleteListener: ")
        }
        task.addOnFailureListener {
            Log.e(TAG, "addOnFailureListener: " + it.toString())
        }
    }

    /**
     * Interface abstraction for the call back of remote config fetch operation.
     */
    interface UpdateRemoteCofigResult {
        /**
         * The getters in this class call this method with the activated JSON string from the
         * success callback.
         */
        fun updateStringObject(value: String)
        fun updateBooleanObject(value: Boolean)
    }
}
