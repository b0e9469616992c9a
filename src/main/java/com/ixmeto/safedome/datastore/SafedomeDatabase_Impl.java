/*
 * Backs the app's Room database with two tables, alert_zones and safedome_monitor, at schema
 * version 1. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and
 * validates those tables. createInvalidationTracker names the same two tables so observers hear
 * about writes to them. Each table's shape is written out in the CREATE statements, in
 * validateMigration's expected column maps and in the tracker list, so a change to either table
 * has to be made in all three places. Each DAO accessor lazily builds one instance per database
 * object.
 */
package com.ixmeto.safedome.datastore;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ixmeto.safedome.data.database.AlertZoneDao;
import com.ixmeto.safedome.data.database.AlertZoneDao_Impl;
import com.ixmeto.safedome.data.database.MonitorDao;
import com.ixmeto.safedome.data.database.MonitorDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class SafedomeDatabase_Impl extends SafedomeDatabase {
  /**
   * Volatile so that a DAO published inside the synchronized block in zonesDao is seen fully built
   * by threads that read it on the unlocked fast path.
   */
  private volatile AlertZoneDao _alertZoneDao;

  /**
   * Uses the same lazy, double-checked pattern as _alertZoneDao, through monitorDao.
   */
  private volatile MonitorDao _monitorDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to Delegate is the schema version. The two strings after the delegate are the
    // expected identity hash and an accepted legacy hash, which RoomOpenHelper compares with the
    // value stored in room_master_table when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and the TEXT id is the sole primary key; IF NOT EXISTS makes a
        // repeated call harmless.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alert_zones` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `color` INTEGER NOT NULL, `bgDrawable` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` REAL NOT NULL, `address_line1` TEXT NOT NULL, `address_line2` TEXT NOT NULL, `address_complete` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // One row per device, keyed by macAddress. Flags such as isLinked are stored as INTEGER,
        // and alertFreeZones is a single TEXT column, so whatever it holds is kept as one string
        // per row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `safedome_monitor` (`macAddress` TEXT NOT NULL, `isLinked` INTEGER NOT NULL, `state` INTEGER NOT NULL, `isConnected` INTEGER NOT NULL, `isLeftBehind` INTEGER NOT NULL, `leftBehindZoneName` TEXT NOT NULL, `leftBehindZoneId` TEXT NOT NULL, `leftBehindNotifyId` INTEGER NOT NULL, `isInActiveZone` INTEGER NOT NULL, `activeZoneName` TEXT NOT NULL, `activeZoneId` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `timeStamp` INTEGER NOT NULL, `delay` INTEGER NOT NULL, `alertTriggered` INTEGER NOT NULL, `alertCause` INTEGER NOT NULL, `isUpdateAvailable` INTEGER NOT NULL, `batteryLevel` INTEGER NOT NULL, `lastBatteryLevel` INTEGER NOT NULL, `isCharging` INTEGER NOT NULL, `pnpId` TEXT NOT NULL, `firmwareversion` TEXT NOT NULL, `updateFirmwareversion` TEXT NOT NULL, `updateFrimwareFilePath` TEXT NOT NULL, `isTurnedOFF` INTEGER NOT NULL, `isBatteryLowNotified` INTEGER NOT NULL, `isBatteryCriticalNotified` INTEGER NOT NULL, `isBatteryExpiredNotified` INTEGER NOT NULL, `isOTANotified` INTEGER NOT NULL, `batteryNotificationID` INTEGER NOT NULL, `OTANotificationID` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` INTEGER NOT NULL, `customtIcon` TEXT NOT NULL, `type` TEXT NOT NULL, `isAlertFreeZoneEnabled` INTEGER NOT NULL, `disConnectedAddress` TEXT NOT NULL, `alertFreeZones` TEXT NOT NULL, PRIMARY KEY(`macAddress`))");
        // room_master_table holds the identity hash that later opens compare against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for the fixed id, so rebuilding the tables
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"15feec75ee43b335756ce00236c37419\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped. room_master_table stays, and createAllTables
        // rewrites its row when the tables are rebuilt.
        _db.execSQL("DROP TABLE IF EXISTS `alert_zones`");
        _db.execSQL("DROP TABLE IF EXISTS `safedome_monitor`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added through the database builder; otherwise
        // they run in the order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker is set up before user callbacks run,
        // so a callback that queries or observes through this database finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds on
      // disk. The first table that differs throws, which stops the open rather than letting DAOs
      // run against a wrong schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 10 matches the ten columns of alert_zones. In each Column the third argument is
        // the NOT NULL flag and the last is the column's position in the primary key, so id gets 1
        // and every other column 0.
        final HashMap<String, TableInfo.Column> _columnsAlertZones = new HashMap<String, TableInfo.Column>(10);
        _columnsAlertZones.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAlertZones.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsAlertZones.put("color", new TableInfo.Column("color", "INTEGER", true, 0));
        _columnsAlertZones.put("bgDrawable", new TableInfo.Column("bgDrawable", "INTEGER", true, 0));
        _columnsAlertZones.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsAlertZones.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsAlertZones.put("radius", new TableInfo.Column("radius", "REAL", true, 0));
        _columnsAlertZones.put("address_line1", new TableInfo.Column("address_line1", "TEXT", true, 0));
        _columnsAlertZones.put("address_line2", new TableInfo.Column("address_line2", "TEXT", true, 0));
        _columnsAlertZones.put("address_complete", new TableInfo.Column("address_complete", "TEXT", true, 0));
        // Empty sets here mean the table is expected to declare no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlertZones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlertZones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlertZones = new TableInfo("alert_zones", _columnsAlertZones, _foreignKeysAlertZones, _indicesAlertZones);
        final TableInfo _existingAlertZones = TableInfo.read(_db, "alert_zones");
        // The message carries both the expected and the found TableInfo, so the column that
        // differs can be read from the exception text alone.
        if (! _infoAlertZones.equals(_existingAlertZones)) {
          throw new IllegalStateException("Migration didn't properly handle alert_zones(com.ixmeto.safedome.data.database.model.AlertZone).\n"
                  + " Expected:\n" + _infoAlertZones + "\n"
                  + " Found:\n" + _existingAlertZones);
        }
        // Capacity 39 matches the thirty-nine columns of safedome_monitor; macAddress alone has
        // primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsSafedomeMonitor = new HashMap<String, TableInfo.Column>(39);
        _columnsSafedomeMonitor.put("macAddress", new TableInfo.Column("macAddress", "TEXT", true, 1));
        _columnsSafedomeMonitor.put("isLinked", new TableInfo.Column("isLinked", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("isConnected", new TableInfo.Column("isConnected", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("isLeftBehind", new TableInfo.Column("isLeftBehind", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("leftBehindZoneName", new TableInfo.Column("leftBehindZoneName", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("leftBehindZoneId", new TableInfo.Column("leftBehindZoneId", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("leftBehindNotifyId", new TableInfo.Column("leftBehindNotifyId", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("isInActiveZone", new TableInfo.Column("isInActiveZone", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("activeZoneName", new TableInfo.Column("activeZoneName", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("activeZoneId", new TableInfo.Column("activeZoneId", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsSafedomeMonitor.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        _columnsSafedomeMonitor.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("delay", new TableInfo.Column("delay", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("alertTriggered", new TableInfo.Column("alertTriggered", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("alertCause", new TableInfo.Column("alertCause", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("isUpdateAvailable", new TableInfo.Column("isUpdateAvailable", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("batteryLevel", new TableInfo.Column("batteryLevel", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("lastBatteryLevel", new TableInfo.Column("lastBatteryLevel", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("isCharging", new TableInfo.Column("isCharging", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("pnpId", new TableInfo.Column("pnpId", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("firmwareversion", new TableInfo.Column("firmwareversion", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("updateFirmwareversion", new TableInfo.Column("updateFirmwareversion", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("updateFrimwareFilePath", new TableInfo.Column("updateFrimwareFilePath", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("isTurnedOFF", new TableInfo.Column("isTurnedOFF", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("isBatteryLowNotified", new TableInfo.Column("isBatteryLowNotified", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("isBatteryCriticalNotified", new TableInfo.Column("isBatteryCriticalNotified", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("isBatteryExpiredNotified", new TableInfo.Column("isBatteryExpiredNotified", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("isOTANotified", new TableInfo.Column("isOTANotified", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("batteryNotificationID", new TableInfo.Column("batteryNotificationID", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("OTANotificationID", new TableInfo.Column("OTANotificationID", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("customtIcon", new TableInfo.Column("customtIcon", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("isAlertFreeZoneEnabled", new TableInfo.Column("isAlertFreeZoneEnabled", "INTEGER", true, 0));
        _columnsSafedomeMonitor.put("disConnectedAddress", new TableInfo.Column("disConnectedAddress", "TEXT", true, 0));
        _columnsSafedomeMonitor.put("alertFreeZones", new TableInfo.Column("alertFreeZones", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSafedomeMonitor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSafedomeMonitor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSafedomeMonitor = new TableInfo("safedome_monitor", _columnsSafedomeMonitor, _foreignKeysSafedomeMonitor, _indicesSafedomeMonitor);
        final TableInfo _existingSafedomeMonitor = TableInfo.read(_db, "safedome_monitor");
        // This check runs after the alert_zones check, so when both tables are wrong only the
        // alert_zones mismatch is reported.
        if (! _infoSafedomeMonitor.equals(_existingSafedomeMonitor)) {
          throw new IllegalStateException("Migration didn't properly handle safedome_monitor(com.ixmeto.safedome.data.database.model.SafedomeMonitorData).\n"
                  + " Expected:\n" + _infoSafedomeMonitor + "\n"
                  + " Found:\n" + _existingSafedomeMonitor);
        }
      }
    }, "15feec75ee43b335756ce00236c37419", "3cd7bccf6de765e5abc8029fa0cf607d");
    // The helper is named from the configuration and driven by the callback above. The configured
    // factory builds the actual helper, so the SQLite implementation is chosen by the builder, not
    // by this class.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified only about writes to the tables listed here; a table left out would
    // never trigger invalidation.
    return new InvalidationTracker(this, "alert_zones","safedome_monitor");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // clearing and vacuuming can be slow.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs run in one transaction. If the second fails, setTransactionSuccessful is
      // skipped and endTransaction rolls back the first, so the tables are never left half
      // cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `alert_zones`");
      _db.execSQL("DELETE FROM `safedome_monitor`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, in finally. The full checkpoint writes the write-ahead
      // log back into the main file before the space is reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when this call sits within an
      // outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AlertZoneDao zonesDao() {
    // Unlocked fast path once the DAO exists. The second null check inside the lock stops two
    // threads that both saw null from building two instances.
    if (_alertZoneDao != null) {
      return _alertZoneDao;
    } else {
      synchronized(this) {
        if(_alertZoneDao == null) {
          _alertZoneDao = new AlertZoneDao_Impl(this);
        }
        return _alertZoneDao;
      }
    }
  }

  @Override
  public MonitorDao monitorDao() {
    // Same double-checked construction as zonesDao, giving one MonitorDao_Impl per database
    // instance.
    if (_monitorDao != null) {
      return _monitorDao;
    } else {
      synchronized(this) {
        if(_monitorDao == null) {
          _monitorDao = new MonitorDao_Impl(this);
        }
        return _monitorDao;
      }
    }
  }
}
