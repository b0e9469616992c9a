/*
 * Receives broadcasts from the peripheral service and the Bluetooth adapter and turns each one
 * into a single PeripheralEventListener call. register builds the filter and requires broadcasters
 * to hold a permission, and unregister must follow a successful register.
 */
package com.ixmeto.safedome.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import com.ixmeto.safedome.R
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants

/**
 * Broadcast receiver forwarding peripheral service and Bluetooth state broadcasts to a [PeripheralEventListener].
 */

class PeripheralEventReceiver(private val mListener: PeripheralEventListener) : BroadcastReceiver() {
    /**
     * Checks the action against a chain of cases where the first match wins, and actions that
     * match none are ignored. Peripheral actions pass the MONITOR_MACADDRESS extra as the device
     * address.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // The !! assumes every delivered intent carries an action.
        Log.d("PeripheralEventReceiver", "onReceive: " + intent.action!!)

        if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            mListener.onBluetoothStateChanged()
        } else if (intent.action == SafedomePeripheralService.ACTION_B_SCAN_WEAK_SIGNAL) {
            mListener.onPeripheralWeakSignal(intent.getStringExtra(Constants.MONITOR_MACADDRESS))
        } else if (intent.action == SafedomePeripheralService.ACTION_B_CONNECTING) {
            mListener.onPeripheralConnecting(intent.getStringExtra(Constants.MONITOR_MACADDRESS))
        } else if (intent.action == SafedomePeripheralService.ACTION_B_STATE_CONNECTED) {
            mListener.onPeripheralConnected(intent.getStringExtra(Constants.MONITOR_MACADDRESS))
        } else if (intent.action == SafedomePeripheralService.ACTION_B_SCAN_FAILED) {
            mListener.onPeripheralScanFailed(intent.getStringExtra(Constants.MONITOR_MACADDRESS))
        } else if (intent.action == SafedomePeripheralService.ACTION_B_STATE_DISCONNECTED) {
            mListener.onPeripheralDisconnected(intent.getStringExtra(Constants.MONITOR_MACADDRESS))
        } else if (intent.action == SafedomePeripheralService.ACTION_B_COMMISSIONED) {
            mListener.onPeripheralCommissioned(intent.getStringExtra(Constants.MONITOR_MACADDRESS))
        } else if (intent.action == SafedomePeripheralService.ACTION_B_UNREGISTERED) {
            mListener.onPeripheralUnregistered(intent.getStringExtra(Constants.MONITOR_MACADDRESS))
        }
    }

    fun register(context: Context) {

        Log.d("PeripheralEventReceiver", "register broadcast")

        // Starts from the service's own broadcast filter and adds the adapter state and
        // unregistered actions to it.
        val filter = SafedomePeripheralService.broadcastIntentFilter(false)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(SafedomePeripheralService.ACTION_B_UNREGISTERED)
        // Only broadcasters holding the permission named by broadcast_permission_value are
        // delivered, and the null scheduler makes onReceive run on the main thread.
        context.registerReceiver(this, filter, context.getString(R.string.broadcast_permission_value), null)
    }

    fun unregister(context: Context) {
        Log.d("PeripheralEventReceiver", "unregister broadcast")
        // Throws IllegalArgumentException if this receiver is not currently registered.
        context.unregisterReceiver(this)
    }

    companion object {
        private val TAG = PeripheralEventReceiver::class.java.simpleName
    }
}
