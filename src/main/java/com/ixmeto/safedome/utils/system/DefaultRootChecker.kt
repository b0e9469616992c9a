/*
 * Answers isRooted by running the RootBeer library's root checks on the given Context, afresh on
 * each call.
 */
package com.ixmeto.safedome.utils.system

import android.content.Context

import com.scottyab.rootbeer.RootBeer

class DefaultRootChecker(private val context: Context) : RootChecker {
    override fun isRooted(): Boolean {
        return RootBeer(context).isRooted
    }
}
