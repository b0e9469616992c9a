/*
 * Declares the two callbacks an edit-monitor enrollment screen's view must implement.
 */
package com.ixmeto.safedome.features.enrollment.editmonitor.view

import com.ixmeto.safedome.features.base.view.MVPView

interface EditMonitorMVPView : MVPView {
    fun initEditMonitorview()
    fun showEditMonitorComplete()
}
