/*
 * Value type for one bottom-navigation tab: fragment class, string key, and title and icon
 * resource ids.
 */
package com.ixmeto.safedome.features.dashboard.view

import com.ixmeto.safedome.features.base.view.BaseFragment

data class BottomNavTabs(val fragmentClass: Class<out BaseFragment>,
                         val key: String, val title: Int, val icon: Int)
