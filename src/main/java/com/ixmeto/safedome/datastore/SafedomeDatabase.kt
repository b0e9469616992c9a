/*
 * Declares the Room database that holds the SafedomeMonitorData and AlertZone entities. It
 * provides a factory that opens the database by file name and a migration that adds the zones
 * colour column.
 */
package com.ixmeto.safedome.datastore

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.migration.Migration
import android.content.Context

import com.ixmeto.safedome.data.database.AlertZoneDao
import com.ixmeto.safedome.data.database.MonitorDao
import com.ixmeto.safedome.data.database.model.AlertZone
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData

/**
 * Room compares schema version 3 with the version stored in the file when it opens the database.
 */
@Database(entities = arrayOf(SafedomeMonitorData::class, AlertZone::class), version = 3)
abstract class SafedomeDatabase: RoomDatabase() {

    abstract fun monitorDao(): MonitorDao
    abstract fun zonesDao(): AlertZoneDao

    companion object {
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get color 0, and the column accepts null because NOT NULL is not
                // given.
                database.execSQL("ALTER TABLE alert_zones  ADD COLUMN color INTEGER DEFAULT 0")
            }
        }

        fun newInstance(context: Context) : SafedomeDatabase {
            // Using applicationContext keeps the database from holding on to an Activity. Each
            // call builds a new instance.
            return Room.databaseBuilder(context.applicationContext, SafedomeDatabase::class.java,"safedomedb")
                    .build()
        }
    }

}
