package com.ixmeto.safedome.data.database

import com.ixmeto.safedome.utils.system.LocationUtils

import java.io.Serializable

interface AlertZoneHelper : Serializable {
	var id: String
	var name: String
	var color: Int
	var bgDrawable: Int
	var latitude: Double
	var longitude: Double
	var radius: Double
	var addressLine1: String
	var addressLine2: String
	var addressComplete: String

	companion object {
		val RADIUS_DEFAULT = 50;
		// Returns the first zone whose radius contains the given position, or null if none does
		fun getActiveZone(zones: Iterable<AlertZoneHelper>, latitude: Double, longitude: Double): AlertZoneHelper? {
			zones.forEach {
				// The radius must be in the same unit that getDistance returns. The check uses <=,
				// so a point exactly on the edge counts as inside. When zones overlap, the first
				// in iteration order wins.
				if(LocationUtils.getDistance(it.latitude,it.longitude,latitude,longitude) <= it.radius)
					return it
			}
			return null
		}
	}
}
