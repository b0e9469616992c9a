/*
 * View pager whose height follows the page given to measureCurrentView. Until a page is given, it
 * keeps the default measurement.
 */
package com.ixmeto.safedome.utils.extensions

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

class CustomViewPager : ViewPager {

    private var mCurrentView: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mCurrentView == null) {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec)
            return
        }

        // Measuring the page with an unspecified height gives its natural height, which is then
        // forced on the pager as an exact height.
        mCurrentView!!.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val h = if (mCurrentView!!.measuredHeight > 0) mCurrentView!!.measuredHeight else 0

        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
    }

    fun measureCurrentView(currentView: View) {
        mCurrentView = currentView
        requestLayout()
    }

    fun measureFragment(view: View?): Int {
        return view?.run {
            // Specs of 0 mean UNSPECIFIED with size 0, so the view reports its unconstrained
            // height. A null view gives 0.
            measure(0, 0)
            measuredHeight
        } ?: 0
    }
}
