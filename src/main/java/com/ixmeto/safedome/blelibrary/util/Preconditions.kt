/*
 * Guard helpers that throw NullPointerException or IllegalArgumentException; checkNotNull
 * otherwise passes its reference through.
 */
package com.ixmeto.safedome.blelibrary.util

object Preconditions {
    fun <T> checkNotNull(ref: T): T {
        return checkNotNull(ref, null)
    }

    fun <T> checkNotNull(ref: T, message: Any?): T {
        // A null message becomes the text "null".
        return ref ?: throw NullPointerException(message.toString())
    }

    @JvmOverloads
    fun checkArgument(expression: Boolean, message: Any? = null) {
        if (!expression) {
            throw IllegalArgumentException(message.toString())
        }
    }

}
