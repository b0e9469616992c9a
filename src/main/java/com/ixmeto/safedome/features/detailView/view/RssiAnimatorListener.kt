/*
 * Logs each animation lifecycle event (start, repeat, end and cancel) under the detail activity's
 * tag and does nothing else, so it can be attached to any Animator without changing its behaviour.
 */
package com.ixmeto.safedome.features.detailView.view

import android.animation.Animator
import android.util.Log

class RssiAnimatorListener: Animator.AnimatorListener {

    override fun onAnimationStart(p0: Animator) {
        Log.d(DetailViewActivity.TAG, "onAnimationStart")
    }

    override fun onAnimationRepeat(p0: Animator) {
        Log.d(DetailViewActivity.TAG, "onAnimationRepeat")
    }

    override fun onAnimationEnd(p0: Animator) {
        Log.d(DetailViewActivity.TAG, "onAnimationEnd")
    }

    override fun onAnimationCancel(p0: Animator) {
        Log.d(DetailViewActivity.TAG, "onAnimationCancel")
    }
}
