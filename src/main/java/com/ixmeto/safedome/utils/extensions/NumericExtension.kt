/*
 * Byte helpers for hex formatting and a bitwise AND that stays a Byte.
 */
package com.ixmeto.safedome.utils.extensions

val Byte.getHex: String
    get() = String.format("%02x", this)

infix fun Byte.and(other: Byte): Byte {
    return ((this.toInt() and other.toInt()).toByte())
}
