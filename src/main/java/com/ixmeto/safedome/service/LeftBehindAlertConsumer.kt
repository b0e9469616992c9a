/*
 * Turns a list of monitors into one left-behind alert for a single zone. accept keeps the monitors
 * that are flagged left behind, have no alert triggered yet, and list the helper's zone id among
 * their alert-free zones. It then gathers their names and MAC addresses in matching order and
 * formats one message chosen by how many there are. The message is written into the shared
 * leftBehindMsg holder, and a new thread passes both lists, that message and the zone name to the
 * service's updateAndNotiyLeftBehindAlert_.
 */
package com.ixmeto.safedome.service

import android.util.Log
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import io.reactivex.functions.Consumer
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

/**
 * leftBehindMsg is a mutable holder supplied from outside, so the message formatted here stays
 * readable through that holder after accept returns.
 */
class LeftBehindAlertConsumer(
    internal val service: SafedomePeripheralService,
    private val zone: AlertZoneHelper,
    internal val leftBehindMsg: Ref.ObjectRef<String?>,
) : Consumer<List<SafedomeMonitorData>?> {
    override fun accept(monitors: List<SafedomeMonitorData>?) {
        // A null list does nothing at all, not even a log line, while an empty list reaches the
        // else branch below.
        if (monitors != null) {
            // Both lists are filled in the same loop, so index i in the names and index i in the
            // MACs always belong to the same monitor.
            val leftBehindMonitorsMacArray: ArrayList<String> = ArrayList()
            val leftBehindMonitorsNameArray: ArrayList<String> = ArrayList()
            val leftBehindMonitors = monitors.filter {
                // A monitor passes only if all three checks hold: for example, a left-behind
                // monitor whose alertFreeZones holds this zone's id but whose alertTriggered is
                // already true is dropped.
                it.isLeftBehind && !it.alertTriggered && it.alertFreeZones.contains(zone.id)

            }
            Log.d(SafedomePeripheralService.TAG, "leftBehindMonitors: ${leftBehindMonitors.size}")

            if (leftBehindMonitors.isNotEmpty()) {
                for (monitor in leftBehindMonitors) {
                    leftBehindMonitorsNameArray.add(monitor.name)
                    leftBehindMonitorsMacArray.add(monitor.macAddress)
                    Log.d(SafedomePeripheralService.TAG,"Leftbehind monitors: ${monitor.name} , ${monitor.leftBehindZoneName}")
                }
                // The zone name comes from the first match only, and index 0 is safe because this
                // branch runs only when the list is non-empty.
                val zoneName: String = leftBehindMonitors[0].leftBehindZoneName
                // The count picks a string resource with that many name slots, from one to five;
                // with six or more matches no branch runs, so the holder keeps its earlier value
                // and no update thread starts.
                when (leftBehindMonitors.size) {
                    1 -> {
                        // Example: one monitor named Keys left in zone Home fills the one-name
                        // resource with Home, then Keys.
                        leftBehindMsg.element = service.getString(
                            R.string.zone_leave_without_monitor_one,
                            zoneName,
                            leftBehindMonitorsNameArray[0],
                        )
                        // The update runs on a fresh thread instead of the thread delivering this
                        // list, and it reads leftBehindMsg.element when it runs rather than when
                        // it is started.
                        thread {
                            service.updateAndNotiyLeftBehindAlert_(
                                leftBehindMonitorsMacArray,
                                leftBehindMonitorsNameArray,
                                leftBehindMsg.element!!,
                                zoneName,
                            )
                        }
                    }

                    // Two matches fill the zone name and then both names in filter order, for
                    // example Home, Keys, Bag.
                    2 -> {
                        leftBehindMsg.element = service.getString(
                            R.string.zone_leave_without_monitor_two,
                            zoneName,
                            leftBehindMonitorsNameArray[0],
                            leftBehindMonitorsNameArray[1],
                        )
                        thread {
                            service.updateAndNotiyLeftBehindAlert_(
                                leftBehindMonitorsMacArray,
                                leftBehindMonitorsNameArray,
                                leftBehindMsg.element!!,
                                zoneName,
                            )
                        }
                    }
                    3 -> {
                        leftBehindMsg.element = service.getString(
                            R.string.zone_leave_without_monitor_three,
                            zoneName,
                            leftBehindMonitorsNameArray[0],
                            leftBehindMonitorsNameArray[1],
                            leftBehindMonitorsNameArray[2],
                        )
                        thread {
                            service.updateAndNotiyLeftBehindAlert_(
                                leftBehindMonitorsMacArray,
                                leftBehindMonitorsNameArray,
                                leftBehindMsg.element!!,
                                zoneName,
                            )
                        }
                    }
                    4 -> {
                        leftBehindMsg.element = service.getString(
                            R.string.zone_leave_without_monitor_four,
                            zoneName,
                            leftBehindMonitorsNameArray[0],
                            leftBehindMonitorsNameArray[1],
                            leftBehindMonitorsNameArray[2],
                            leftBehindMonitorsNameArray[3],
                        )
                        thread {
                            service.updateAndNotiyLeftBehindAlert_(
                                leftBehindMonitorsMacArray,
                                leftBehindMonitorsNameArray,
                                leftBehindMsg.element!!,
                                zoneName,
                            )
                        }
                    }
                    // Five is the largest count handled here, and the names fill the slots in the
                    // order the filter kept them.
                    5 -> {
                        leftBehindMsg.element =
                            service.getString(
                                R.string.zone_leave_without_monitor_five,
                                zoneName,
                                leftBehindMonitorsNameArray[0],
                                leftBehindMonitorsNameArray[1],
                                leftBehindMonitorsNameArray[2],
                                leftBehindMonitorsNameArray[3],
                                leftBehindMonitorsNameArray[4],
                            )

                        thread {
                            service.updateAndNotiyLeftBehindAlert_(
                                leftBehindMonitorsMacArray,
                                leftBehindMonitorsNameArray,
                                leftBehindMsg.element!!,
                                zoneName,
                            )
                        }
                    }
                }
            } else {
                // When no monitor passes the filter, this log line is the only effect.
                Log.d(SafedomePeripheralService.TAG, "leftBehindMonitors is empty")
            }

        }
    }
}
