/*
 * Defers a call to the service's updateAndNotiyLeftBehindAlert_ with ids, names, message and zone.
 * The refs are read only when invoked, so their elements at that moment are sent, and a wrongly
 * typed element throws ClassCastException.
 */
package com.ixmeto.safedome.service

import kotlin.jvm.internal.Ref

/*
    Updates and notifies the left behind alert for the given monitors and zone
 */
internal class SendLeftBehindAlertsInvoke(private val monitorIds: Ref.ObjectRef<*>,
                                 private val monitorNames: Ref.ObjectRef<*>,
                                 private val zonename: String,
                                 private val outer: LeftBehindAlertConsumer) : () -> Unit {
    override fun invoke() {
        outer.service.updateAndNotiyLeftBehindAlert_(
                monitorIds.element as ArrayList<String>,
                monitorNames.element as ArrayList<String>,
                outer.leftBehindMsg.element as String, zonename)
    }
}
