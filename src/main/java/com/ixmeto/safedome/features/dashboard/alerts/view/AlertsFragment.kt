/*
 * Shows the alerts screen: a row of monitor tiles for separation alerts, a pager of alert-free
 * zones, and a second row of monitor tiles showing which monitors belong to the zone on the
 * current page. After injection in onCreate the presenter is attached; each onResume binds its
 * service and fetches zones, and the presenter answers through onZoneDataReceived,
 * onMonitorsDataReceived and updateViewData. Tile taps change the tile's look right away and then
 * tell the presenter the new choice. The fields linkedMonitors, zonesList and currentZonePos are
 * shared by every method: list index i maps to tile child i, and currentZonePos picks the zone
 * whose membership the zone tiles show.
 */
package com.ixmeto.safedome.features.dashboard.alerts.view

import android.app.AlertDialog
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.view.ViewPager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.dashboard.alerts.adapter.AlertViewPagerAdapter
import com.ixmeto.safedome.features.dashboard.alerts.presenter.AlertsPresenter
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.FormatUtils
import com.ixmeto.safedome.utils.extensions.CustomTypeFace
import com.ixmeto.safedome.utils.extensions.CustomViewPager
import com.ixmeto.safedome.utils.helper.UIRouter
import com.ixmeto.safedome.utils.system.SystemUtils

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

/**
 * Serves as the MVP view for AlertsPresenter and as the listener that the zone pager adapter calls
 * for delete, edit, add and monitor-icon taps on a zone page.
 */
class AlertsFragment : BaseFragment(), AlertsFragmentMVPView, AlertViewPagerAdapter.onAlertZoneItemListener {


    companion object {
        /**
         * Tag used by every Log.w call in this class.
         */
        val TAG: String = AlertsFragment::class.java.simpleName
        fun newInstance(): AlertsFragment = AlertsFragment()
    }

    @Inject
    lateinit var presenter: AlertsPresenter<AlertsFragmentMVPView>

    @Inject
    lateinit var uiRouter: UIRouter

    /**
     * Monitors from the presenter, in tile order: element i is drawn in child i of both tile rows,
     * and only children 0 to 4 have click listeners. Null until the first monitors callback, and
     * while null every tile tap is ignored.
     */
    var linkedMonitors: ArrayList<SafedomeMonitorData>? = null
    /**
     * Set to null in onPause, so the first monitors callback after a resume builds a new adapter;
     * while it is null, updateViewData does nothing but log.
     */
    private var zonesPagerAdapter: AlertViewPagerAdapter? = null
    /**
     * Replaced whole by onZoneDataReceived; the same list is handed to the pager adapter, so a
     * pager page index is also an index into this list.
     */
    private var zonesList: ArrayList<AlertZoneHelper> = arrayListOf()
    /**
     * Index of the zone page the zone tiles describe; reset to 0 on each monitors callback and
     * moved by the page listener.
     */
    private var currentZonePos: Int = 0
    /**
     * Page on which edit or add was last tapped, restored with setCurrentItem when the pager is
     * rebuilt on return to this screen.
     */
    private var pagerAdapterLastPosititon: Int = 0
    /**
     * Kept so a rebuilt pager gets its old listener removed rather than a second one added.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so presenter and uiRouter are set before anything
        // else runs; the context is present here because the fragment is attached.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        presenter.onAttach(this,context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_alerts,container,false)
        /**
         * initializing the alert screens Views views
         */
        addonclickListenerforseparationAlert(view)
        addonclickListenerforzoneAlert(view)
        // Heading texts are styled here once, independent of presenter data.
        addAlertScreenStrings(view)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Binding and fetching on every resume pairs with the unbind in onPause, so data is
        // reloaded each time the screen returns.
        presenter.bindService(activity!!)
        presenter.fetchAlertZones()
    }

    override fun onPause() {
        super.onPause()
        // Dropping the adapter makes onMonitorsDataReceived rebuild the pager after the next
        // fetch.
        zonesPagerAdapter = null
        presenter.unbindServie(activity!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the onAttach done in onCreate.
        presenter.onDetach()
    }

    override fun onDeleteAlertZone(position: Int) {
        // The zone name is wrapped in bold tags and the whole message is passed through
        // FormatUtils to become styled dialog text.
        val msg = getString(R.string.zone_delete_alertmsg_start) + " <b>" + zonesList[position].name + "</b> " + getString(R.string.zone_delete_alertmsg_end)
        AlertDialog.Builder(getBaseActivity())
                .setTitle(R.string.zone_delete_heading)
                .setMessage(FormatUtils.getFormatedString(msg))
                .setNegativeButton(R.string.cancel,null)
                .setPositiveButton(R.string.delete) { _, _ ->
                    presenter.deleteAlertZone(zonesList[position]) }
                .show()
    }

    override fun onEditAlertZone(position: Int, zoneId: String) {
        // The position is stored before the location check, so it is kept even when navigation is
        // refused.
        pagerAdapterLastPosititon = position
        // With location off only the information dialog is shown and the zone editor is not
        // opened.
        if (!presenter.isLocationEnabled()) {
            turnLocationON()
            return
        }
        uiRouter.navToZones(getBaseActivity()!!, zoneId, position)
    }

    override fun onAddAlertZone(position: Int) {
        pagerAdapterLastPosititon = position
        if (!presenter.isLocationEnabled()) {
            turnLocationON()
            return
        }
        // Constants.NEW_ZONE is passed in place of a zone id to open the editor for a new zone.
        uiRouter.navToZones(getBaseActivity()!!, Constants.NEW_ZONE, position)
    }

    override fun onMonitorIconClicked(macAddress: String, enable: Boolean, position: Int) {
        // The zone is taken from zonesList at the adapter's page position, not from
        // currentZonePos.
        presenter.updateMonitorZoneSelection(enable, macAddress = macAddress,
                zoneId = zonesList[position].id,
                zoneName = zonesList[position].name)
    }

    /**
     * Adding onclick listener for Separations alerts monitor selection
     */
    private fun addonclickListenerforseparationAlert(view: View) {
        view.findViewById<View>(R.id.ll_separationalert_container).findViewById<LinearLayout>(R.id.alert_monitor_container)
                .findViewById<View>(R.id.alert_monitor_one).setOnClickListener {
                    updateSeparationAlertSelection(
                            (this@AlertsFragment.view!!.findViewById<View>(R.id.ll_separationalert_container)
                                    .findViewById<View>(R.id.alert_monitor_container) as LinearLayout)
                                    .getChildAt(0), 0)
                }

        view.findViewById<View>(R.id.ll_separationalert_container).findViewById<LinearLayout>(R.id.alert_monitor_container)
                .findViewById<View>(R.id.alert_monitor_two).setOnClickListener {
                    updateSeparationAlertSelection(
                            (this@AlertsFragment.view!!.findViewById<View>(R.id.ll_separationalert_container)
                                    .findViewById<View>(R.id.alert_monitor_container) as LinearLayout)
                                    .getChildAt(1), 1)
                }
        view.findViewById<View>(R.id.ll_separationalert_container).findViewById<LinearLayout>(R.id.alert_monitor_container)
                .findViewById<View>(R.id.alert_monitor_three).setOnClickListener {
                    updateSeparationAlertSelection(
                            (this@AlertsFragment.view!!.findViewById<View>(R.id.ll_separationalert_container)
                                    .findViewById<View>(R.id.alert_monitor_container) as LinearLayout)
                                    .getChildAt(2), 2)
                }
        view.findViewById<View>(R.id.ll_separationalert_container).findViewById<LinearLayout>(R.id.alert_monitor_container)
                .findViewById<View>(R.id.alert_monitor_four).setOnClickListener {
                    updateSeparationAlertSelection(
                            (this@AlertsFragment.view!!.findViewById<View>(R.id.ll_separationalert_container)
                                    .findViewById<View>(R.id.alert_monitor_container) as LinearLayout)
                                    .getChildAt(3), 3)
                }
        view.findViewById<View>(R.id.ll_separationalert_container).findViewById<LinearLayout>(R.id.alert_monitor_container)
                .findViewById<View>(R.id.alert_monitor_five).setOnClickListener {
                    updateSeparationAlertSelection(
                            (this@AlertsFragment.view!!.findViewById<View>(R.id.ll_separationalert_container)
                                    .findViewById<View>(R.id.alert_monitor_container) as LinearLayout)
                                    .getChildAt(4), 4)
                }
    }

    /**
     * Updates the separation alert preference selection status
     */
    private fun updateSeparationAlertSelection(view: View, index: Int) {
        // Taps on a tile with no monitor behind it are ignored: with two linked monitors, tile
        // three (index 2) fails index < size and nothing happens.
        if (linkedMonitors != null && index < linkedMonitors!!.size) {
            // The tile flips relative to the presenter's stored state: enabled becomes grey with
            // the tick hidden and is saved as false, disabled becomes apricot with the tick shown
            // and is saved as true.
            if (presenter.isSeparationAlertEnabled(linkedMonitors!![index].macAddress, linkedMonitors!![index].name)) {
                view.findViewById<ImageView>(R.id.img_monitor_alert_select).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_alert_monitor_name).setTextColor(ResourcesCompat.getColor(resources,R.color.cool_grey_two,null))
                view.background = ResourcesCompat.getDrawable(resources,R.drawable.bg_rounded_pale_grey,null)
                presenter.updateSeparationAlert(false,linkedMonitors!![index].macAddress)

            } else {
                view.background = ResourcesCompat.getDrawable(resources,R.drawable.bg_rounded_apricot,null)
                view.findViewById<ImageView>(R.id.img_monitor_alert_select).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_alert_monitor_name).setTextColor(ResourcesCompat.getColor(resources,R.color.brand_white,null))
                presenter.updateSeparationAlert(true,linkedMonitors!![index].macAddress)
            }
        }

    }

    /**
     * Adding onclick listener for AlertFree zones monitor selection
     */
    private fun addonclickListenerforzoneAlert(view: View){
        // Same wiring as the separation row, but for the zone row: tiles one to five map to
        // children 0 to 4 and call updateZoneAlertSelection.
        view.findViewById<View>(R.id.ll_alertfree_zone).findViewById<LinearLayout>(R.id.alert_monitor_container)
                .findViewById<View>(R.id.alert_monitor_one).setOnClickListener{
                updateZoneAlertSelection((this@AlertsFragment.view!!.findViewById<View>(R.id.ll_alertfree_zone)
                        .findViewById<View>(R.id.alert_monitor_container) as LinearLayout).getChildAt(0),0) }
        view.findViewById<View>(R.id.ll_alertfree_zone).findViewById<LinearLayout>(R.id.alert_monitor_container)
                .findViewById<View>(R.id.alert_monitor_two).setOnClickListener{
                updateZoneAlertSelection((this@AlertsFragment.view!!.findViewById<View>(R.id.ll_alertfree_zone)
                        .findViewById<View>(R.id.alert_monitor_container) as LinearLayout).getChildAt(1), 1) }
        view.findViewById<View>(R.id.ll_alertfree_zone).findViewById<LinearLayout>(R.id.alert_monitor_container)
                .findViewById<View>(R.id.alert_monitor_three).setOnClickListener{
                updateZoneAlertSelection((this@AlertsFragment.view!!.findViewById<View>(R.id.ll_alertfree_zone)
                        .findViewById<View>(R.id.alert_monitor_container) as LinearLayout).getChildAt(2) ,2)}
        view.findViewById<View>(R.id.ll_alertfree_zone).findViewById<LinearLayout>(R.id.alert_monitor_container)
                .findViewById<View>(R.id.alert_monitor_four).setOnClickListener{
                updateZoneAlertSelection((this@AlertsFragment.view!!.findViewById<View>(R.id.ll_alertfree_zone)
                        .findViewById<View>(R.id.alert_monitor_container) as LinearLayout).getChildAt(3),3) }
        view.findViewById<View>(R.id.ll_alertfree_zone).findViewById<LinearLayout>(R.id.alert_monitor_container)
                .findViewById<View>(R.id.alert_monitor_five).setOnClickListener {
                    updateZoneAlertSelection((this@AlertsFragment.view!!.findViewById<View>(R.id.ll_alertfree_zone)
                            .findViewById<View>(R.id.alert_monitor_container) as LinearLayout).getChildAt(4) ,4)}

    }

    /**
     * Updates the leftbehind preference selection status
     */
    private fun updateZoneAlertSelection(view: View, index: Int) {
        // Membership is judged from the monitor's own alertFreeZones for the zone at
        // currentZonePos, so zonesList must hold that position when a tile is tapped.
        if (linkedMonitors != null && index < linkedMonitors!!.size) {
            linkedMonitors!![index].let {
                // A member is shown as removed (grey, tick hidden) and saved as false; a
                // non-member is shown in the zone's colour and saved as true.
                if (it.alertFreeZones.contains(zonesList[currentZonePos].id)) {
                    view.findViewById<ImageView>(R.id.img_monitor_alert_select).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_alert_monitor_name).setTextColor(ResourcesCompat.getColor(resources,R.color.cool_grey_two,null))
                    view.background = ResourcesCompat.getDrawable(resources,R.drawable.bg_rounded_pale_grey,null)
                    presenter.updateMonitorZoneSelection(false,macAddress = it.macAddress,
                    zoneName = zonesList[currentZonePos].name,zoneId = zonesList[currentZonePos].id)

                } else {
                    // The background comes from the zone's colour value via getDrawable, not from
                    // a fixed drawable.
                    view.background = getDrawable(zonesList[currentZonePos].color)
                    view.findViewById<ImageView>(R.id.img_monitor_alert_select).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_alert_monitor_name).setTextColor(ResourcesCompat.getColor(resources,R.color.brand_white,null))
                    presenter.updateMonitorZoneSelection(true,macAddress = it.macAddress,
                            zoneName = zonesList[currentZonePos].name,zoneId = zonesList[currentZonePos].id)
                }
            }
        }
    }


    /**
     * Information only: the single OK button just closes the dialog and the user must turn
     * location on elsewhere.
     */
    private fun turnLocationON() {
        AlertDialog.Builder(activity)
                .setTitle(R.string.enable_location_title)
                .setMessage(R.string.enable_location_body)
                .setNeutralButton(R.string.ok, null)
                .show()
    }

    override fun onZoneDataReceived(zones: List<AlertZoneHelper>) {
        // Only the list is replaced here; the pager and tiles show the new zones when the next
        // monitors callback rebuilds them.
        zonesList = zones.toMutableList() as ArrayList<AlertZoneHelper>
    }

    override fun onMonitorsDataReceived(list: ArrayList<SafedomeMonitorData>) {

        // Each monitors callback starts the zone tiles again from the first zone.
        currentZonePos=0
        // The steps are: keep the monitors, build the adapter if needed, paint both tile rows,
        // give the adapter zones and monitors, set it on the pager, restore the last page, set the
        // margin and swap the page listener. A failure such as a missing view after the screen is
        // gone is logged and skips the remaining steps.
        try {

            linkedMonitors = list
            if(zonesPagerAdapter == null)
                zonesPagerAdapter = AlertViewPagerAdapter(context!!,presenter.getAppDataManager(),this)

            // Tiles are painted before the adapter is set, using page 0 from currentZonePos.
            updateMonitorZoneSelection(currentZonePos)
            updateSeparationAlertSelection()
            zonesPagerAdapter?.setAlertZoneList(zonesList)
            zonesPagerAdapter?.setLinkedMonitors(linkedMonitors!!)

            view!!.findViewById<CustomViewPager>(R.id.vp_alertfreezones).adapter = zonesPagerAdapter

            // Returns to the page where edit or add was last tapped, with a smooth scroll.
            view!!.findViewById<CustomViewPager>(R.id.vp_alertfreezones).setCurrentItem(pagerAdapterLastPosititon,true)
            view!!.findViewById<CustomViewPager>(R.id.vp_alertfreezones)
                    .pageMargin =
                    SystemUtils.convertDpToPx(getBaseActivity()!!, 8f).toInt()
            // Removing the old listener first keeps exactly one listener on the pager after
            // repeated callbacks.
            pageChangeListener?.let { view!!.findViewById<CustomViewPager>(R.id.vp_alertfreezones).removeOnPageChangeListener(it) }
            pageChangeListener = object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(position: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // Keeps currentZonePos on the visible page, so later zone tile taps act on
                    // that zone, and repaints the zone tiles for it.
                    currentZonePos = position
                    updateMonitorZoneSelection(position)
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                }

            }
            view!!.findViewById<CustomViewPager>(R.id.vp_alertfreezones).addOnPageChangeListener(pageChangeListener!!)
        }catch (e : IllegalStateException){
            Log.w(TAG,"exception: $e")
        } catch(ke :KotlinNullPointerException){
          Log.w(TAG,"KotlinNullPointerException: ")
        } catch (e: Exception){
            Log.w(TAG,"exception: $e")
        }

        // Runs even after a caught exception, so the adapter redraws from whatever lists it was
        // given.
        zonesPagerAdapter?.notifyDataSetChanged()
    }

    override fun onZoneDeleted() {
        TODO("not implemented")
    }

    /**
     * Refreshes monitor data without resetting the page or rebuilding the pager; it needs an
     * adapter built by onMonitorsDataReceived since the last pause.
     */
    override fun updateViewData(list: ArrayList<SafedomeMonitorData>) {
        if (zonesPagerAdapter != null) {
            linkedMonitors = list
            zonesPagerAdapter?.setLinkedMonitors(linkedMonitors!!)
            zonesPagerAdapter?.notifyDataSetChanged()
            updateMonitorZoneSelection(currentZonePos)
            updateSeparationAlertSelection()
        } else
            Log.w(TAG,"zonesPagerAdapter is null")
    }

    private fun updateMonitorZoneSelection(position: Int) {
        // The zone row heading is hidden when there are no zones.
        if(zonesList.size == 0){
            view!!.findViewById<TextView>(R.id.tv_zone_alert_title).visibility = View.GONE
        }else{
            view!!.findViewById<TextView>(R.id.tv_zone_alert_title).visibility = View.VISIBLE
        }
        // Only the first linkedMonitors.size tiles are touched; tiles past the monitor count keep
        // whatever state the layout gave them.
        for((index, monitor) in linkedMonitors!!.withIndex()){
            (view!!.findViewById<View>(R.id.ll_alertfree_zone)
                    .findViewById<View>(R.id.alert_monitor_container) as LinearLayout).getChildAt(index).let{
                // Three cases per tile: no zones hides it; a valid page paints member or
                // non-member and enables it; a page past the list end greys and disables it. With
                // 3 zones, position 2 is painted normally, while position 3 fails position <= 2
                // and the tile is disabled.
                if(zonesList.size == 0){
                    it.visibility = View.GONE
                }else{
                    if (position <= zonesList.size -1) {
                        if (monitor.alertFreeZones.contains(zonesList[position].id)) {
                            it.background = getDrawable(zonesList[position].color)
                            it.findViewById<ImageView>(R.id.img_monitor_alert_select).visibility = View.VISIBLE
                            it.findViewById<TextView>(R.id.tv_alert_monitor_name)
                                    .setTextColor(ResourcesCompat.getColor(resources, R.color.brand_white, null))
                        } else {
                            it.background = ResourcesCompat.getDrawable(resources,R.drawable.bg_rounded_pale_grey,null)
                            it.findViewById<ImageView>(R.id.img_monitor_alert_select).visibility = View.GONE
                            it.findViewById<TextView>(R.id.tv_alert_monitor_name).setTextColor(ResourcesCompat.getColor(resources, R.color.cool_grey_two, null))
                        }
                        it.isEnabled = true
                        it.isClickable = true
                    } else {
                        it.findViewById<ImageView>(R.id.img_monitor_alert_select).visibility = View.GONE
                        it.findViewById<TextView>(R.id.tv_alert_monitor_name).setTextColor(ResourcesCompat.getColor(resources, R.color.cool_grey_two, null))
                        it.background = ResourcesCompat.getDrawable(resources,R.drawable.bg_rounded_pale_grey,null)
                        it.isEnabled = false
                        it.isClickable = false
                    }
                }

                // The monitor name is set in every case, hidden tiles included.
                it.findViewById<TextView>(R.id.tv_alert_monitor_name).text = monitor.name
                if(zonesList.size == 0){
                    it.visibility = View.GONE
                }else{
                    it.visibility = View.VISIBLE
                }

            }
        }

    }

    /**
     * Paints each separation tile from the presenter's stored setting, apricot with tick when
     * enabled, grey without it when not; unlike the zone row, these tiles are always made visible.
     */
    private fun updateSeparationAlertSelection() {
        for((index, monitor) in linkedMonitors!!.withIndex()){
            (view!!.findViewById<View>(R.id.ll_separationalert_container)
                    .findViewById<View>(R.id.alert_monitor_container) as LinearLayout).getChildAt(index).let {
                it.findViewById<TextView>(R.id.tv_alert_monitor_name).text = monitor.name
                it.visibility = View.VISIBLE
                if (presenter.isSeparationAlertEnabled(monitor.macAddress,monitor.name)) {
                    it.background = ResourcesCompat.getDrawable(resources,R.drawable.bg_rounded_apricot,null)
                    it.findViewById<ImageView>(R.id.img_monitor_alert_select).visibility = View.VISIBLE
                    it.findViewById<TextView>(R.id.tv_alert_monitor_name)
                            .setTextColor(ResourcesCompat.getColor(resources, R.color.brand_white, null))
                } else {
                    it.findViewById<ImageView>(R.id.img_monitor_alert_select).visibility = View.GONE
                    it.findViewById<TextView>(R.id.tv_alert_monitor_name)
                            .setTextColor(ResourcesCompat.getColor(resources, R.color.cool_grey_two, null))
                    it.background = ResourcesCompat.getDrawable(resources,R.drawable.bg_rounded_pale_grey,null)
                }
            }
        }
    }

    /**
     * Picks a rounded background by comparing the zone colour with the first three entries of
     * alertzone_colors: a match on entry 1 gives bg_rounded_zone_color_two, on entry 2 the third
     * drawable. No match, or no context, falls back to bg_rounded_zone_color_one.
     */
    private fun getDrawable(color: Int) : Drawable?{
        val c1 = context?.resources?.obtainTypedArray(R.array.alertzone_colors)?.getColor(0,0)
        val c2 = context?.resources?.obtainTypedArray(R.array.alertzone_colors)?.getColor(1,0)
        val c3 = context?.resources?.obtainTypedArray(R.array.alertzone_colors)?.getColor(2,0)
        return if (c1 != null && color == c1) {
            ResourcesCompat.getDrawable(resources,R.drawable.bg_rounded_zone_color_one,null)
        } else if (c2!= null && color == c2 ) {
            ResourcesCompat.getDrawable(resources,R.drawable.bg_rounded_zone_color_two,null)
        } else if (c3 != null && color == c3) {
            ResourcesCompat.getDrawable(resources,R.drawable.bg_rounded_zone_color_three,null)
        } else {
            ResourcesCompat.getDrawable(resources,R.drawable.bg_rounded_zone_color_one,null)
        }
    }


    /**
     * Builds four headings, each a bold part followed by a regular part, with spans set by
     * character offsets.
     */
    private fun addAlertScreenStrings(view:View) {
        /* Alert description title */
        try{
            // Both faces are loaded from bundled assets; a load failure lands in the catch below
            // and leaves all headings as inflated.
            val typeBold = Typeface.createFromAsset(context?.assets, "fonts/GoogleSans-Bold.ttf")
            val typeRegular = Typeface.createFromAsset(context?.assets, "fonts/GoogleSans-Regular.ttf")
            var string1 = context?.getString(R.string.alert_description_bold)
            var string2 = context?.getString(R.string.alert_description_regular)
            val size1 = string1?.length!!
            val size2 = string2?.length!!
            // The joining space is counted in the regular span: with a bold part of 5 characters
            // and a regular part of 10, the text has 16 characters, bold covers 0 to 5 and regular
            // 5 to 16.
            string1 += " $string2"
            val spannableString1 = SpannableStringBuilder(string1)
            spannableString1.setSpan(CustomTypeFace("", typeBold), 0, size1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString1.setSpan(CustomTypeFace("", typeRegular), size1, size1 + 1 + size2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            view.findViewById<TextView>(R.id.tv_zonealert_title).text = spannableString1


            /* Alert zone left behind title */
            string1 = context?.getString(R.string.alert_bold)
            string2 = context?.getString(R.string.zone_leftbehind_alert_title)
            var string3 = context?.getString(R.string.zone_leftbehind_alert_title_without)
            val size3 = string1?.length!!

            // Three parts joined by spaces; the regular span runs from the end of the bold part to
            // the end of the whole text.
            string1 += " $string2 $string3"
            val spannableString = SpannableStringBuilder(string1)
            spannableString.setSpan(CustomTypeFace("", typeBold), 0, size3,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString.setSpan(CustomTypeFace("", typeRegular), size3, string1!!.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            view.findViewById<TextView>(R.id.tv_zone_alert_title).text = spannableString


            /* separation alert  title */
            string1 = context?.getString(R.string.alert_bold)
            string2 = context?.getString(R.string.separationalert_title)
            // Only the bold part's length is needed, since the regular span ends at the full
            // length.
            val size = string1?.length!!

            string1 += " $string2"
            val spannableStringandroid = SpannableStringBuilder(string1)
            spannableStringandroid.setSpan(CustomTypeFace("", typeBold), 0, size,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableStringandroid.setSpan(CustomTypeFace("", typeRegular), size, string1!!.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            view.findViewById<TextView>(R.id.tv_separationalert_title).text = spannableStringandroid

            /* separation alert false title */
            val typeBoldRoboto = Typeface.createFromAsset(context?.assets, "fonts/Roboto-Bold.ttf")
            val typeRegularRoboto = Typeface.createFromAsset(context?.assets, "fonts/Roboto-Regular.ttf")
            string1 = context?.getString(R.string.separation_alert_false_desc_bold)
            string2 = context?.getString(R.string.separation_alert_false_desc_regular)
            val sizelength1 = string1?.length!!

            // Joined with no space, so the regular span starts right after the last bold
            // character.
            string1 += string2
            val spannableStringRoboto = SpannableStringBuilder(string1)
            spannableStringRoboto.setSpan(CustomTypeFace("", typeBoldRoboto), 0, sizelength1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableStringRoboto.setSpan(CustomTypeFace("", typeRegularRoboto), sizelength1, string1!!.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            view.findViewById<TextView>(R.id.tv_false_separationalert_title).text = spannableStringRoboto
        }catch (e: Exception){
            // Any failure, such as a missing font asset or a null context, is only logged, so the
            // screen still opens with the layout's own texts.
            Log.w(TAG, "exception: $e")
        }
    }
}
