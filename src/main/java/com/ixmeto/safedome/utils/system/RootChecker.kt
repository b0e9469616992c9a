/*
 * Declares one no-argument Boolean query, isRooted, for implementing classes.
 */
package com.ixmeto.safedome.utils.system

interface RootChecker {

    fun isRooted(): Boolean
}
