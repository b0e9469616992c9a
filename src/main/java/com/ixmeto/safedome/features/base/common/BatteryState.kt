/*
 * Picks a battery display state, with its status string and icon resources, for a charge
 * percentage by scanning the entries' inclusive ranges in declaration order.
 */
package com.ixmeto.safedome.features.base.common

import com.ixmeto.safedome.R

enum class BatteryState(val min: Int, val max: Int, val status: Int, val icon: Int) {
    FULL(93, 100, R.string.full, R.drawable.icon_battery_full),
    HIGH(71, 92, R.string.battery_high, R.drawable.icon_battery_high),
    GOOD(23, 70, R.string.battery_good, R.drawable.icon_battery_good),
    LOW(11, 22, R.string.battery_low, R.drawable.icon_battery_low),
    CRITICAL_LOW(4, 10, R.string.battery_critically_low, R.drawable.icon_battery_critcally_low),
    EXPIRED(0, 3, R.string.battery_dead, R.drawable.icon_battery_dead),
    UNKNOWN(-1, -1, R.string.battery_unknown, R.drawable.icon_battery_unknown),
    CHARGING(0, 100, R.string.battery_recharge, R.drawable.icon_battery_recharge);

    companion object {

        /**
         * The first matching entry wins, so 50 returns GOOD even though CHARGING also spans
         * 0..100, and -1 returns UNKNOWN through its own range. Anything outside -1..100, such as
         * 101 or -5, falls through to the UNKNOWN fallback.
         */
        fun getBatteryState(batteryPercentage: Int):BatteryState
        {
            values().forEach {
                if(it.min<=batteryPercentage && it.max >= batteryPercentage)
                    return@getBatteryState it
            }
           return UNKNOWN
        }
    }
}
