/*
 * Declares Room queries for the alertzones table. Zone lists come either as a one-shot Single read
 * or as a Flowable stream, and zones can be inserted, updated or deleted by id or by entity.
 */
package com.ixmeto.safedome.data.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.ixmeto.safedome.data.database.model.AlertZone

import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface AlertZoneDao {

	@Query("SELECT * FROM alertzones")
	fun getAll_(): Single<List<AlertZone>>

	@Query("SELECT * FROM alertzones")
	fun getAll(): Flowable<List<AlertZone>>

	@Query("SELECT * FROM alertzones WHERE id IN (:ids)")
	fun loadAllByIds(vararg ids: String): Flowable<List<AlertZone>>

	/**
	 * No conflict strategy is set, so Room aborts and throws when an inserted zone's id already
	 * exists.
	 */
	@Insert
	fun insertAll(vararg zones: AlertZone)

	@Query("DELETE FROM alertzones WHERE id = :zoneid")
	fun delete(zoneid: String)

	/**
	 * Matches rows by primary key only.
	 */
	@Delete
	fun deleteAll(vararg zones: AlertZone)

	@Delete
	fun deleteAll(zones: List<AlertZone>)

	@Query("DELETE FROM alertzones")
	fun deleteAll()

	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun updateAll(vararg zones: AlertZone)
}
