/*
 * RootChecker that always reports not rooted, without checking anything.
 */
package com.ixmeto.safedome.utils.system

class EmulatorRootChecker : RootChecker {
    override fun isRooted(): Boolean {

        return false
    }
}
