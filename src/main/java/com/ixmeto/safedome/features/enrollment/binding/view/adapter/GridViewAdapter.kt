/*
 * Renders a grid of icon choices for a monitor, where the first cell shows one letter and each
 * later cell shows an image from iconList. A click reports the cell's position and letter to the
 * listener, shifts the old selection into oldPostion, stores the new one, and redraws every cell
 * 50 ms later so only the chosen card is dark. The listener is lateinit and must be set through
 * setAdapterItemClickListener before any click.
 */
package com.ixmeto.safedome.features.enrollment.binding.view.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.enrollment.binding.view.BindFragment

/**
* Adapter for rendering a RecyclerView and handles on click events for each item.
*/
class GridViewAdapter(activity: Activity, iconList: ArrayList<BindFragment.BindName>, monitorname: String) : RecyclerView.Adapter<GridViewAdapter.ViewHolder>(){

private val activity: Activity
private val iconList: ArrayList<BindFragment.BindName>
    /**
     * -1 means nothing has been clicked yet; in that state cell 0 is drawn as the selected card.
     */
    var selectedPostion = -1
    /**
     * Selection held before the latest click; it is read only when cell 0 is selected, to pick how
     * its letter is drawn.
     */
    var oldPostion = -1
    var selectedMonitorName = ""
lateinit var itemClickListener: OnAdapterItemClickListener
    /**
     * Letter text of the last clicked cell, reused for cell 0 when it is reselected with no name
     * and no earlier icon selection.
     */
    private var customMonitorIcon = ""

init {
        this.iconList = iconList
        this.activity = activity
        this.selectedMonitorName = monitorname
        }

override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = activity.getLayoutInflater().inflate(R.layout.monitor_icon_view, null)
        return ViewHolder(v, activity)
        }

override fun getItemCount(): Int {
        // The first item is the initial of the monitor name, followed by the icons
        return iconList.size + 1
        }

override fun getItemId(position: Int): Long {
        return 0
        }

override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var defaulticonText = ""
        if(position == 0) {

            holder.itemView.findViewById<ImageView>(R.id.img_monitor_icon).visibility = View.GONE

            // With an icon cell selected, the letter is set only when a name exists; otherwise the
            // text view keeps whatever it last showed.
            if(selectedPostion > 0) {
                if(selectedMonitorName.isNotEmpty()) {
                    defaulticonText = selectedMonitorName.get(0).toString()
                    holder.itemView.findViewById<TextView>(R.id.tv_monitor_intial).text = defaulticonText
                }
            } else if(selectedPostion == 0) {
                // Cell 0 was clicked after an icon cell, so the same name-only rule as above
                // applies.
                if(oldPostion > 0) {
                    if(selectedMonitorName.isNotEmpty()) {
                        defaulticonText = selectedMonitorName.get(0).toString()
                        holder.itemView.findViewById<TextView>(R.id.tv_monitor_intial).text = defaulticonText
                    }
                } else {
                    if (selectedMonitorName.isNotEmpty()) {
                        defaulticonText = selectedMonitorName.get(0).toString()
                    } else {
                        // Cell 0 clicked with no icon picked before and no name: reuse the letter
                        // stored by the last click.
                        defaulticonText = customMonitorIcon
                    }
                    holder.itemView.findViewById<TextView>(R.id.tv_monitor_intial).text = defaulticonText
                }
            } else {
                // Nothing selected yet: use the name's first letter, or the monitor_default_intial
                // string when there is no name.
                if (selectedMonitorName.isNotEmpty()) {
                    defaulticonText = selectedMonitorName.get(0).toString()
                } else {
                    defaulticonText = activity.resources.getString(R.string.monitor_default_intial)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_monitor_intial).text = defaulticonText
            }
            holder.itemView.findViewById<TextView>(R.id.tv_monitor_intial).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_monitor_intial).visibility = View.GONE
            // Cells after the first map to iconList shifted by one, e.g. position 3 shows
            // iconList[2].
            holder.itemView.findViewById<ImageView>(R.id.img_monitor_icon).setImageResource(iconList.get(position - 1).id)
        }

        if(selectedPostion == position || (selectedPostion == -1 && position == 0)) {
            holder.itemView.findViewById<CardView>(R.id.cardview_item).setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.darknavy)))
        } else {
            holder.itemView.findViewById<CardView>(R.id.cardview_item).setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.silver_two)))
        }

        holder.itemView.findViewById<CardView>(R.id.cardview_item).setOnClickListener {
            // Only cell 0 assigns defaulticonText, so clicking an icon cell stores and reports an
            // empty string.
            customMonitorIcon = defaulticonText
            itemClickListener.onAdapterItemSelected(position, defaulticonText)
            oldPostion = selectedPostion
            selectedPostion = position
            // The redraw is posted to run 50 ms later through a Handler instead of running inside
            // the click callback.
            Handler().postDelayed({
                notifyDataSetChanged()
            }, 50)
        }
}

/**
* Custom Interface for onClick event
*/
interface OnAdapterItemClickListener {
    fun onAdapterItemSelected(position: Int, selectedname: String)
}

fun setAdapterItemClickListener(listener: OnAdapterItemClickListener) {
        itemClickListener = listener
}

fun setSelectedText(selectedname: String) {
        selectedMonitorName = selectedname
    // Refreshes only when the name is exactly one character long, e.g. typing "A" redraws the
    // letter cell but "Ab" does not, since its first letter is unchanged.
    if(selectedMonitorName.length > 0 && selectedMonitorName.length < 2) {
        notifyDataSetChanged()
    }
}

inner class ViewHolder(v: View, context: Context) : RecyclerView.ViewHolder(v) {
    private val monitorIcon: ImageView
    private val monitorplaceholder: CardView
    val context : Context

    init {
        this.context = context
        monitorIcon = v.findViewById<View>(com.ixmeto.safedomeapp.R.id.img_monitor_icon) as ImageView
        monitorplaceholder = v.findViewById<View>(com.ixmeto.safedomeapp.R.id.cardview_item) as CardView
    }

}
}
