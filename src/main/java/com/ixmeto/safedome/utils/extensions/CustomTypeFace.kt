package com.ixmeto.safedome.utils.extensions

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Span that applies a custom typeface to a word or a section in a textview,
 * faking bold or italic where the new typeface lacks the previous style.
 */
class CustomTypeFace(family: String, private val newType: Typeface) :
  TypefaceSpan(family) {
  override fun updateDrawState(ds: TextPaint) {
    applyCustomTypeFace(ds, newType)
  }

  override fun updateMeasureState(paint: TextPaint) {
    applyCustomTypeFace(paint, newType)
  }

  /* Apply typeface to paint */
  private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
    val oldStyle: Int
    val old = paint.typeface
    oldStyle = old?.style ?: 0
    // These are the style bits the old typeface had but the new one lacks. For example, old
    // BOLD_ITALIC (3) with new BOLD (1) leaves ITALIC (2), so only italic is faked.
    val fake = oldStyle and tf.style.inv()
    if (fake and Typeface.BOLD != 0) {
      paint.isFakeBoldText = true
    }
    if (fake and Typeface.ITALIC != 0) {
      // A negative skew slants the glyphs to imitate italic.
      paint.textSkewX = -0.25f
    }
    paint.typeface = tf
  }
}
