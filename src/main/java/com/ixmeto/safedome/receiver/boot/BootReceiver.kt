package com.ixmeto.safedome.receiver.boot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.extensions.checkAndStartService

/**
 * A BroadcastReceiver that listens for the system's boot completed event.
 * When the device finishes booting, this receiver asks checkAndStartService
 * to start the SafedomePeripheralService.
 */
class BootReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "BootReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Other broadcasts delivered to this receiver are ignored, so the service starts only
        // after boot completes.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            Log.d(TAG, "ACTION_BOOT_COMPLETED for safedome ")

            // This shadows the received intent. The new explicit intent carries no action or
            // extras, so the service gets a bare start.
            val intent = Intent(context, SafedomePeripheralService::class.java)
            context.checkAndStartService(intent)
        }
    }

}
