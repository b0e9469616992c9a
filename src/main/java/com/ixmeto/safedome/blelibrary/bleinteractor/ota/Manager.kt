package com.ixmeto.safedome.blelibrary.bleinteractor.ota

import android.content.Context

import java.lang.ref.WeakReference

/**
 * This is the base class all manager classes implementing various functionality for
 * the SDK.
 */
abstract class Manager {

    /**
     * Held weakly so the manager does not keep the context alive. It reads null once the context
     * is collected.
     */
    private var mContextRef: WeakReference<Context>? = null

    /**
     * Leaves the context unset, so getContext returns null until setContext is called.
     */
    constructor() {}

    @JvmOverloads
    constructor(context: Context, preserve: Boolean = false) {
        setContext(context, preserve)
    }

    fun setContext(context: Context, preserve: Boolean) {
        // If preserving context. Use the context provided.
        // Else, get application context.
        mContextRef = WeakReference(if (preserve) context else context.applicationContext)
    }

    fun getContext(): Context? {
        return mContextRef?.get()
    }

    fun <U : Context> getContext(clazz: Class<U>): U? {
        // Returns null for an unset or collected context, because isInstance(null) is false.
        return if (clazz.isInstance(getContext())) getContext() as U else null
    }
}
