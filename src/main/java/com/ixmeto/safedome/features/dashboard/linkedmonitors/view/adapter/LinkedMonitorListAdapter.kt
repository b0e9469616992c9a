/*
 * Renders each linked monitor as a card whose colour, icon, status text and badges come from its
 * BLE connection state, battery level, zone flags and whether Bluetooth and location are on.
 * onBindViewHolder first resets the card to a connected look. updateConnectionStatus then
 * overrides that look for the monitor's state. A Bluetooth-off block runs last, replaces
 * everything and disables the row. The flags isBTEnabled and isLocationEnabled are shared state
 * set from outside, and nothing here calls a notify method, so a new value shows only on the next
 * bind. Taps open DetailViewActivity with the monitor's MAC address, gated by isDetailViewAllowed.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors.view.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.model.LatLng
import com.ixmeto.safedome.R
import com.ixmeto.safedome.blelibrary.bleinteractor.BLEListener
import com.ixmeto.safedome.blelibrary.safedome.SafedomePeripheral
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.common.BatteryState
import com.ixmeto.safedome.features.base.common.MonitorState
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.FormatUtils
import com.ixmeto.safedome.utils.system.LocationUtils
import kotlinx.android.synthetic.main.monitor_list_item.view.*

import java.util.ArrayList

/**
 * monitorDataList is held by reference and indexed by adapter position everywhere. The Activity
 * context serves for inflation, colour and string lookups, and starting the detail screen.
 */
class LinkedMonitorListAdapter(private val context: Activity, var monitorDataList: ArrayList<SafedomeMonitorData>) : RecyclerView.Adapter<LinkedMonitorListAdapter.MonitorViewholder>() {


    companion object {
        /**
         * Log tag used for the debug messages when detail view is refused or a battery-expired
         * monitor is still connecting.
         */
        val TAG = "LinkedMonitorLstAdapter"
    }

    /**
     * Starts false, so until updateBTPermissions(true) is called every row renders as Bluetooth
     * off and disabled, and updateLinkedMonitorsList drops incoming lists.
     */
    private var isBTEnabled = false
    /**
     * Starts true, so rows show their normal location-dependent look until
     * updateLocationPermissions(false) is called.
     */
    private var isLocationEnabled = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonitorViewholder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.monitor_list_item, parent, false)
        return MonitorViewholder(view, context)
    }

    override fun getItemCount(): Int {
        return monitorDataList.size
    }

    /**
     * Views are recycled, so this method first resets every property that a later branch may
     * change; otherwise a row could keep the colours, drawables or disabled state of the monitor
     * it showed before.
     */
    override fun onBindViewHolder(holder: MonitorViewholder, position: Int) {

        // The default look is the CONNECTED colour for both the card and the name; the later
        // branches overwrite it.
        holder.itemView.cv_linked_monitor.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, MonitorState.CONNECTED.color, null))
        holder.itemView.tv_linked_monitor_name.setTextColor(ResourcesCompat.getColor(context.resources, MonitorState.CONNECTED.color, null))
        holder.itemView.tv_linked_monitor_name.text = monitorDataList[position].name
        holder.itemView.btn_detail_view.visibility = View.VISIBLE
        holder.itemView.img_battery_status.visibility = View.GONE
        holder.itemView.cv_notification_monitor.visibility = View.GONE
        // Clears a status_ble_off or status_location_off background left on the initial view by an
        // earlier bind.
        holder.itemView.tv_monitor_intial.setBackgroundResource(0)
        // An icon of 0 means no drawable resource, so the customtIcon text is shown as an initial
        // in its place.
        if (monitorDataList[position].icon != 0) {
            holder.itemView.img_linked_monitor_icon.setImageResource(monitorDataList[position].icon)
            holder.itemView.img_linked_monitor_icon.visibility = View.VISIBLE
            holder.itemView.tv_monitor_intial.visibility = View.GONE
        } else {
            holder.itemView.img_linked_monitor_icon.visibility = View.GONE
            holder.itemView.tv_monitor_intial.text = monitorDataList[position].customtIcon
            holder.itemView.tv_monitor_intial.visibility = View.VISIBLE
        }

        // Re-enables the row, because the Bluetooth-off, location-off and no-location branches
        // disable it.
        holder.itemView.isClickable = true
        holder.itemView.isEnabled = true


        // State rendering runs after the defaults so that it overrides them, and before the
        // Bluetooth-off block so that block gets the final say.
        updateConnectionStatus(holder, position)


        // With Bluetooth off the state look is discarded: status, battery, badge, detail button
        // and spinner are hidden, and a status_ble_off drawable replaces the icon or initial.
        if (!isBTEnabled) {
            holder.itemView.cv_notification_monitor.visibility = View.GONE
            holder.itemView.cv_linked_monitor.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, MonitorState.BLUETOOTH_OFF.color, null))
            holder.itemView.tv_linked_monitor_name.setTextColor(ResourcesCompat.getColor(context.resources, MonitorState.BLUETOOTH_OFF.color, null))
            holder.itemView.tv_linked_monitor_status.visibility = View.GONE
            holder.itemView.img_battery_status.visibility = View.GONE
            holder.itemView.btn_detail_view.visibility = View.GONE
            // The spinner may still be running from a CONNECTING bind, so it is stopped before it
            // is hidden.
            if (holder.itemView.piechart.visibility == View.VISIBLE) {
                holder.itemView.piechart.stopAnimation()
                holder.itemView.piechart.visibility = View.GONE
            }

            if (!isBTEnabled) {
                if (monitorDataList[position].icon != 0) {
                    holder.itemView.img_linked_monitor_icon.setImageResource(R.drawable.status_ble_off)
                    holder.itemView.img_linked_monitor_icon.visibility = View.VISIBLE
                } else {
                    holder.itemView.tv_monitor_intial.text = ""
                    holder.itemView.tv_monitor_intial.setBackgroundResource(R.drawable.status_ble_off)
                    holder.itemView.tv_monitor_intial.visibility = View.VISIBLE
                }

            }
            // A disabled row takes no taps, and this branch attaches no new click listener.
            holder.itemView.isClickable = false
            holder.itemView.isEnabled = false
        } else {
            // The lambdas capture this bind's position, so the row must be rebound after the list
            // changes or a tap opens the monitor now at that index.
            holder.itemView.setOnClickListener { gotoDetailView(position) }
            holder.itemView.btn_detail_view.setOnClickListener { gotoDetailView(position) }
        }

    }

    /**
     * Opens the detail screen only when isDetailViewAllowed agrees, passing the MAC address under
     * Constants.MONITOR_MACADDRESS. Otherwise it only logs.
     */
    private fun gotoDetailView(position: Int) {
        if (isDetailViewAllowed(position)) {
            val detailViewItent = Intent(context, DetailViewActivity::class.java)
            detailViewItent.putExtra(Constants.MONITOR_MACADDRESS, monitorDataList[position].macAddress)
            context.startActivity(detailViewItent)
        } else {
            Log.d(TAG, "Detailview not allowed")
        }
    }

    /**
     * Every branch needs Bluetooth on. With location off, a monitor is still allowed if its
     * battery is expired, it is turned off, or it is disconnected. For example, Bluetooth on,
     * location off, state CONNECTED, normal battery and not turned off fails all four checks and
     * returns false. The infix and evaluates both sides.
     */
    private fun isDetailViewAllowed(position: Int): Boolean {
        var isDetailViewAllowed = false
        if ((BatteryState.getBatteryState(monitorDataList[position].batteryLevel) == BatteryState.EXPIRED) and isBTEnabled) {
            isDetailViewAllowed = true
        } else if (monitorDataList[position].isTurnedOFF and isBTEnabled) {
            isDetailViewAllowed = true
        } else if ((monitorDataList[position].state == BLEListener.SAFEDOMESTATUS.DISCONNECTED.value) and isBTEnabled) {
            isDetailViewAllowed = true
        } else if (isBTEnabled and isLocationEnabled) {
            isDetailViewAllowed = true
        }
        return isDetailViewAllowed
    }


    /**
     * Chooses a look from the monitor's state value: CONNECTING, CONNECTED or DISCONNECTED. Any
     * other value leaves the connected defaults from onBindViewHolder untouched.
     */
    private fun updateConnectionStatus(holder: MonitorViewholder, position: Int) {

        if (monitorDataList[position].state == BLEListener.SAFEDOMESTATUS.CONNECTING.value) {
            // With an expired battery the connecting spinner is skipped and the method returns
            // early, so the card keeps the default connected colour and icon.
            if (BatteryState.getBatteryState(monitorDataList[position].batteryLevel) == BatteryState.EXPIRED) {
                Log.d(TAG, "Do not update state bcoz battery is expired")
                if (holder.itemView.piechart.visibility == View.VISIBLE) {
                    holder.itemView.piechart.stopAnimation()
                    holder.itemView.piechart.visibility = View.GONE
                }
                holder.itemView.tv_linked_monitor_status.visibility = View.GONE
                return
            }
            holder.itemView.cv_notification_monitor.visibility = View.GONE
            holder.itemView.cv_linked_monitor.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, MonitorState.DETECTING_DASHBOARD.color, null))
            holder.itemView.tv_linked_monitor_name.setTextColor(ResourcesCompat.getColor(context.resources, MonitorState.DETECTING_DASHBOARD.color, null))
            // While connecting, the spinner takes the place of both the icon and the initial.
            holder.itemView.piechart.visibility = View.VISIBLE
            holder.itemView.img_linked_monitor_icon.visibility = View.GONE
            holder.itemView.tv_monitor_intial.visibility = View.GONE
            // The animation loops until a later bind on this holder stops it; every bind path
            // stops it only if the spinner is visible.
            holder.itemView.piechart.setLoopAnimation(true)
            holder.itemView.piechart.startAnimation(0, 4)
            holder.itemView.tv_linked_monitor_status.visibility = View.GONE
        } else if (monitorDataList[position].state == BLEListener.SAFEDOMESTATUS.CONNECTED.value) {

            holder.itemView.tv_linked_monitor_status.visibility = View.GONE
            // A connected monitor shows its icon only if one is set. The initial view is made
            // visible either way and its status background is cleared.
            holder.itemView.img_linked_monitor_icon.visibility = if (monitorDataList[position].icon != 0) View.VISIBLE else View.GONE
            holder.itemView.tv_monitor_intial.visibility = View.VISIBLE
            holder.itemView.tv_monitor_intial.setBackgroundResource(0)
            if (holder.itemView.piechart.visibility == View.VISIBLE) {
                holder.itemView.piechart.stopAnimation()
                holder.itemView.piechart.visibility = View.GONE
            }

            // The level is classified into a BatteryState. LOW and CRITICAL_LOW show that state's
            // icon, and EXPIRED hands the whole look to updateBatteryExpired.
            if (BatteryState.getBatteryState(monitorDataList[position].batteryLevel) == BatteryState.LOW) {
                holder.itemView.img_battery_status.setImageResource(BatteryState.getBatteryState(monitorDataList[position].batteryLevel).icon)
                holder.itemView.img_battery_status.visibility = View.VISIBLE
            } else if (BatteryState.getBatteryState(monitorDataList[position].batteryLevel) == BatteryState.CRITICAL_LOW) {
                holder.itemView.img_battery_status.setImageResource(BatteryState.getBatteryState(monitorDataList[position].batteryLevel).icon)
                holder.itemView.img_battery_status.visibility = View.VISIBLE
            } else if (BatteryState.getBatteryState(monitorDataList[position].batteryLevel) == BatteryState.EXPIRED) {
                updateBatteryExpired(holder, position)
            } else {
                // For a healthy connected monitor with location off, a status_location_off
                // drawable replaces the icon or initial, and the row is disabled.
                if (!isLocationEnabled) {
                    holder.itemView.cv_notification_monitor.visibility = View.GONE
                    holder.itemView.cv_linked_monitor.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, MonitorState.LOCATION_OFF.color, null))
                    holder.itemView.tv_linked_monitor_name.setTextColor(ResourcesCompat.getColor(context.resources, MonitorState.LOCATION_OFF.color, null))
                    holder.itemView.btn_detail_view.visibility = View.GONE
                    holder.itemView.tv_linked_monitor_status.visibility = View.GONE
                    holder.itemView.img_battery_status.visibility = View.GONE
                    if (monitorDataList[position].icon != 0) {
                        holder.itemView.img_linked_monitor_icon.setImageResource(R.drawable.status_location_off)
                    } else {
                        holder.itemView.tv_monitor_intial.text = ""
                        holder.itemView.tv_monitor_intial.setBackgroundResource(R.drawable.status_location_off)
                    }

                    holder.itemView.isClickable = false
                    holder.itemView.isEnabled = false

                } else {
                    // The update badge with count "1" shows only when an update is available and
                    // the battery level is strictly above Constants.MINIMUM_BATTERYLEVEL_FOR_OTA.
                    // A level equal to the minimum hides it.
                    if (monitorDataList[position].isUpdateAvailable) {
                        if (monitorDataList[position].batteryLevel > Constants.MINIMUM_BATTERYLEVEL_FOR_OTA) {

                            holder.itemView.img_battery_status.visibility = View.GONE
                            holder.itemView.tv_notification_count.text = "1"
                            holder.itemView.cv_notification_monitor.visibility = View.VISIBLE
                        } else {
                            holder.itemView.cv_notification_monitor.visibility = View.GONE
                            holder.itemView.img_battery_status.visibility = View.GONE

                        }
                    } else {
                        holder.itemView.cv_notification_monitor.visibility = View.GONE
                        holder.itemView.img_battery_status.visibility = View.GONE
                    }
                }
            }

            // This runs after the battery branches, so with location on an in-zone connected
            // monitor gets the CONNECTED_IN_ZONE colour even after updateBatteryExpired set the
            // BATTERY_EXPIRED colour.
            if (monitorDataList[position].isInActiveZone) {
                if (isLocationEnabled) {
                    holder.itemView.cv_linked_monitor.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, MonitorState.CONNECTED_IN_ZONE.color, null))
                    holder.itemView.tv_linked_monitor_name.setTextColor(ResourcesCompat.getColor(context.resources, MonitorState.CONNECTED_IN_ZONE.color, null))
                }
            }
        } else if (monitorDataList[position].state == BLEListener.SAFEDOMESTATUS.DISCONNECTED.value) {


            // An expired battery takes precedence over every other disconnected look.
            if (BatteryState.getBatteryState(monitorDataList[position].batteryLevel) == BatteryState.EXPIRED) {
                updateBatteryExpired(holder, position)
            } else if (LocationUtils.isLatLngValid(LatLng(monitorDataList[position].lat, monitorDataList[position].lng)) or isLocationEnabled) {

                holder.itemView.img_linked_monitor_icon.visibility = View.VISIBLE
                holder.itemView.tv_monitor_intial.visibility = View.VISIBLE
                holder.itemView.cv_notification_monitor.visibility = View.GONE
                if (holder.itemView.piechart.visibility == View.VISIBLE) {
                    holder.itemView.piechart.stopAnimation()
                    holder.itemView.piechart.visibility = View.GONE
                }
                // Priority among disconnected looks: turned off, then left behind (showing its
                // zone name), then in an active zone (showing that zone name), then plain
                // disconnected with an elapsed-time label.
                if (monitorDataList[position].isTurnedOFF) {
                    holder.itemView.cv_linked_monitor.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, MonitorState.TURNED_OFF_DASHBOARD.color, null))
                    holder.itemView.tv_linked_monitor_name.setTextColor(ResourcesCompat.getColor(context.resources, MonitorState.TURNED_OFF_DASHBOARD.color, null))
                    holder.itemView.tv_linked_monitor_status.text = context.resources.getString(R.string.turned_off)
                    holder.itemView.tv_linked_monitor_status.visibility = View.VISIBLE

                } else if (monitorDataList[position].isLeftBehind) {
                    holder.itemView.cv_linked_monitor.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, MonitorState.LEFT_BEHIND.color, null))
                    holder.itemView.tv_linked_monitor_name.setTextColor(ResourcesCompat.getColor(context.resources, MonitorState.LEFT_BEHIND.color, null))
                    holder.itemView.tv_linked_monitor_status.text = monitorDataList[position].leftBehindZoneName
                    holder.itemView.tv_linked_monitor_status.visibility = View.VISIBLE

                } else if (monitorDataList[position].isInActiveZone) {
                    holder.itemView.cv_linked_monitor.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, MonitorState.DISCONNECTED_IN_ZONE.color, null))
                    holder.itemView.tv_linked_monitor_name.setTextColor(ResourcesCompat.getColor(context.resources, MonitorState.DISCONNECTED_IN_ZONE.color, null))
                    holder.itemView.tv_linked_monitor_status.text = monitorDataList[position].activeZoneName
                    holder.itemView.tv_linked_monitor_status.visibility = View.VISIBLE
                } else {
                    holder.itemView.cv_linked_monitor.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, MonitorState.DISCONNECTED.color, null))
                    holder.itemView.tv_linked_monitor_name.setTextColor(ResourcesCompat.getColor(context.resources, MonitorState.DISCONNECTED.color, null))

                    // A stored timeStamp of 0L counts as unknown, and the current time stands in
                    // for it, so the elapsed time passed to formatAgoTimestamp is zero.
                    val time = System.currentTimeMillis()
                    val timeStamp: Long = if (monitorDataList[position].timeStamp != 0L) monitorDataList[position].timeStamp else time
                    holder.itemView.tv_linked_monitor_status.text = FormatUtils.formatAgoTimestamp(context, timeStamp)

                    holder.itemView.tv_linked_monitor_status.visibility = View.VISIBLE
                }
            } else {

                // Reached only with location off and no valid last coordinates. The row shows the
                // disconnected colour without the detail button and is disabled.
                holder.itemView.cv_notification_monitor.visibility = View.GONE
                holder.itemView.tv_monitor_intial.visibility = View.VISIBLE
                holder.itemView.cv_linked_monitor.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, MonitorState.DISCONNECTED.color, null))
                holder.itemView.tv_linked_monitor_name.setTextColor(ResourcesCompat.getColor(context.resources, MonitorState.DISCONNECTED.color, null))
                holder.itemView.btn_detail_view.visibility = View.GONE
                holder.itemView.img_battery_status.visibility = View.GONE
                // Unlike the Bluetooth-off and location-off branches, this one keeps the monitor's
                // own icon or initial rather than a status drawable.
                if (monitorDataList[position].icon != 0) {
                    holder.itemView.img_linked_monitor_icon.setImageResource(monitorDataList[position].icon)
                } else {
                    holder.itemView.img_linked_monitor_icon.visibility = View.GONE
                    holder.itemView.tv_monitor_intial.text = monitorDataList[position].customtIcon
                    holder.itemView.tv_monitor_intial.visibility = View.VISIBLE
                }
                holder.itemView.isClickable = false
                holder.itemView.isEnabled = false

                val time = System.currentTimeMillis()
                val timeStamp: Long = if (monitorDataList[position].timeStamp != 0L) monitorDataList[position].timeStamp else time
                holder.itemView.tv_linked_monitor_status.text = FormatUtils.formatAgoTimestamp(context, timeStamp)
                holder.itemView.tv_linked_monitor_status.visibility = View.VISIBLE
            }
        }


    }

    /**
     * Maps the card type derived from pnpId to the advice string. CLASSIC and any unlisted type
     * both get replace_card, RECHARGE gets recharge_card, and PEBBLE gets replace_battery.
     */
    private fun getBatteryExpiredStatus(pnpId: String): String {
        val cardType = SafedomePeripheral.getCardType_(pnpId)
        return when (cardType) {
            SafedomePeripheral.SAFEDOMECARDTYPE.CLASSIC -> context.resources.getString(R.string.replace_card)
            SafedomePeripheral.SAFEDOMECARDTYPE.RECHARGE -> context.resources.getString(R.string.recharge_card)
            SafedomePeripheral.SAFEDOMECARDTYPE.PEBBLE -> context.resources.getString(R.string.replace_battery)
            else -> context.resources.getString(R.string.replace_card)
        }

    }

    /**
     * Sets the expired look: battery icon, card-type advice text and BATTERY_EXPIRED colours. It
     * leaves the row enabled, matching the expired branch in isDetailViewAllowed.
     */
    private fun updateBatteryExpired(holder: MonitorViewholder, position: Int) {
        holder.itemView.img_battery_status.setImageResource(BatteryState.getBatteryState(monitorDataList[position].batteryLevel).icon)
        holder.itemView.img_battery_status.visibility = View.VISIBLE
        holder.itemView.tv_linked_monitor_status.text = getBatteryExpiredStatus(monitorDataList[position].pnpId)
        holder.itemView.tv_linked_monitor_status.visibility = View.VISIBLE
        holder.itemView.cv_linked_monitor.setCardBackgroundColor(ResourcesCompat.getColor(context.resources, MonitorState.BATTERY_EXPIRED.color, null))
        holder.itemView.tv_linked_monitor_name.setTextColor(ResourcesCompat.getColor(context.resources, MonitorState.BATTERY_EXPIRED.color, null))
    }

    /**
     * Holds no view references; the binding code reaches each child through synthetic properties
     * on itemView.
     */
    inner class MonitorViewholder(v: View, val context: Context) : RecyclerView.ViewHolder(v) {


    }

    /**
     * Only stores the flag. The caller has to trigger a rebind for rows to change, and a later
     * rebind also decides whether taps are allowed.
     */
    fun updateBTPermissions(enabled: Boolean) {
        isBTEnabled = enabled
    }

    /**
     * Only stores the flag. It affects both the connected and disconnected looks and the
     * detail-view gate in isDetailViewAllowed, once rows are rebound.
     */
    fun updateLocationPermissions(enabled: Boolean) {
        isLocationEnabled = enabled
    }

    /**
     * Replaces the list reference only while Bluetooth is on; otherwise the new list is dropped.
     * It does not notify the RecyclerView, so the caller must do that for the new data to appear.
     */
    fun updateLinkedMonitorsList(list: ArrayList<SafedomeMonitorData>) {
        if (isBTEnabled) {
            monitorDataList = list
        }
    }
}
