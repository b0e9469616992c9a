/*
 * When a monitor is added successfully, logs its MAC address at debug level and leaves the
 * returned record untouched.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import rx.functions.Action1

/*
    Action at addMonitor success
 */
internal object AddMonitorSuccessAction : Action1<SafedomeMonitorData> {
    override fun call(data: SafedomeMonitorData) {
        Log.d(SafedomePeripheralService.TAG, "add montior success: ${data.macAddress}")
    }
}
