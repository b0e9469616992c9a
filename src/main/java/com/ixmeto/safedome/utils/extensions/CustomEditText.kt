/*
 * Edit text that passes each key event to an optional listener before the input method sees it,
 * and always lets normal dispatch continue.
 */
package com.ixmeto.safedome.utils.extensions

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import android.view.KeyEvent

class CustomEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {
    interface onKeyIMEEventListener {
        fun onKeyImeEventListener(event: KeyEvent?)
    }

    private var imeEventListener: onKeyIMEEventListener? = null

    //Set the OnKeyIme EventListener.
    fun setKeyImeEventListener(listener: onKeyIMEEventListener) {
        this.imeEventListener = listener
    }

    /**
     * Returning false leaves the event unconsumed, so the IME and the view still handle it whether
     * or not a listener is set.
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (imeEventListener != null) {
            // Pass the key event to the listener before the IME handles it
            if (imeEventListener != null) {
                imeEventListener?.onKeyImeEventListener(event)
            }
            return false
        }
        return false
    }
}
