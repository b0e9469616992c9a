/*
 * Feeds a ViewPager with one card per alert zone plus add-zone cards, sized so the neighbouring
 * card peeks in. setAlertZoneList must run before the pager asks for its count. getZonesCount then
 * fixes both the page count and the page width that getPageWidth reports. instantiateItem builds a
 * zone card for positions inside the list and an add-zone card for the rest, and sends taps to
 * AlertsFragment. setPrimaryItem asks the hosting CustomViewPager to remeasure whenever the shown
 * page changes.
 */
package com.ixmeto.safedome.features.dashboard.alerts.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragment
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.CustomViewPager

import kotlinx.android.synthetic.main.alert_zone_container.view.*

class AlertViewPagerAdapter(val context : Context, val dataManager: DataManager,
                            val alertsFragment: AlertsFragment) : PagerAdapter() {

    // Must be assigned before the pager is attached or refreshed, since getCount dereferences it
    // with !!.
    var zonesList: List<AlertZoneHelper>? = null
    var allLinkedMonitors : ArrayList<SafedomeMonitorData>? = null
    // Last position passed to measureCurrentView; -1 makes the first setPrimaryItem call always
    // measure.
    private var currentPosition = -1
    // Fraction of the pager width each page takes; a value below 1 lets the next card show at the
    // edge.
    private var pageWidth = 0.97f

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getCount(): Int {
        return getZonesCount()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflator = LayoutInflater.from(context)

        // Positions inside the zone list get a zone card; any higher position, such as position 2
        // with two zones, gets the add-zone card.
        val currentItem: ViewGroup = if (position < zonesList?.size!!) {
            val currentItem = layoutInflator.inflate(R.layout.alert_zone_container, container, false) as ViewGroup

            currentItem.rl_alertzone_container.background =
                    getDrawable(zonesList?.get(position)?.color!!)

            currentItem.rl_alertzone_container.setOnClickListener {
                // The zone id is looked up in zonesList when the tap happens, using the position
                // captured when the card was built.
                alertsFragment.onEditAlertZone(position, zonesList?.get(position)?.id!!)
            }

            currentItem.tv_zone_name.text = zonesList?.get(position)?.name
            currentItem.tv_zone_address.text = zonesList?.get(position)?.addressLine1

            currentItem.img_delete_zone.setOnClickListener {
                alertsFragment.onDeleteAlertZone(position)
            }

            currentItem
        } else {

            /* Empty zones add-on screen */
            val currentItem = layoutInflator.inflate(R.layout.alert_zone_container, container, false) as ViewGroup

            currentItem.rl_alertzone_container.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.bg_rounded_pale_grey, null)

            // Both branches inflate the same layout, so the zone-only views are hidden here and
            // the add-zone views are shown.
            currentItem.btn_add_zone.visibility = View.VISIBLE
            currentItem.tv_add_new_zone.visibility = View.VISIBLE
            currentItem.tv_zone_address.visibility = View.GONE
            currentItem.tv_zone_name.visibility = View.GONE
            currentItem.img_delete_zone.visibility = View.GONE

            currentItem.rl_alertzone_container.setOnClickListener{
                alertsFragment.onAddAlertZone(position)
            }

            currentItem.btn_add_zone.setOnClickListener {
                alertsFragment.onAddAlertZone(position)
            }

            currentItem
        }

        // The inflated view itself is the page key, which is what isViewFromObject compares
        // against.
        container.addView(currentItem)
        return currentItem
    }

    /**
     * Number of pages to display:
     * MAX_ZONES once there are 3 or more zones,
     * MIN_ZONES (with full page width) when there are none,
     * else current no.of zones + 1(Add new zone entry)
     */
    private fun getZonesCount(): Int {
        // Width is reset on each count query so that it follows the current list.
        pageWidth = 0.97f
        // Example: two zones give 3 pages, the last being the add card; no zones give MIN_ZONES
        // full-width pages, all of them add cards because every position is past the end of the
        // list.
        if (zonesList?.size!! >= 3) {
            return Constants.MAX_ZONES
        } else if (zonesList != null && zonesList?.size == 0) {
            pageWidth = 1.0f
            return Constants.MIN_ZONES
        }

        return zonesList!!.size.plus(1)
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getPageWidth(position: Int): Float {
        return pageWidth
    }


    fun setAlertZoneList(zones: List<AlertZoneHelper> ) {
        zonesList = zones
    }

    fun setLinkedMonitors(monitorList : ArrayList<SafedomeMonitorData>) {
        allLinkedMonitors = monitorList
    }


    interface onAlertZoneItemListener {
        fun onEditAlertZone(position: Int, zoneId: String)
        fun onAddAlertZone(position: Int)
        fun onDeleteAlertZone(position: Int)
        fun onMonitorIconClicked(macAddress : String, enable : Boolean, position: Int)
    }

    companion object {
        val TAG = "AlertViewPagerAdapter"
    }

    private fun getDrawable(color: Int) : Drawable? {
        // Only the first three entries of alertzone_colors are compared, and the TypedArray is
        // recycled once they are read.
        val arrayOfColorsOne = context.resources.obtainTypedArray(R.array.alertzone_colors)
        val colorOne = arrayOfColorsOne.getColor(0, 0)
        val colorTwo = arrayOfColorsOne.getColor(1, 0)
        val colorThree = arrayOfColorsOne.getColor(2, 0)
        arrayOfColorsOne.recycle()

        // A zone color that matches none of the three falls back to the first background.
        return if (color == colorOne)
            ResourcesCompat.getDrawable(context.resources, R.drawable.bg_rounded_zone_color_one, null)
        else if(color == colorTwo)
            ResourcesCompat.getDrawable(context.resources, R.drawable.bg_rounded_zone_color_two, null)
        else if(color == colorThree)
            ResourcesCompat.getDrawable(context.resources, R.drawable.bg_rounded_zone_color_three, null)
        else
            ResourcesCompat.getDrawable(context.resources, R.drawable.bg_rounded_zone_color_one, null)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // Remeasuring only when the page changes avoids a layout pass on every primary-item call.
        if (position != currentPosition) {
            val currentFragment = `object` as ViewGroup
            // This cast requires the adapter to be attached to a CustomViewPager.
            val customPagerAdapter = container as CustomViewPager
            currentPosition = position
            customPagerAdapter.measureCurrentView(currentFragment)
        }
    }
}
