/*
 * Builds one IntentFilter that matches any of the given action strings.
 */
package com.ixmeto.safedome.blelibrary.util

import android.content.IntentFilter

object IntentFilters {
    fun from(vararg actions: String): IntentFilter {
        val intentFilters = IntentFilter()
        for (action in actions) {
            intentFilters.addAction(action)
        }
        return intentFilters
    }
}
