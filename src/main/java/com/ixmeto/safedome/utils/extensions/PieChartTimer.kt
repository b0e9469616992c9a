/*
 * An image view that draws a filled pie wedge from twelve o'clock clockwise, sized by the ratio of
 * a current count to an end value. startAnimation sets both values and posts the Animate runnable,
 * which adds one to the count every 500 ms and redraws. onDraw turns the ratio into the sweep
 * angle. In loop mode the count wraps back to 0 after passing the end; otherwise stepping stops
 * once the end is reached.
 */
package com.ixmeto.safedome.utils.extensions

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

class PieChartTimer : ImageView {

    private var mPaint: Paint? = null

    private var mRect: RectF? = null

    private var isPlayInLoop = false

    private var mValue = 20f
    private var mEndValue = 60f
    private val mAnimate = Animate()

    internal constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        init()
    }

    internal constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        init()
    }


    private fun init() {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.style = Paint.Style.FILL_AND_STROKE
        mPaint!!.color = Color.DKGRAY
        mRect = RectF()
    }

    fun setLoopAnimation(enable: Boolean) {
        isPlayInLoop = enable

    }

    /**
     * Pending steps are removed before posting, so repeated calls never run two step chains at
     * once; the first step comes 500 ms after the initial redraw.
     */
    fun startAnimation(start: Int, end: Int) {
        mValue = start.toFloat()
        mEndValue = end.toFloat()
        invalidate()
        removeCallbacks(mAnimate)
        postDelayed(mAnimate, 500)
    }

    fun stopAnimation() {
        removeCallbacks(mAnimate)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


        mRect!!.top = 0f
        mRect!!.left = mRect!!.top
        mRect!!.right = width.toFloat()
        mRect!!.bottom = height.toFloat()
        // The sweep is value / end * 360; for example, start 15 and end 60 gives a 90 degree
        // wedge.
        canvas.drawArc(mRect!!, -90f, mValue / mEndValue * 360, true, mPaint!!)
    }

    private inner class Animate : Runnable {

        override fun run() {
            if (isPlayInLoop) {
                mValue += 1f
                invalidate()
                postDelayed(this, 500)
                // The reset happens after the redraw and repost, so with end 60 the value 61 is
                // drawn for one tick as a full circle before the next tick starts again from 0.
                if (mValue > mEndValue) {
                    mValue = 0f
                }
            } else {
                if (mValue < mEndValue) {
                    mValue += 1f
                    invalidate()
                    postDelayed(this, 500)
                }

            }
        }
    }
}
