/*
 * Implements every Transition.TransitionListener callback as an empty method, so a subclass
 * overrides only the events it needs, such as onTransitionEnd.
 */
package com.ixmeto.safedome.utils.helper

import android.transition.Transition

 open class SimpleTransitionListener : Transition.TransitionListener {

     override fun onTransitionResume(transition: Transition) {
      }

     override fun onTransitionPause(transition: Transition) {
      }

     override fun onTransitionCancel(transition: Transition) {
      }

     override fun onTransitionStart(transition: Transition) {
      }

     override fun onTransitionEnd(transition: Transition) {
      }
}
