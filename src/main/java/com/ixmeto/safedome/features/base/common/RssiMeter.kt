/*
 * Maps a signal strength value onto a fractional meter band by scanning the entries' inclusive
 * ranges in order, with SEARCHUNG as the fallback.
 */
package com.ixmeto.safedome.features.base.common

enum class RssiMeter(val min: Int, val max: Int, val meterStart: Float, val meterEnd: Float) {
    FULL(-20,-1,0.86f,1.0f),
    VERY_GOOD(-40,-21,0.75f,0.85f),
    GOOD(-60,-41,0.6f,0.74f),
    LOW(-80,-61,0.4f,0.59f),
    VERY_LOW(-100,-81,0.2f,0.39f),
    CRITICAL(-200, -101, 0.0f, 0.19f),
    SEARCHUNG(1, 100, 0.0f, 0.0f);

    companion object {

        /**
         * For example, -45 falls in -60..-41 and returns GOOD. Zero, positive values and anything
         * below -200 all return SEARCHUNG, whose meter band is 0..0.
         */
        fun getRssiMeter(rssiValue: Int):RssiMeter
        {
            values().forEach {
                if(it.min<=rssiValue && it.max >= rssiValue)
                    return@getRssiMeter it
            }
           return SEARCHUNG
        }
    }
}
