/*
 * Forwards Bluetooth adapter state, locale and location provider change broadcasts to a single
 * StateChangeListener; if no listener is set, each broadcast is only logged.
 */
package com.ixmeto.safedome.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.util.Log

class CommonStateReceiver : BroadcastReceiver() {

    val TAG = CommonStateReceiver::class.java.simpleName
    var listener: StateChangeListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "onReceive : " + intent.action)
        listener?.onStateChanged(context, intent)
    }

    /**
     * Each call must be matched by unRegister on the same receiver before it is discarded.
     */
    fun register(context: Context) {
        Log.d(TAG, "register ")
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(Intent.ACTION_LOCALE_CHANGED)
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        context.registerReceiver(this, filter)
    }

    fun unRegister(context: Context) {
        Log.d(TAG, "unRegister")
        // unregisterReceiver throws IllegalArgumentException unless this receiver is currently
        // registered.
        context.unregisterReceiver(this)
    }

    /**
     * Replaces any earlier listener, so only the most recent one receives events.
     */
    fun addListener(statechangelistener: StateChangeListener) {
        listener = statechangelistener
    }
}
