/*
 * Describes a disconnection event: when it happened, a delay, where, whether it was triggered, and
 * a cause code.
 */
package com.ixmeto.safedome.data.database

import java.io.Serializable

interface DisconnectedZoneAlert : Serializable {
	var timestamp: Long
	var delay: Long
	var latitude: Double
	var longitude: Double
	var triggered: Boolean
	var cause: Int // one of CAUSE_DEFAULT, CAUSE_BLUETOOTH_OFF

	companion object {
		val CAUSE_DEFAULT: Int = 0;
		val CAUSE_BLUETOOTH_OFF: Int = 1;
	}
}
