/*
 * Stores an alert zone as a Room row in alertzones keyed by its string id, and implements
 * AlertZoneHelper so stored zones can go straight into getActiveZone. Radius defaults to 0.0,
 * which getActiveZone matches only at zero distance.
 */
package com.ixmeto.safedome.data.database.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.ixmeto.safedome.data.database.AlertZoneHelper

@Entity(tableName = "alertzones")
data class AlertZone (
	@PrimaryKey
	override var id        : String,
    override var name        : String,
	override var color      : Int,
	override var bgDrawable : Int,
	override var latitude  : Double = 0.0,
	override var longitude : Double = 0.0,
	override var radius    : Double = 0.0,

	//First line of the address
	override var addressLine1    : String,
	//Remaining lines of the address
	override var addressLine2   : String,
	//Full address
	override var addressComplete   : String
) : AlertZoneHelper
