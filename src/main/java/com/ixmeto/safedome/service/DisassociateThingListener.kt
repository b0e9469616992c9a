/*
 * Request listener for a disassociate-thing call that only logs the outcome at info level, tagged
 * with the monitor id passed in at construction. The Void success result is ignored, and on error
 * the enum constant's name is logged, or null when no error is given.
 */
package com.ixmeto.safedome.service

import android.util.Log

import com.cyvotia.core.network.interfaces.RequestListener
import com.cyvotia.thing.model.enums.DisassociateThingError

class DisassociateThingListener(private val monitorId : String) : RequestListener<java.lang.Void, DisassociateThingError> {
    override fun success(result: java.lang.Void?) {
        Log.i(SafedomePeripheralService.TAG, "disassociateThing thing success for $monitorId")
    }

    override fun error(error: DisassociateThingError?) {
        Log.i(SafedomePeripheralService.TAG, "disassociateThing failed for $monitorId with error: ${error?.name}")
    }
}
