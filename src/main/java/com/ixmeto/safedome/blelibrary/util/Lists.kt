/*
 * List helpers: copying varargs into an ArrayList and joining items' text with a separator.
 */
package com.ixmeto.safedome.blelibrary.util

object Lists {
    fun <T> newList(vararg items: T): List<T> {
        val list = ArrayList<T>(items.size)
        list.addAll(listOf(*items))
        return list
    }

    fun <T> joinList(sep: Char, items: Iterable<T>): String {
        val builder = StringBuilder()
        // The separator goes before each item but the first: [a, b] with ',' gives "a,b", and
        // empty input gives "".
        var first = true
        for (item in items) {
            if (!first) {
                builder.append(sep)
            } else {
                first = false
            }
            builder.append(item)
        }
        return builder.toString()
    }
}
