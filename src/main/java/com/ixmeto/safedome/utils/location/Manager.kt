package com.ixmeto.safedome.utils.location

import android.content.Context

import java.lang.ref.WeakReference

/**
 * Holds the context weakly so a manager never keeps it alive, and context returns null once it
 * is collected.
 */
abstract class Manager {

    private var mContextRef: WeakReference<Context>? = null

    val context: Context?
        get() = if (mContextRef != null) mContextRef!!.get() else null

    constructor(context: Context) {
        setContext(context, false)
    }

    constructor(context: Context, preserve: Boolean) {
        setContext(context, preserve)
    }

    constructor()

    fun setContext(context: Context, preserve: Boolean) {
        // Unless preserve is set, the application context is stored, which lives for the whole
        // process.
        mContextRef = WeakReference(if (preserve) context else context.applicationContext)
    }

    fun  <U : Context> getContext(clazz: Class<U>): U? {
        // Returns null when the context is gone or not of the requested type.
        return if (!clazz.isInstance(context)) null else context as U
    }
}
