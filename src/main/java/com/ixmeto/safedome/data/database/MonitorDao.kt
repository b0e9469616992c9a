/*
 * Declares Room access to the monitors table, where the per-monitor queries select rows by the
 * cardmac column. Reads come as a one-shot Single or as a Flowable that Room re-emits whenever the
 * table changes. Each single-column UPDATE rewrites one field for a given MAC and changes nothing
 * if no row has that MAC. Inserts replace conflicting rows, while the entity-based deletes and
 * updates match rows by primary key.
 */
package com.ixmeto.safedome.data.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.ixmeto.safedome.data.database.model.SafedomeMonitorData

import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface MonitorDao {

    @Query("SELECT * FROM monitors")
    fun getAll_(): Single<List<SafedomeMonitorData>>

    @Query("SELECT * FROM monitors")
    fun getAll(): Flowable<List<SafedomeMonitorData>>

    @Query("SELECT * FROM monitors WHERE cardmac IN (:macAddress)")
    fun loadAllByIds(vararg macAddress: String): Flowable<List<SafedomeMonitorData>>

    /**
     * Room's Single fails with EmptyResultSetException when no row has this MAC rather than
     * emitting null, and LIMIT 1 keeps only the first match if several rows share it.
     */
    @Query("SELECT * FROM monitors WHERE cardmac = :macAddress LIMIT 1")
    fun fetchMonitor(macAddress: String): Single<SafedomeMonitorData>

    @Query("UPDATE monitors SET cardlinkStatus=:linked WHERE cardmac = :macAddress")
    fun updateLinkStatus(macAddress: String, linked: Boolean)

    @Query("UPDATE monitors SET cardName=:monitorname WHERE cardmac = :macAddress")
    fun updateName(macAddress: String, monitorname: String)

    @Query("UPDATE monitors SET cardType=:type WHERE cardmac = :macAddress")
    fun updateType(macAddress: String, type: String)

    @Query("UPDATE monitors SET cardBattery=:batteryLevel WHERE cardmac = :macAddress")
    fun updateBattery(macAddress: String, batteryLevel: Int)

    @Query("UPDATE monitors SET cardTurnOffStatus=:turnoff WHERE cardmac = :macAddress")
    fun updateTurnOFFStatus(macAddress: String, turnoff: Boolean)

    @Query("UPDATE monitors SET cardconnectStatus=:connect WHERE cardmac = :macAddress")
    fun updateConnectStatus(macAddress: String, connect: Boolean)

    @Query("UPDATE monitors SET cardIcon=:icon WHERE cardmac = :macAddress")
    fun updateIcon(macAddress: String, icon: Int)

    @Query("UPDATE monitors SET cardPnPId=:pnpId WHERE cardmac = :macAddress")
    fun updatePnPId(macAddress: String, pnpId: String)

    @Query("UPDATE monitors SET cardFirmVersion=:version WHERE cardmac = :macAddress")
    fun updateFirmwareVersion(macAddress: String, version: String)

    @Query("UPDATE monitors SET cardtimestamp=:timestamp WHERE cardmac = :macAddress")
    fun updatetimestamp(macAddress: String, timestamp: Long)

    @Query("UPDATE monitors SET cardFreeZones=:list WHERE cardmac = :macAddress")
    fun updateAlertFreeZones(macAddress: String, list: List<String>)

    @Query("UPDATE monitors SET cardCustomIcon=:customIcon WHERE cardmac = :macAddress")
    fun updateCustomIcon(macAddress: String, customIcon: String)

    /**
     * REPLACE deletes any row whose key conflicts and inserts the new one, so re-adding a known
     * monitor overwrites all its columns.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg monitors: SafedomeMonitorData)

    @Delete
    fun deleteAll(vararg monitors: SafedomeMonitorData)

    @Delete
    fun deleteAll(monitors: List<SafedomeMonitorData>)

    @Query("DELETE FROM monitors")
    fun deleteAll()

    @Query("DELETE FROM monitors WHERE cardmac = :macAddress")
    fun deleteMonitor(macAddress: String)

    /**
     * Rows whose key is not already present are left untouched; REPLACE only governs conflicts on
     * other unique constraints during the update.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAll(vararg monitors: SafedomeMonitorData)
}
