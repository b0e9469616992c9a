/*
 * Extension functions that each wrap one fragment transaction. Add variants push an unnamed
 * back-stack entry so Back undoes them, while the replace and remove variants disallow the back
 * stack. JvmName fixes the Java class name.
 */
@file:JvmName("FragmentManagerKt")

package com.ixmeto.safedome.utils.extensions

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.ixmeto.safedome.R

/**
 * FragmentManager extension method to perform the operations of
 * adding, replacing and removing fragment easily from activity
 * by eliminating numerous boilerplate code
 *
 * @param: containerViewId - Layout ID to add fragments
 * @param: fragment - Fragment
 * @param: tag - String (fragment name)
 */

fun FragmentManager.addFragment(containerViewId: Int, fragment: Fragment, tag: String) {

  beginTransaction().addToBackStack(null)
    .add(containerViewId, fragment, tag)
    .commit()
}

fun FragmentManager.addFragmentWithAnimation(
  containerViewId: Int,
  fragment: Fragment,
  tag: String,
  slideIn: Int = R.anim.slide_left,
  slideOut: Int = R.anim.slide_right
) {

  // The two-argument setCustomAnimations sets only the enter and exit animations, so popping this
  // entry plays none.
  beginTransaction().addToBackStack(null)
    .setCustomAnimations(slideIn, slideOut)
    .add(containerViewId, fragment, tag)
    .commit()
}

fun FragmentManager.replaceFragment(containerViewId: Int, fragment: Fragment, tag: String) {

  beginTransaction().disallowAddToBackStack()
    .replace(containerViewId, fragment, tag)
    .commit()
}

fun FragmentManager.replaceFragment(
  containerViewId: Int,
  fragment: Fragment,
  tag: String,
  slideIn: Int,
  slideOut: Int
) {

  beginTransaction().disallowAddToBackStack()
    .setCustomAnimations(slideIn, slideOut)
    .replace(containerViewId, fragment, tag)
    .commit()
}

fun FragmentManager.replaceFragmentStateless(containerViewId: Int, fragment: Fragment, tag: String) {

  // Unlike commit, this does not throw after the activity's state is saved, though the replacement
  // may be lost on restore.
  beginTransaction().disallowAddToBackStack()
    .replace(containerViewId, fragment, tag)
    .commitAllowingStateLoss()
}

fun FragmentManager.removeFragment(tag: String) {
  val transaction = beginTransaction().disallowAddToBackStack()
  // The !! throws if no fragment has this tag. commitNow runs synchronously and refuses back-stack
  // transactions.
  findFragmentByTag(tag)!!
    .run {
    transaction.remove(this)
      .commitNow()
  }
}

/**
 * A call with only a tag resolves to the overload above, because Kotlin prefers the candidate that
 * needs no defaults.
 */
fun FragmentManager.removeFragment(tag: String, slideIn: Int = R.anim.slide_left, slideOut: Int = R.anim.slide_right) {
  val transaction = beginTransaction().disallowAddToBackStack()
    .setCustomAnimations(slideIn, slideOut)
  findFragmentByTag(tag)!!
    .run {
      transaction.remove(this)
        .commitNow()
    }
}
