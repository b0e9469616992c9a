/*
 * Single callback receiving the context and the raw broadcast intent.
 */
package com.ixmeto.safedome.receiver

import android.content.Context
import android.content.Intent

interface StateChangeListener {
    fun onStateChanged(ctx: Context, intent: Intent)
}
