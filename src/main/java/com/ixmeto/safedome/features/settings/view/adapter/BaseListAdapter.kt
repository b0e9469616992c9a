/*
 * Holds list items in an internal ArrayList and serves them to a BaseAdapter, so subclasses only
 * write getView with the shared inflater. Positions double as item ids, so ids change when items
 * move.
 */
package com.ixmeto.safedome.features.settings.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.widget.BaseAdapter

abstract class BaseListAdapter<T>(context: Context) : BaseAdapter() {

    protected val mInflator: LayoutInflater = LayoutInflater.from(context)
    private val mItems = ArrayList<T>()
    var currentSelectedItem = 0

    /**
     * Throws for a position outside 0 until getCount.
     */
    override fun getItem(position: Int): T {
        return mItems[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mItems.size
    }

    fun addAll(items: List<T>): Boolean {
        return mItems.addAll(items)
    }

    /**
     * Clears first, so an empty list leaves the adapter empty. This does not notify the attached
     * view.
     */
    fun replaceAll(items: List<T>) {
        clear()
        if (!items.isEmpty()) {
            addAll(items)
        }
    }

    fun clear() {
        mItems.clear()
    }

    fun removeItem(index: Int): T {
        return mItems.removeAt(index)
    }
}
