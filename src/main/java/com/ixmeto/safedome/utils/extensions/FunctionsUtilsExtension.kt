/*
 * Small extension helpers used across the app: null-guarded callbacks, readable exception text,
 * starting a service in the way the OS version needs, system service lookups, raw-resource URIs,
 * view visibility, reading manifest metadata and checking for an existing broadcast PendingIntent.
 */
package com.ixmeto.safedome.utils.extensions

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.support.v4.content.ContextCompat
import android.view.View
import com.ixmeto.safedome.R

/**
 * Runs the callback with the value as its receiver only when it is non-null; a null value does
 * nothing.
 */
inline fun <T : Any> ifNotNull(resource: T?, callback: T.() -> Unit) {
    resource?.let(callback)
}

/**
 * R is non-null, so ifCallback always yields a value and elseCallback runs only when resource is
 * null.
 */
inline fun <T : Any, R : Any> ifNotNullElse(resource: T?, ifCallback: (T.() -> R), elseCallback: () -> R): R {
    return resource?.let { ifCallback(it) } ?: elseCallback()
}

/**
 * When the message is null, empty or whitespace, toString() is used instead, which at least gives
 * the exception class name.
 */
fun Exception.getMessageIfNull(): String {
    return if (message.isNullOrBlank()) toString() else message!!
}

/**
 * On API 26+ startForegroundService is used, and the started service must then call
 * startForeground soon after; older versions use plain startService.
 */
fun Context.checkAndStartService(intent: Intent) {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
            ContextCompat.startForegroundService(this, intent)
        }
        else -> {
            startService(intent)
        }
    }
}

val Context.audioManager
    get() = getSystemService(Context.AUDIO_SERVICE) as AudioManager

val Context.vibratorService
    get() = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator


/**
 * The folder is fixed to raw, so resId must name a raw resource; an unknown id makes
 * getResourceEntryName throw.
 */
fun Context.getUriFromResId(resId: Int): Uri {
    return Uri.parse("android.resource://${packageName}/raw/${resources.getResourceEntryName(resId)}")
}

/**
 * Setting false uses GONE rather than INVISIBLE, so the view also gives up its layout space; the
 * getter reports false for both.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        if (value) visibility = View.VISIBLE else visibility = View.GONE
    }

/**
 * Looks up the application meta-data entry whose key is the broadcast_permission_key string;
 * returns null when there is no meta-data bundle or no such entry.
 */
fun Context.getBroadcastPermission(): String? {
    val ai = packageManager
            .getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA)
    val bundle = ai.metaData
    val broadCastPer = bundle?.getString(getString(R.string.broadcast_permission_key))
    return broadCastPer
}

/**
 * FLAG_NO_CREATE makes getBroadcast return null instead of creating one, so a non-null result
 * means a broadcast PendingIntent with request code 0 and this action already exists.
 */
inline fun AlarmManager.isPendingIntentSet(context: Context, pendingAction: () -> String) =
        PendingIntent.getBroadcast(context, 0,
                Intent(pendingAction()),
                PendingIntent.FLAG_NO_CREATE
        ) != null
