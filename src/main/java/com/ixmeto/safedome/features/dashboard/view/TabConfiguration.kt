/*
 * Builds the bottom-navigation tab list and fills a tab's custom view. getTabs sets the tab count
 * from the account flag, and each BottomNavTabs carries the title and icon ids that initIconTab or
 * initTextTab then apply to a view.
 */
package com.ixmeto.safedome.features.dashboard.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.dashboard.alerts.view.AlertsFragment

class TabConfiguration(private val context: Context) {

    /**
     * Order is fixed: index 0 my items, 1 alerts, and 2 account when isAccountOn is true; false
     * yields just the first two. Each key is the localized title text, so keys change with the
     * device language while title keeps the stable resource id.
     */
    fun getTabs(isAccountOn: Boolean): Array<BottomNavTabs> {
        if (isAccountOn) {
            val myItemsFragmentName = context.getString(R.string.tab_myitems)
            val alertsFragmentName = context.getString(R.string.tab_alerts)
            val accountFragmentName = context.getString(R.string.tab_account)
            return arrayOf(
                    BottomNavTabs(
                        AlertsFragment::class.java,
                        myItemsFragmentName,
                        R.string.tab_myitems,
                        R.drawable.tab_item_icon_selector
                    ),
                    BottomNavTabs(
                        AlertsFragment::class.java,
                        alertsFragmentName,
                        R.string.tab_alerts,
                        R.drawable.tab_alerts_icon_selector
                    ),
                    BottomNavTabs(
                        AlertsFragment::class.java,
                        accountFragmentName,
                        R.string.tab_account,
                        R.drawable.tab_account_icon_selector
                    )
            )
        } else {
            val myItemsFragmentName = context.getString(R.string.tab_myitems)
            val alertsFragmentName = context.getString(R.string.tab_alerts)
            return arrayOf(
                BottomNavTabs(
                    AlertsFragment::class.java,
                    myItemsFragmentName,
                    R.string.tab_myitems,
                    R.drawable.tab_item_icon_selector
                ),
                BottomNavTabs(
                    AlertsFragment::class.java,
                    alertsFragmentName,
                    R.string.tab_alerts,
                    R.drawable.tab_alerts_icon_selector
                )
            )
        }
    }

    /**
     * Icon style: hides tab_only_title, sets the icon drawable and fills tab_title from the string
     * resource id title. The as casts throw if tabCustomView lacks these ids or they hold other
     * view types.
     */
    fun initIconTab(tabCustomView: View, title: Int, icon: Int) {
        val tv_title = tabCustomView.findViewById(R.id.tab_only_title) as TextView
        tv_title.visibility = View.GONE
        val iv_icon = tabCustomView.findViewById(R.id.tab_icon) as ImageView
        iv_icon.setImageResource(icon)
        val descTextView = tabCustomView.findViewById(R.id.tab_title) as TextView
        descTextView.setText(title)
    }

    /**
     * Text style: hides the icon-and-title holder and fills tab_only_title. Neither init method
     * sets anything back to VISIBLE, so running initIconTab then initTextTab on one view leaves
     * both parts GONE.
     */
    fun initTextTab(tabCustomView: View, title: Int) {
        val ll_tab_icon_title_holder = tabCustomView.findViewById(R.id.ll_tab_icon_title_holder) as LinearLayout
        ll_tab_icon_title_holder.visibility = View.GONE
        val tv_title = tabCustomView.findViewById(R.id.tab_only_title) as TextView
        tv_title.setText(title)
    }

    companion object {
        const val NO_ICON = -1
    }
}
