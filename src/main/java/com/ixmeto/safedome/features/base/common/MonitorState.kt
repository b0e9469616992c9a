/*
 * Gives each monitor display state a color resource, a string resource and a font size, so all
 * three can be read from a single enum value.
 */
package com.ixmeto.safedome.features.base.common

import com.ixmeto.safedome.R

/**
 * value is a string resource ID, not a number. Most states share get_directions, and only the two
 * connected states use tap_to_ring. The _DASHBOARD variants reuse DETECTING and TURNED_OFF with
 * grey colors and different labels.
 */
enum class MonitorState(val color: Int, val value: Int, val fontSize: Float) {
    DISCONNECTED(R.color.reddish_pink, R.string.get_directions, 12.0f),
    DISCONNECTED_IN_ZONE(R.color.dodger_blue, R.string.get_directions, 14.0f),
    DETECTING(R.color.metallic_blue, R.string.get_directions, 12.0f),
    CONNECTED(R.color.tealish, R.string.tap_to_ring, 14.0f),
    CONNECTED_IN_ZONE(R.color.tealish, R.string.tap_to_ring, 14.0f),
    LEFT_BEHIND(R.color.dodger_blue, R.string.get_directions, 12.0f),
    BATTERY_EXPIRED(R.color.darknavy, R.string.get_directions, 12.0f),
    TURNED_OFF(R.color.turn_off, R.string.get_directions, 12.0f),
    TURNED_OFF_DASHBOARD(R.color.cool_grey, R.string.turned_off, 12.0f),
    DETECTING_DASHBOARD(R.color.silver_two, R.string.searching, 12.0f),
    BLUETOOTH_OFF(R.color.cool_grey, R.string.dashboard_turn_bluetooth_on, 12.0f),
    LOCATION_OFF(R.color.cool_grey, R.string.dashboard_turn_device_location_on, 12.0f);
}
