package com.ixmeto.safedome.utils.extensions

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The bottom sheet behaviour of the detail screen's sheets (set through app:layout_behavior). It
 * never takes a touch away from the sheet's own views, so their buttons always get their clicks;
 * the sheet itself still drags through onTouchEvent.
 */
class InterceptedTouchBehavior<V : View>(context: Context, attrs: AttributeSet) : BottomSheetBehavior<V>(context, attrs) {

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        super.onInterceptTouchEvent(parent, child, event)
        return false
    }
}
