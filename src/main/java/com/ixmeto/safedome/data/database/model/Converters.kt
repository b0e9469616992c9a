/*
 * Lets Room store string lists as JSON text in one column, converting both ways with Gson.
 */
package com.ixmeto.safedome.data.database.model

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class Converters {


	@TypeConverter
	fun fromString(value: String): ArrayList<String> {
		// An anonymous TypeToken subclass keeps the element type that generic erasure would drop.
		val type = object : TypeToken<ArrayList<String>>() {}.getType()
		return Gson().fromJson(value, type)
	}

	@TypeConverter
	fun fromArrayList(list: ArrayList<String>): String {
		return Gson().toJson(list)
	}

}
