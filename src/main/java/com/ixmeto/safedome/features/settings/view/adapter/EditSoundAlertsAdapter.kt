/*
 * Shows alert sound names as a single-choice list of radio buttons. getView reuses recycled rows
 * through a holder kept in the view tag. It checks only the row whose position equals
 * selectedPosition.
 */
package com.ixmeto.safedome.features.settings.view.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.widget.CompoundButtonCompat
import android.support.v7.widget.AppCompatRadioButton
import android.view.View
import android.view.ViewGroup

import com.ixmeto.safedome.R

class EditSoundAlertsAdapter(context: Context) : BaseListAdapter<String>(context) {

    /**
     * Starts at 0, so the first sound is checked until the caller sets another position.
     */
    var selectedPosition: Int = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var itemView: View
        val holder: ListRowHolder

        if (convertView == null) {

            itemView = mInflator.inflate(R.layout.content_edit_alert_sound, parent, false)
            holder = ListRowHolder(itemView)
            itemView.tag = holder
        } else {
            itemView = convertView
            // A recycled row already carries the holder that was attached when it was inflated.
            holder = itemView.tag as ListRowHolder
        }

        holder.radioButton.text = getItem(position)
        // This is set on every bind, because a recycled row may still hold the checked state of an
        // earlier position.
        holder.radioButton.isChecked = selectedPosition == position
        CompoundButtonCompat.setButtonTintList(holder.radioButton, holder.colorStateList)
        return itemView
    }

    fun updateItems(values: Array<String>) {
        // Appends to the current items, so calling it twice lists each sound twice.
        addAll(values.toList())
    }

    data class ListRowHolder(var row: View) {
        val radioButton: AppCompatRadioButton = row.findViewById<AppCompatRadioButton>(R.id.radio_sound_alert)
        /**
         * Unchecked buttons get dark grey and checked ones get tealish. The list is built once per
         * inflated row from that row's context.
         */
        var colorStateList: ColorStateList = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                intArrayOf(Color.DKGRAY, ContextCompat.getColor(row.context, R.color.tealish)))
    }
}
