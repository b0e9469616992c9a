/*
 * Persists monitor rows in a single SQLite table through Room and serves them back as entity
 * objects, either as one-shot reads or as streams. Whole-entity writes go through adapters that
 * bind every column in a fixed order. Single-column changes go through shared prepared statements
 * that are acquired, bound, run inside a transaction and then released. Reads map each cursor row
 * back into a fresh entity, turning 0/1 integers into booleans and decoding the two list columns
 * with the same converter instance the writers use to encode them. Every write method opens and
 * closes its own transaction, so callers need no particular call order.
 */
package com.ixmeto.safedome.data.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.ixmeto.safedome.data.database.model.Converters;
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the monitor DAO against one RoomDatabase. The constructor builds the statement
 * holders once, and the methods reuse them. Read methods build their query when called but run it
 * only when the returned Flowable or Single is subscribed. Write methods run synchronously on the
 * calling thread. The column list is repeated in the insert SQL, the update SQL, both bind methods
 * and every cursor mapper, so adding, removing or reordering a column means changing all of them
 * together.
 */
@SuppressWarnings("unchecked")
public class MonitorDao_Impl implements MonitorDao {
    /**
     * The database that owns every statement and transaction here. All writes call
     * beginTransaction, setTransactionSuccessful and endTransaction on it, and RxRoom watches it
     * for table invalidation to re-emit Flowable results.
     */
    private final RoomDatabase __db;
    /**
     * Holds the 39-column INSERT OR REPLACE statement used by insertAll. Its bind method must fill
     * positions 1 to 39 in exactly the column order written in its SQL.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSafedomeMonitorData;
    /**
     * One converter shared by every writer and reader in this class. fromArrayList encodes a list
     * column into a single string and fromString decodes it again, so a value written here can be
     * read back by any of the query methods.
     */
    private final Converters __converters = new Converters();
    /**
     * Deletes whole entities by matching only their macAddress value. No other field of the entity
     * passed in is read.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSafedomeMonitorData;
    /**
     * Rewrites every column of an existing row, matched by the entity's own macAddress. This is
     * used by updateAll.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSafedomeMonitorData;
    /**
     * Shared statement that empties the whole table. It has no parameters.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Shared statement that deletes rows whose macAddress equals its single parameter.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteMonitor;
    /**
     * This and the following shared statements each change exactly one column. They all take the
     * new value at position 1 and the macAddress to match at position 2. Each is acquired before
     * use and released afterwards so a later call can reuse the compiled statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateBattery;
    private final SharedSQLiteStatement __preparedStmtOfUpdatePnPId;
    private final SharedSQLiteStatement __preparedStmtOfUpdateName;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFirmwareVersion;
    private final SharedSQLiteStatement __preparedStmtOfUpdateLinkStatus;
    private final SharedSQLiteStatement __preparedStmtOfUpdateIcon;
    private final SharedSQLiteStatement __preparedStmtOfUpdateCustomIcon;
    private final SharedSQLiteStatement __preparedStmtOfUpdateType;
    private final SharedSQLiteStatement __preparedStmtOfUpdateConnectStatus;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTurnOFFStatus;
    /**
     * Writes the timeStamp column for one macAddress. It uses the same two-parameter layout as the
     * other single-column updates.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdatetimestamp;

    /**
     * Builds all adapters and shared statements but compiles no SQL here. Room compiles each
     * statement lazily the first time it is acquired or used, so constructing the DAO does not
     * touch the database.
     */
    public MonitorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapter pairs createQuery with bind. Room calls bind once per entity, so
        // inserting three monitors binds and executes the same compiled statement three times.
        this.__insertionAdapterOfSafedomeMonitorData = new EntityInsertionAdapter<SafedomeMonitorData>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means an entity whose values collide with an existing row on a
                // uniqueness constraint makes SQLite delete the old row and insert the new one,
                // instead of failing. The 39 placeholders match the 39 column names one to one.
                return "INSERT OR REPLACE INTO `safedome_monitor`(`macAddress`,`isLinked`,`state`,`isConnected`,`isLeftBehind`,`leftBehindZoneName`,`leftBehindZoneId`,`leftBehindNotifyId`,`isInActiveZone`,`activeZoneName`,`activeZoneId`,`lat`,`lng`,`timeStamp`,`delay`,`alertTriggered`,`alertCause`,`isUpdateAvailable`,`batteryLevel`,`lastBatteryLevel`,`isCharging`,`pnpId`,`firmwareversion`,`updateFirmwareversion`,`updateFrimwareFilePath`,`isTurnedOFF`,`isBatteryLowNotified`,`isBatteryCriticalNotified`,`isBatteryExpiredNotified`,`isOTANotified`,`batteryNotificationID`,`OTANotificationID`,`name`,`icon`,`customtIcon`,`type`,`isAlertFreeZoneEnabled`,`disConnectedAddress`,`alertFreeZones`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SafedomeMonitorData value) {
                // Position 1 is macAddress. A null is bound as SQL NULL because bindString does
                // not accept a null value.
                if (value.getMacAddress() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMacAddress());
                }
                // SQLite has no boolean type, so isLinked is stored as 1 for true and 0 for false.
                // The readers turn any nonzero value back into true.
                final int _tmp;
                _tmp = value.isLinked() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                // state is an int bound through bindLong, which widens it without loss. A state of
                // 3 is stored as the integer 3.
                stmt.bindLong(3, value.getState());
                final int _tmp_1;
                _tmp_1 = value.isConnected() ? 1 : 0;
                stmt.bindLong(4, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isLeftBehind() ? 1 : 0;
                stmt.bindLong(5, _tmp_2);
                // Zone names and ids are nullable strings. Each one gets the same null check so a
                // missing value is stored as NULL rather than causing an error.
                if (value.getLeftBehindZoneName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLeftBehindZoneName());
                }
                if (value.getLeftBehindZoneId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLeftBehindZoneId());
                }
                // leftBehindNotifyId is a primitive int, so it never needs a null check and is
                // always bound as an integer.
                stmt.bindLong(8, value.getLeftBehindNotifyId());
                final int _tmp_3;
                _tmp_3 = value.isInActiveZone() ? 1 : 0;
                stmt.bindLong(9, _tmp_3);
                if (value.getActiveZoneName() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getActiveZoneName());
                }
                if (value.getActiveZoneId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getActiveZoneId());
                }
                // Latitude and longitude are bound as doubles at positions 12 and 13. Readers
                // fetch them with getDouble, so a value such as 51.5 comes back unchanged.
                stmt.bindDouble(12, value.getLat());
                stmt.bindDouble(13, value.getLng());
                // timeStamp and delay are longs bound at positions 14 and 15. Readers fetch them
                // with getLong, so values wider than an int are kept.
                stmt.bindLong(14, value.getTimeStamp());
                stmt.bindLong(15, value.getDelay());
                final int _tmp_4;
                // alertTriggered is a boolean and is stored at position 16 as 1 or 0, the same as
                // the other flag columns.
                _tmp_4 = value.getAlertTriggered() ? 1 : 0;
                stmt.bindLong(16, _tmp_4);
                stmt.bindLong(17, value.getAlertCause());
                final int _tmp_5;
                _tmp_5 = value.isUpdateAvailable() ? 1 : 0;
                stmt.bindLong(18, _tmp_5);
                // batteryLevel and lastBatteryLevel sit next to each other at positions 19 and 20.
                // updateBattery changes only the first one, so the two columns can differ after a
                // single-column update.
                stmt.bindLong(19, value.getBatteryLevel());
                stmt.bindLong(20, value.getLastBatteryLevel());
                final int _tmp_6;
                _tmp_6 = value.isCharging() ? 1 : 0;
                stmt.bindLong(21, _tmp_6);
                // The four version- and firmware-related strings at positions 22 to 25 are all
                // nullable. A null is bound as NULL for each.
                if (value.getPnpId() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getPnpId());
                }
                if (value.getFirmwareversion() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getFirmwareversion());
                }
                if (value.getUpdateFirmwareversion() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getUpdateFirmwareversion());
                }
                if (value.getUpdateFrimwareFilePath() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getUpdateFrimwareFilePath());
                }
                final int _tmp_7;
                // Positions 26 to 30 hold five flags, each reduced to 1 or 0. For example, a
                // monitor with only isOTANotified set binds 0,0,0,0,1 across those positions.
                _tmp_7 = value.isTurnedOFF() ? 1 : 0;
                stmt.bindLong(26, _tmp_7);
                final int _tmp_8;
                _tmp_8 = value.isBatteryLowNotified() ? 1 : 0;
                stmt.bindLong(27, _tmp_8);
                final int _tmp_9;
                _tmp_9 = value.isBatteryCriticalNotified() ? 1 : 0;
                stmt.bindLong(28, _tmp_9);
                final int _tmp_10;
                _tmp_10 = value.isBatteryExpiredNotified() ? 1 : 0;
                stmt.bindLong(29, _tmp_10);
                final int _tmp_11;
                _tmp_11 = value.isOTANotified() ? 1 : 0;
                stmt.bindLong(30, _tmp_11);
                // The notification ids at positions 31 and 32 are primitive ints and have no null
                // branch.
                stmt.bindLong(31, value.getBatteryNotificationID());
                stmt.bindLong(32, value.getOTANotificationID());
                if (value.getName() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getName());
                }
                // icon is an int at position 34, while customtIcon at position 35 is a nullable
                // string. The two are bound and read independently.
                stmt.bindLong(34, value.getIcon());
                if (value.getCustomtIcon() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getCustomtIcon());
                }
                if (value.getType() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getType());
                }
                final int _tmp_12;
                _tmp_12 = value.isAlertFreeZoneEnabled() ? 1 : 0;
                stmt.bindLong(37, _tmp_12);
                // The disConnectedAddress list is encoded into one string by the shared converter
                // before it is bound. If the converter returns null, the column gets NULL.
                final String _tmp_13 = __converters.fromArrayList(value.getDisConnectedAddress());
                if (_tmp_13 == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, _tmp_13);
                }
                // alertFreeZones is encoded the same way at position 39, the last insert
                // parameter. updateAlertFreeZones writes this column with the same converter, so
                // both write paths produce the same stored format.
                final String _tmp_14 = __converters.fromArrayList(value.getAlertFreeZones());
                if (_tmp_14 == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, _tmp_14);
                }
            }
        };
        // This adapter removes entities one at a time. handleMultiple runs the compiled statement
        // once per element and binds only the key each time.
        this.__deletionAdapterOfSafedomeMonitorData = new EntityDeletionOrUpdateAdapter<SafedomeMonitorData>(__db) {
            @Override
            public String createQuery() {
                // Matching is done only on macAddress. An entity whose macAddress has no row
                // deletes nothing and raises no error.
                return "DELETE FROM `safedome_monitor` WHERE `macAddress` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SafedomeMonitorData value) {
                // A null macAddress binds NULL. In SQL, `macAddress = NULL` is never true, so such
                // an entity deletes no row.
                if (value.getMacAddress() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMacAddress());
                }
            }
        };
        // This adapter rewrites complete rows. It binds 40 parameters: 39 SET values followed by
        // the WHERE key.
        this.__updateAdapterOfSafedomeMonitorData = new EntityDeletionOrUpdateAdapter<SafedomeMonitorData>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR REPLACE lets SQLite resolve a constraint conflict caused by the new
                // values by removing the conflicting row. macAddress is both set and matched, and
                // both take the entity's own value, so this update never changes a row's
                // macAddress.
                return "UPDATE OR REPLACE `safedome_monitor` SET `macAddress` = ?,`isLinked` = ?,`state` = ?,`isConnected` = ?,`isLeftBehind` = ?,`leftBehindZoneName` = ?,`leftBehindZoneId` = ?,`leftBehindNotifyId` = ?,`isInActiveZone` = ?,`activeZoneName` = ?,`activeZoneId` = ?,`lat` = ?,`lng` = ?,`timeStamp` = ?,`delay` = ?,`alertTriggered` = ?,`alertCause` = ?,`isUpdateAvailable` = ?,`batteryLevel` = ?,`lastBatteryLevel` = ?,`isCharging` = ?,`pnpId` = ?,`firmwareversion` = ?,`updateFirmwareversion` = ?,`updateFrimwareFilePath` = ?,`isTurnedOFF` = ?,`isBatteryLowNotified` = ?,`isBatteryCriticalNotified` = ?,`isBatteryExpiredNotified` = ?,`isOTANotified` = ?,`batteryNotificationID` = ?,`OTANotificationID` = ?,`name` = ?,`icon` = ?,`customtIcon` = ?,`type` = ?,`isAlertFreeZoneEnabled` = ?,`disConnectedAddress` = ?,`alertFreeZones` = ? WHERE `macAddress` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SafedomeMonitorData value) {
                // Positions 1 to 39 repeat the insert binding exactly, column for column. Any
                // change to one bind method has to be mirrored in the other.
                if (value.getMacAddress() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMacAddress());
                }
                final int _tmp;
                _tmp = value.isLinked() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                stmt.bindLong(3, value.getState());
                final int _tmp_1;
                _tmp_1 = value.isConnected() ? 1 : 0;
                stmt.bindLong(4, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isLeftBehind() ? 1 : 0;
                stmt.bindLong(5, _tmp_2);
                if (value.getLeftBehindZoneName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLeftBehindZoneName());
                }
                if (value.getLeftBehindZoneId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLeftBehindZoneId());
                }
                stmt.bindLong(8, value.getLeftBehindNotifyId());
                final int _tmp_3;
                _tmp_3 = value.isInActiveZone() ? 1 : 0;
                stmt.bindLong(9, _tmp_3);
                if (value.getActiveZoneName() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getActiveZoneName());
                }
                if (value.getActiveZoneId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getActiveZoneId());
                }
                stmt.bindDouble(12, value.getLat());
                stmt.bindDouble(13, value.getLng());
                stmt.bindLong(14, value.getTimeStamp());
                stmt.bindLong(15, value.getDelay());
                final int _tmp_4;
                _tmp_4 = value.getAlertTriggered() ? 1 : 0;
                stmt.bindLong(16, _tmp_4);
                stmt.bindLong(17, value.getAlertCause());
                final int _tmp_5;
                _tmp_5 = value.isUpdateAvailable() ? 1 : 0;
                stmt.bindLong(18, _tmp_5);
                stmt.bindLong(19, value.getBatteryLevel());
                stmt.bindLong(20, value.getLastBatteryLevel());
                final int _tmp_6;
                _tmp_6 = value.isCharging() ? 1 : 0;
                stmt.bindLong(21, _tmp_6);
                if (value.getPnpId() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getPnpId());
                }
                if (value.getFirmwareversion() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getFirmwareversion());
                }
                if (value.getUpdateFirmwareversion() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getUpdateFirmwareversion());
                }
                if (value.getUpdateFrimwareFilePath() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getUpdateFrimwareFilePath());
                }
                final int _tmp_7;
                _tmp_7 = value.isTurnedOFF() ? 1 : 0;
                stmt.bindLong(26, _tmp_7);
                final int _tmp_8;
                _tmp_8 = value.isBatteryLowNotified() ? 1 : 0;
                stmt.bindLong(27, _tmp_8);
                final int _tmp_9;
                _tmp_9 = value.isBatteryCriticalNotified() ? 1 : 0;
                stmt.bindLong(28, _tmp_9);
                final int _tmp_10;
                _tmp_10 = value.isBatteryExpiredNotified() ? 1 : 0;
                stmt.bindLong(29, _tmp_10);
                final int _tmp_11;
                _tmp_11 = value.isOTANotified() ? 1 : 0;
                stmt.bindLong(30, _tmp_11);
                stmt.bindLong(31, value.getBatteryNotificationID());
                stmt.bindLong(32, value.getOTANotificationID());
                if (value.getName() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getName());
                }
                stmt.bindLong(34, value.getIcon());
                if (value.getCustomtIcon() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getCustomtIcon());
                }
                if (value.getType() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getType());
                }
                final int _tmp_12;
                _tmp_12 = value.isAlertFreeZoneEnabled() ? 1 : 0;
                stmt.bindLong(37, _tmp_12);
                final String _tmp_13 = __converters.fromArrayList(value.getDisConnectedAddress());
                if (_tmp_13 == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, _tmp_13);
                }
                final String _tmp_14 = __converters.fromArrayList(value.getAlertFreeZones());
                if (_tmp_14 == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, _tmp_14);
                }
                // Position 40 fills the WHERE clause with the same macAddress bound at position 1.
                // A row whose key differs from the entity's is left untouched, and an entity with
                // no matching row updates nothing.
                if (value.getMacAddress() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getMacAddress());
                }
            }
        };
        // The shared statements below differ only in SQL text. Each createQuery runs once per
        // compiled instance, not on every call.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM safedome_monitor";
                return _query;
            }
        };
        // Deletes by key alone. A null key matches nothing because of SQL NULL comparison rules.
        this.__preparedStmtOfDeleteMonitor = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM safedome_monitor WHERE macAddress = ?";
                return _query;
            }
        };
        // The SET value comes first and the key second. Every single-column update method binds in
        // that order, and swapping them would write the key into the column.
        this.__preparedStmtOfUpdateBattery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE safedome_monitor SET batteryLevel = ? WHERE macAddress =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePnPId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE safedome_monitor SET pnpId = ? WHERE macAddress =?";
                return _query;
            }
        };
        // name is a nullable string. updateName binds NULL when given null, which clears the
        // stored name.
        this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE safedome_monitor SET name = ? WHERE macAddress =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateFirmwareVersion = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE safedome_monitor SET firmwareversion = ? WHERE macAddress =?";
                return _query;
            }
        };
        // isLinked is an integer flag. updateLinkStatus converts its boolean to 1 or 0 before
        // binding.
        this.__preparedStmtOfUpdateLinkStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE safedome_monitor SET isLinked = ? WHERE macAddress =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateIcon = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE safedome_monitor SET icon = ? WHERE macAddress =?";
                return _query;
            }
        };
        // The column name customtIcon must match the table's column spelling exactly, because
        // SQLite matches names as written.
        this.__preparedStmtOfUpdateCustomIcon = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE safedome_monitor SET customtIcon = ? WHERE macAddress =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE safedome_monitor SET type = ? WHERE macAddress =?";
                return _query;
            }
        };
        // isConnected is written as 1 or 0. The readers turn it back into a boolean with a nonzero
        // test.
        this.__preparedStmtOfUpdateConnectStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE safedome_monitor SET isConnected = ? WHERE macAddress =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTurnOFFStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE safedome_monitor SET isTurnedOFF = ? WHERE macAddress =?";
                return _query;
            }
        };
        // timeStamp receives a long, so millisecond-sized values fit without truncation.
        this.__preparedStmtOfUpdatetimestamp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE safedome_monitor SET timeStamp = ? WHERE macAddress =?";
                return _query;
            }
        };
    }

    /**
     * All given monitors are inserted inside one transaction. If any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every row from this call.
     * With zero arguments the transaction commits with nothing written.
     */
    @Override
    public void insertAll(SafedomeMonitorData... monitors) {
        __db.beginTransaction();
        try {
            // insert binds and runs the shared insert statement once per element, in array order.
            // Two elements with the same key leave the later one in the table because of OR
            // REPLACE.
            __insertionAdapterOfSafedomeMonitorData.insert(monitors);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes each monitor by its macAddress within one transaction, so either all matching rows
     * go or, on an exception, none do.
     */
    @Override
    public void deleteAll(SafedomeMonitorData... monitors) {
        __db.beginTransaction();
        try {
            // handleMultiple returns how many rows were affected, and that count is dropped here.
            // Callers cannot tell whether any row matched.
            __deletionAdapterOfSafedomeMonitorData.handleMultiple(monitors);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same as the varargs version but takes a List. Elements are removed in list order inside one
     * transaction.
     */
    @Override
    public void deleteAll(List<SafedomeMonitorData> monitors) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfSafedomeMonitorData.handleMultiple(monitors);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites each given monitor's full row inside one transaction. A monitor whose macAddress is
     * not stored is skipped silently, because UPDATE touches only existing rows and never inserts.
     */
    @Override
    public void updateAll(SafedomeMonitorData... monitors) {
        __db.beginTransaction();
        try {
            // Each element is bound and executed in turn on the shared update statement. The
            // affected-row count is discarded, as in deleteAll.
            __updateAdapterOfSafedomeMonitorData.handleMultiple(monitors);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Empties the table in one statement. Any RxRoom Flowable watching the table re-queries
     * afterwards and emits an empty list.
     */
    @Override
    public void deleteAll() {
        // acquire is called before beginTransaction so the statement is in hand before any
        // database state changes. The matching release sits in the finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete runs the DELETE. Its row count is not returned to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release happens after endTransaction, so the statement goes back to its holder only
            // once the transaction has closed, on both the success and the exception path.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Removes the row for one macAddress. A key with no row, or a null key, leaves the table
     * unchanged and throws nothing.
     */
    @Override
    public void deleteMonitor(String macAddress) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMonitor.acquire();
        __db.beginTransaction();
        try {
            // The parameter must be bound before executeUpdateDelete. On a reused shared
            // statement, skipping this would leave the previous call's binding in place.
            if (macAddress == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, macAddress);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMonitor.release(_stmt);
        }
    }

    /**
     * Sets batteryLevel for one monitor and leaves every other column, including lastBatteryLevel,
     * as it was. For example, updateBattery("AA", 40) runs `SET batteryLevel = 40 WHERE macAddress
     * = 'AA'`.
     */
    @Override
    public void updateBattery(String macAddress, int newBatteryLevel) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBattery.acquire();
        __db.beginTransaction();
        try {
            // _argIndex follows the placeholder order in the SQL: 1 is the new value and 2 is the
            // key.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, newBatteryLevel);
            _argIndex = 2;
            if (macAddress == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, macAddress);
            }
            // If no row has this macAddress, the UPDATE changes nothing and the transaction still
            // commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateBattery.release(_stmt);
        }
    }

    /**
     * Sets pnpId for one monitor. A null pnpID is stored as NULL, which clears the column.
     */
    @Override
    public void updatePnPId(String macAddress, String pnpID) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePnPId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (pnpID == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, pnpID);
            }
            _argIndex = 2;
            if (macAddress == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, macAddress);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdatePnPId.release(_stmt);
        }
    }

    /**
     * Sets name for one monitor. Binding, transaction handling and release follow the same pattern
     * as the other single-column updates.
     */
    @Override
    public void updateName(String macAddress, String name) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (name == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, name);
            }
            _argIndex = 2;
            if (macAddress == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, macAddress);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateName.release(_stmt);
        }
    }

    /**
     * Sets firmwareversion for one monitor. updateFirmwareversion and the file path column are not
     * touched.
     */
    @Override
    public void updateFirmwareVersion(String macAddress, String firmwareVersion) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFirmwareVersion.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (firmwareVersion == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, firmwareVersion);
            }
            _argIndex = 2;
            if (macAddress == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, macAddress);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateFirmwareVersion.release(_stmt);
        }
    }

    /**
     * Sets isLinked for one monitor. The boolean is stored as 1 or 0 so it reads back through the
     * same nonzero test the mappers use.
     */
    @Override
    public void updateLinkStatus(String macAddress, boolean newLinkStatus) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLinkStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            // true becomes 1 and false becomes 0 before binding, because the statement has no
            // boolean parameter type.
            _tmp = newLinkStatus ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            if (macAddress == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, macAddress);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateLinkStatus.release(_stmt);
        }
    }

    /**
     * Sets the int icon column. The customtIcon string column is left unchanged, so both can hold
     * values at the same time.
     */
    @Override
    public void updateIcon(String macAddress, int icon) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIcon.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, icon);
            _argIndex = 2;
            if (macAddress == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, macAddress);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateIcon.release(_stmt);
        }
    }

    /**
     * Sets the customtIcon string for one monitor. Passing null clears it to NULL.
     */
    @Override
    public void updateCustomIcon(String macAddress, String customIcon) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCustomIcon.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (customIcon == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, customIcon);
            }
            _argIndex = 2;
            if (macAddress == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, macAddress);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateCustomIcon.release(_stmt);
        }
    }

    /**
     * Sets the type string for one monitor, with null stored as NULL.
     */
    @Override
    public void updateType(String macAddress, String type) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateType.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (type == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, type);
            }
            _argIndex = 2;
            if (macAddress == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, macAddress);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateType.release(_stmt);
        }
    }

    /**
     * Sets isConnected to 1 or 0 for one monitor. This write invalidates the table for RxRoom, so
     * getAll and loadAllByIds streams emit again.
     */
    @Override
    public void updateConnectStatus(String macAddress, boolean connectedStatus) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConnectStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = connectedStatus ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            if (macAddress == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, macAddress);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateConnectStatus.release(_stmt);
        }
    }

    /**
     * Sets isTurnedOFF to 1 or 0 for one monitor. It uses the same bind order as the other flag
     * updates.
     */
    @Override
    public void updateTurnOFFStatus(String macAddress, boolean turnedOFF) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTurnOFFStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = turnedOFF ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            if (macAddress == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, macAddress);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTurnOFFStatus.release(_stmt);
        }
    }

    /**
     * Overwrites timeStamp with the given long for one monitor. No other time-related column such
     * as delay is touched.
     */
    @Override
    public void updatetimestamp(String macAddress, long timestamp) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatetimestamp.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, timestamp);
            _argIndex = 2;
            if (macAddress == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, macAddress);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdatetimestamp.release(_stmt);
        }
    }

    /**
     * Returns a stream of every monitor row. RxRoom runs the callable on subscription and again
     * each time a write marks the monitor table invalidated. A single subscription therefore sees
     * fresh lists after inserts, updates and deletes made through this database.
     */
    @Override
    public Flowable<List<SafedomeMonitorData>> getAll() {
        final String _sql = "SELECT * FROM safedome_monitor";
        // The query has no parameters, so it is acquired with an argument count of 0. The same
        // RoomSQLiteQuery object is reused on every re-run of the callable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table-name array tells RxRoom which table's invalidations should trigger a re-query.
        // A write to a different table does not re-emit.
        return RxRoom.createFlowable(__db, new String[]{"safedome_monitor"}, new Callable<List<SafedomeMonitorData>>() {
            @Override
            public List<SafedomeMonitorData> call() throws Exception {
                // The cursor is opened fresh on each run and closed in the finally block, even if
                // mapping throws partway through.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name once per run, before the row loop. A
                    // missing column makes getColumnIndexOrThrow throw, which surfaces as an error
                    // on the stream.
                    final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
                    final int _cursorIndexOfIsLinked = _cursor.getColumnIndexOrThrow("isLinked");
                    final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
                    final int _cursorIndexOfIsConnected = _cursor.getColumnIndexOrThrow("isConnected");
                    final int _cursorIndexOfIsLeftBehind = _cursor.getColumnIndexOrThrow("isLeftBehind");
                    final int _cursorIndexOfLeftBehindZoneName = _cursor.getColumnIndexOrThrow("leftBehindZoneName");
                    final int _cursorIndexOfLeftBehindZoneId = _cursor.getColumnIndexOrThrow("leftBehindZoneId");
                    final int _cursorIndexOfLeftBehindNotifyId = _cursor.getColumnIndexOrThrow("leftBehindNotifyId");
                    final int _cursorIndexOfIsInActiveZone = _cursor.getColumnIndexOrThrow("isInActiveZone");
                    final int _cursorIndexOfActiveZoneName = _cursor.getColumnIndexOrThrow("activeZoneName");
                    final int _cursorIndexOfActiveZoneId = _cursor.getColumnIndexOrThrow("activeZoneId");
                    final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
                    final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
                    final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
                    final int _cursorIndexOfDelay = _cursor.getColumnIndexOrThrow("delay");
                    final int _cursorIndexOfAlertTriggered = _cursor.getColumnIndexOrThrow("alertTriggered");
                    final int _cursorIndexOfAlertCause = _cursor.getColumnIndexOrThrow("alertCause");
                    final int _cursorIndexOfIsUpdateAvailable = _cursor.getColumnIndexOrThrow("isUpdateAvailable");
                    final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
                    final int _cursorIndexOfLastBatteryLevel = _cursor.getColumnIndexOrThrow("lastBatteryLevel");
                    final int _cursorIndexOfIsCharging = _cursor.getColumnIndexOrThrow("isCharging");
                    final int _cursorIndexOfPnpId = _cursor.getColumnIndexOrThrow("pnpId");
                    final int _cursorIndexOfFirmwareversion = _cursor.getColumnIndexOrThrow("firmwareversion");
                    final int _cursorIndexOfUpdateFirmwareversion = _cursor.getColumnIndexOrThrow("updateFirmwareversion");
                    final int _cursorIndexOfUpdateFrimwareFilePath = _cursor.getColumnIndexOrThrow("updateFrimwareFilePath");
                    final int _cursorIndexOfIsTurnedOFF = _cursor.getColumnIndexOrThrow("isTurnedOFF");
                    final int _cursorIndexOfIsBatteryLowNotified = _cursor.getColumnIndexOrThrow("isBatteryLowNotified");
                    final int _cursorIndexOfIsBatteryCriticalNotified = _cursor.getColumnIndexOrThrow("isBatteryCriticalNotified");
                    final int _cursorIndexOfIsBatteryExpiredNotified = _cursor.getColumnIndexOrThrow("isBatteryExpiredNotified");
                    final int _cursorIndexOfIsOTANotified = _cursor.getColumnIndexOrThrow("isOTANotified");
                    final int _cursorIndexOfBatteryNotificationID = _cursor.getColumnIndexOrThrow("batteryNotificationID");
                    final int _cursorIndexOfOTANotificationID = _cursor.getColumnIndexOrThrow("OTANotificationID");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
                    final int _cursorIndexOfCustomtIcon = _cursor.getColumnIndexOrThrow("customtIcon");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfIsAlertFreeZoneEnabled = _cursor.getColumnIndexOrThrow("isAlertFreeZoneEnabled");
                    final int _cursorIndexOfDisConnectedAddress = _cursor.getColumnIndexOrThrow("disConnectedAddress");
                    final int _cursorIndexOfAlertFreeZones = _cursor.getColumnIndexOrThrow("alertFreeZones");
                    // The list is sized to the cursor's row count. An empty table yields an empty
                    // list, not an error.
                    final List<SafedomeMonitorData> _result = new ArrayList<SafedomeMonitorData>(_cursor.getCount());
                    // Each row produces a new entity, filled column by column through its setters.
                    // The rows are added in the order the cursor returns them.
                    while(_cursor.moveToNext()) {
                        final SafedomeMonitorData _item;
                        _item = new SafedomeMonitorData();
                        final String _tmpMacAddress;
                        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                        _item.setMacAddress(_tmpMacAddress);
                        final boolean _tmpIsLinked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLinked);
                        // Any nonzero stored value reads as true. A stored 1 gives true, and a
                        // stored 0 gives false.
                        _tmpIsLinked = _tmp != 0;
                        _item.setLinked(_tmpIsLinked);
                        final int _tmpState;
                        _tmpState = _cursor.getInt(_cursorIndexOfState);
                        _item.setState(_tmpState);
                        final boolean _tmpIsConnected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsConnected);
                        _tmpIsConnected = _tmp_1 != 0;
                        _item.setConnected(_tmpIsConnected);
                        final boolean _tmpIsLeftBehind;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLeftBehind);
                        _tmpIsLeftBehind = _tmp_2 != 0;
                        _item.setLeftBehind(_tmpIsLeftBehind);
                        final String _tmpLeftBehindZoneName;
                        _tmpLeftBehindZoneName = _cursor.getString(_cursorIndexOfLeftBehindZoneName);
                        _item.setLeftBehindZoneName(_tmpLeftBehindZoneName);
                        final String _tmpLeftBehindZoneId;
                        _tmpLeftBehindZoneId = _cursor.getString(_cursorIndexOfLeftBehindZoneId);
                        _item.setLeftBehindZoneId(_tmpLeftBehindZoneId);
                        final int _tmpLeftBehindNotifyId;
                        _tmpLeftBehindNotifyId = _cursor.getInt(_cursorIndexOfLeftBehindNotifyId);
                        _item.setLeftBehindNotifyId(_tmpLeftBehindNotifyId);
                        final boolean _tmpIsInActiveZone;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsInActiveZone);
                        _tmpIsInActiveZone = _tmp_3 != 0;
                        _item.setInActiveZone(_tmpIsInActiveZone);
                        final String _tmpActiveZoneName;
                        _tmpActiveZoneName = _cursor.getString(_cursorIndexOfActiveZoneName);
                        _item.setActiveZoneName(_tmpActiveZoneName);
                        final String _tmpActiveZoneId;
                        _tmpActiveZoneId = _cursor.getString(_cursorIndexOfActiveZoneId);
                        _item.setActiveZoneId(_tmpActiveZoneId);
                        final double _tmpLat;
                        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                        _item.setLat(_tmpLat);
                        final double _tmpLng;
                        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                        _item.setLng(_tmpLng);
                        final long _tmpTimeStamp;
                        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        _item.setTimeStamp(_tmpTimeStamp);
                        final long _tmpDelay;
                        _tmpDelay = _cursor.getLong(_cursorIndexOfDelay);
                        _item.setDelay(_tmpDelay);
                        final boolean _tmpAlertTriggered;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfAlertTriggered);
                        _tmpAlertTriggered = _tmp_4 != 0;
                        _item.setAlertTriggered(_tmpAlertTriggered);
                        final int _tmpAlertCause;
                        _tmpAlertCause = _cursor.getInt(_cursorIndexOfAlertCause);
                        _item.setAlertCause(_tmpAlertCause);
                        final boolean _tmpIsUpdateAvailable;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUpdateAvailable);
                        _tmpIsUpdateAvailable = _tmp_5 != 0;
                        _item.setUpdateAvailable(_tmpIsUpdateAvailable);
                        final int _tmpBatteryLevel;
                        _tmpBatteryLevel = _cursor.getInt(_cursorIndexOfBatteryLevel);
                        _item.setBatteryLevel(_tmpBatteryLevel);
                        final int _tmpLastBatteryLevel;
                        _tmpLastBatteryLevel = _cursor.getInt(_cursorIndexOfLastBatteryLevel);
                        _item.setLastBatteryLevel(_tmpLastBatteryLevel);
                        final boolean _tmpIsCharging;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCharging);
                        _tmpIsCharging = _tmp_6 != 0;
                        _item.setCharging(_tmpIsCharging);
                        final String _tmpPnpId;
                        _tmpPnpId = _cursor.getString(_cursorIndexOfPnpId);
                        _item.setPnpId(_tmpPnpId);
                        final String _tmpFirmwareversion;
                        _tmpFirmwareversion = _cursor.getString(_cursorIndexOfFirmwareversion);
                        _item.setFirmwareversion(_tmpFirmwareversion);
                        final String _tmpUpdateFirmwareversion;
                        _tmpUpdateFirmwareversion = _cursor.getString(_cursorIndexOfUpdateFirmwareversion);
                        _item.setUpdateFirmwareversion(_tmpUpdateFirmwareversion);
                        final String _tmpUpdateFrimwareFilePath;
                        _tmpUpdateFrimwareFilePath = _cursor.getString(_cursorIndexOfUpdateFrimwareFilePath);
                        _item.setUpdateFrimwareFilePath(_tmpUpdateFrimwareFilePath);
                        final boolean _tmpIsTurnedOFF;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsTurnedOFF);
                        _tmpIsTurnedOFF = _tmp_7 != 0;
                        _item.setTurnedOFF(_tmpIsTurnedOFF);
                        final boolean _tmpIsBatteryLowNotified;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfIsBatteryLowNotified);
                        _tmpIsBatteryLowNotified = _tmp_8 != 0;
                        _item.setBatteryLowNotified(_tmpIsBatteryLowNotified);
                        final boolean _tmpIsBatteryCriticalNotified;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfIsBatteryCriticalNotified);
                        _tmpIsBatteryCriticalNotified = _tmp_9 != 0;
                        _item.setBatteryCriticalNotified(_tmpIsBatteryCriticalNotified);
                        final boolean _tmpIsBatteryExpiredNotified;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfIsBatteryExpiredNotified);
                        _tmpIsBatteryExpiredNotified = _tmp_10 != 0;
                        _item.setBatteryExpiredNotified(_tmpIsBatteryExpiredNotified);
                        final boolean _tmpIsOTANotified;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfIsOTANotified);
                        _tmpIsOTANotified = _tmp_11 != 0;
                        _item.setOTANotified(_tmpIsOTANotified);
                        final int _tmpBatteryNotificationID;
                        _tmpBatteryNotificationID = _cursor.getInt(_cursorIndexOfBatteryNotificationID);
                        _item.setBatteryNotificationID(_tmpBatteryNotificationID);
                        final int _tmpOTANotificationID;
                        _tmpOTANotificationID = _cursor.getInt(_cursorIndexOfOTANotificationID);
                        _item.setOTANotificationID(_tmpOTANotificationID);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final int _tmpIcon;
                        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
                        _item.setIcon(_tmpIcon);
                        final String _tmpCustomtIcon;
                        _tmpCustomtIcon = _cursor.getString(_cursorIndexOfCustomtIcon);
                        _item.setCustomtIcon(_tmpCustomtIcon);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final boolean _tmpIsAlertFreeZoneEnabled;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfIsAlertFreeZoneEnabled);
                        _tmpIsAlertFreeZoneEnabled = _tmp_12 != 0;
                        _item.setAlertFreeZoneEnabled(_tmpIsAlertFreeZoneEnabled);
                        final ArrayList<String> _tmpDisConnectedAddress;
                        final String _tmp_13;
                        _tmp_13 = _cursor.getString(_cursorIndexOfDisConnectedAddress);
                        // The stored string is decoded back to an ArrayList with the same
                        // converter instance the insert and update adapters use to encode it.
                        _tmpDisConnectedAddress = __converters.fromString(_tmp_13);
                        _item.setDisConnectedAddress(_tmpDisConnectedAddress);
                        final ArrayList<String> _tmpAlertFreeZones;
                        final String _tmp_14;
                        _tmp_14 = _cursor.getString(_cursorIndexOfAlertFreeZones);
                        _tmpAlertFreeZones = __converters.fromString(_tmp_14);
                        _item.setAlertFreeZones(_tmpAlertFreeZones);
                        _result.add(_item);
                    }
                    // The finished list is returned to RxRoom, which emits it to subscribers.
                    return _result;
                } finally {
                    // Closing here frees the cursor whether mapping finished or threw. The
                    // RoomSQLiteQuery itself is not released at this point.
                    _cursor.close();
                }
            }

            // The query object is returned to Room's pool only when this callable is
            // garbage-collected. It therefore stays usable for every re-run while the Flowable is
            // alive.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Reads all monitor rows once and emits them as a Single. Unlike getAll, later writes do not
     * produce new values. An empty table gives an empty list rather than an error.
     */
    @Override
    public Single<List<SafedomeMonitorData>> getAll_() {
        final String _sql = "SELECT * FROM safedome_monitor";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Single.fromCallable runs the query on each subscription, on whatever scheduler the
        // subscriber chooses, and never at the time getAll_ itself is called.
        return Single.fromCallable(new Callable<List<SafedomeMonitorData>>() {
            @Override
            public List<SafedomeMonitorData> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
                    final int _cursorIndexOfIsLinked = _cursor.getColumnIndexOrThrow("isLinked");
                    final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
                    final int _cursorIndexOfIsConnected = _cursor.getColumnIndexOrThrow("isConnected");
                    final int _cursorIndexOfIsLeftBehind = _cursor.getColumnIndexOrThrow("isLeftBehind");
                    final int _cursorIndexOfLeftBehindZoneName = _cursor.getColumnIndexOrThrow("leftBehindZoneName");
                    final int _cursorIndexOfLeftBehindZoneId = _cursor.getColumnIndexOrThrow("leftBehindZoneId");
                    final int _cursorIndexOfLeftBehindNotifyId = _cursor.getColumnIndexOrThrow("leftBehindNotifyId");
                    final int _cursorIndexOfIsInActiveZone = _cursor.getColumnIndexOrThrow("isInActiveZone");
                    final int _cursorIndexOfActiveZoneName = _cursor.getColumnIndexOrThrow("activeZoneName");
                    final int _cursorIndexOfActiveZoneId = _cursor.getColumnIndexOrThrow("activeZoneId");
                    final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
                    final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
                    final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
                    final int _cursorIndexOfDelay = _cursor.getColumnIndexOrThrow("delay");
                    final int _cursorIndexOfAlertTriggered = _cursor.getColumnIndexOrThrow("alertTriggered");
                    final int _cursorIndexOfAlertCause = _cursor.getColumnIndexOrThrow("alertCause");
                    final int _cursorIndexOfIsUpdateAvailable = _cursor.getColumnIndexOrThrow("isUpdateAvailable");
                    final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
                    final int _cursorIndexOfLastBatteryLevel = _cursor.getColumnIndexOrThrow("lastBatteryLevel");
                    final int _cursorIndexOfIsCharging = _cursor.getColumnIndexOrThrow("isCharging");
                    final int _cursorIndexOfPnpId = _cursor.getColumnIndexOrThrow("pnpId");
                    final int _cursorIndexOfFirmwareversion = _cursor.getColumnIndexOrThrow("firmwareversion");
                    final int _cursorIndexOfUpdateFirmwareversion = _cursor.getColumnIndexOrThrow("updateFirmwareversion");
                    final int _cursorIndexOfUpdateFrimwareFilePath = _cursor.getColumnIndexOrThrow("updateFrimwareFilePath");
                    final int _cursorIndexOfIsTurnedOFF = _cursor.getColumnIndexOrThrow("isTurnedOFF");
                    final int _cursorIndexOfIsBatteryLowNotified = _cursor.getColumnIndexOrThrow("isBatteryLowNotified");
                    final int _cursorIndexOfIsBatteryCriticalNotified = _cursor.getColumnIndexOrThrow("isBatteryCriticalNotified");
                    final int _cursorIndexOfIsBatteryExpiredNotified = _cursor.getColumnIndexOrThrow("isBatteryExpiredNotified");
                    final int _cursorIndexOfIsOTANotified = _cursor.getColumnIndexOrThrow("isOTANotified");
                    final int _cursorIndexOfBatteryNotificationID = _cursor.getColumnIndexOrThrow("batteryNotificationID");
                    final int _cursorIndexOfOTANotificationID = _cursor.getColumnIndexOrThrow("OTANotificationID");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
                    final int _cursorIndexOfCustomtIcon = _cursor.getColumnIndexOrThrow("customtIcon");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfIsAlertFreeZoneEnabled = _cursor.getColumnIndexOrThrow("isAlertFreeZoneEnabled");
                    final int _cursorIndexOfDisConnectedAddress = _cursor.getColumnIndexOrThrow("disConnectedAddress");
                    final int _cursorIndexOfAlertFreeZones = _cursor.getColumnIndexOrThrow("alertFreeZones");
                    // The same per-row mapping as getAll builds one entity per cursor row, so both
                    // methods return identically shaped lists for the same table contents.
                    final List<SafedomeMonitorData> _result = new ArrayList<SafedomeMonitorData>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SafedomeMonitorData _item;
                        _item = new SafedomeMonitorData();
                        final String _tmpMacAddress;
                        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                        _item.setMacAddress(_tmpMacAddress);
                        final boolean _tmpIsLinked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLinked);
                        _tmpIsLinked = _tmp != 0;
                        _item.setLinked(_tmpIsLinked);
                        final int _tmpState;
                        _tmpState = _cursor.getInt(_cursorIndexOfState);
                        _item.setState(_tmpState);
                        final boolean _tmpIsConnected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsConnected);
                        _tmpIsConnected = _tmp_1 != 0;
                        _item.setConnected(_tmpIsConnected);
                        final boolean _tmpIsLeftBehind;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLeftBehind);
                        _tmpIsLeftBehind = _tmp_2 != 0;
                        _item.setLeftBehind(_tmpIsLeftBehind);
                        final String _tmpLeftBehindZoneName;
                        _tmpLeftBehindZoneName = _cursor.getString(_cursorIndexOfLeftBehindZoneName);
                        _item.setLeftBehindZoneName(_tmpLeftBehindZoneName);
                        final String _tmpLeftBehindZoneId;
                        _tmpLeftBehindZoneId = _cursor.getString(_cursorIndexOfLeftBehindZoneId);
                        _item.setLeftBehindZoneId(_tmpLeftBehindZoneId);
                        final int _tmpLeftBehindNotifyId;
                        _tmpLeftBehindNotifyId = _cursor.getInt(_cursorIndexOfLeftBehindNotifyId);
                        _item.setLeftBehindNotifyId(_tmpLeftBehindNotifyId);
                        final boolean _tmpIsInActiveZone;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsInActiveZone);
                        _tmpIsInActiveZone = _tmp_3 != 0;
                        _item.setInActiveZone(_tmpIsInActiveZone);
                        final String _tmpActiveZoneName;
                        _tmpActiveZoneName = _cursor.getString(_cursorIndexOfActiveZoneName);
                        _item.setActiveZoneName(_tmpActiveZoneName);
                        final String _tmpActiveZoneId;
                        _tmpActiveZoneId = _cursor.getString(_cursorIndexOfActiveZoneId);
                        _item.setActiveZoneId(_tmpActiveZoneId);
                        final double _tmpLat;
                        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                        _item.setLat(_tmpLat);
                        final double _tmpLng;
                        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                        _item.setLng(_tmpLng);
                        final long _tmpTimeStamp;
                        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        _item.setTimeStamp(_tmpTimeStamp);
                        final long _tmpDelay;
                        _tmpDelay = _cursor.getLong(_cursorIndexOfDelay);
                        _item.setDelay(_tmpDelay);
                        final boolean _tmpAlertTriggered;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfAlertTriggered);
                        _tmpAlertTriggered = _tmp_4 != 0;
                        _item.setAlertTriggered(_tmpAlertTriggered);
                        final int _tmpAlertCause;
                        _tmpAlertCause = _cursor.getInt(_cursorIndexOfAlertCause);
                        _item.setAlertCause(_tmpAlertCause);
                        final boolean _tmpIsUpdateAvailable;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUpdateAvailable);
                        _tmpIsUpdateAvailable = _tmp_5 != 0;
                        _item.setUpdateAvailable(_tmpIsUpdateAvailable);
                        final int _tmpBatteryLevel;
                        _tmpBatteryLevel = _cursor.getInt(_cursorIndexOfBatteryLevel);
                        _item.setBatteryLevel(_tmpBatteryLevel);
                        final int _tmpLastBatteryLevel;
                        _tmpLastBatteryLevel = _cursor.getInt(_cursorIndexOfLastBatteryLevel);
                        _item.setLastBatteryLevel(_tmpLastBatteryLevel);
                        final boolean _tmpIsCharging;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCharging);
                        _tmpIsCharging = _tmp_6 != 0;
                        _item.setCharging(_tmpIsCharging);
                        final String _tmpPnpId;
                        _tmpPnpId = _cursor.getString(_cursorIndexOfPnpId);
                        _item.setPnpId(_tmpPnpId);
                        final String _tmpFirmwareversion;
                        _tmpFirmwareversion = _cursor.getString(_cursorIndexOfFirmwareversion);
                        _item.setFirmwareversion(_tmpFirmwareversion);
                        final String _tmpUpdateFirmwareversion;
                        _tmpUpdateFirmwareversion = _cursor.getString(_cursorIndexOfUpdateFirmwareversion);
                        _item.setUpdateFirmwareversion(_tmpUpdateFirmwareversion);
                        final String _tmpUpdateFrimwareFilePath;
                        _tmpUpdateFrimwareFilePath = _cursor.getString(_cursorIndexOfUpdateFrimwareFilePath);
                        _item.setUpdateFrimwareFilePath(_tmpUpdateFrimwareFilePath);
                        final boolean _tmpIsTurnedOFF;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsTurnedOFF);
                        _tmpIsTurnedOFF = _tmp_7 != 0;
                        _item.setTurnedOFF(_tmpIsTurnedOFF);
                        final boolean _tmpIsBatteryLowNotified;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfIsBatteryLowNotified);
                        _tmpIsBatteryLowNotified = _tmp_8 != 0;
                        _item.setBatteryLowNotified(_tmpIsBatteryLowNotified);
                        final boolean _tmpIsBatteryCriticalNotified;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfIsBatteryCriticalNotified);
                        _tmpIsBatteryCriticalNotified = _tmp_9 != 0;
                        _item.setBatteryCriticalNotified(_tmpIsBatteryCriticalNotified);
                        final boolean _tmpIsBatteryExpiredNotified;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfIsBatteryExpiredNotified);
                        _tmpIsBatteryExpiredNotified = _tmp_10 != 0;
                        _item.setBatteryExpiredNotified(_tmpIsBatteryExpiredNotified);
                        final boolean _tmpIsOTANotified;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfIsOTANotified);
                        _tmpIsOTANotified = _tmp_11 != 0;
                        _item.setOTANotified(_tmpIsOTANotified);
                        final int _tmpBatteryNotificationID;
                        _tmpBatteryNotificationID = _cursor.getInt(_cursorIndexOfBatteryNotificationID);
                        _item.setBatteryNotificationID(_tmpBatteryNotificationID);
                        final int _tmpOTANotificationID;
                        _tmpOTANotificationID = _cursor.getInt(_cursorIndexOfOTANotificationID);
                        _item.setOTANotificationID(_tmpOTANotificationID);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final int _tmpIcon;
                        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
                        _item.setIcon(_tmpIcon);
                        final String _tmpCustomtIcon;
                        _tmpCustomtIcon = _cursor.getString(_cursorIndexOfCustomtIcon);
                        _item.setCustomtIcon(_tmpCustomtIcon);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final boolean _tmpIsAlertFreeZoneEnabled;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfIsAlertFreeZoneEnabled);
                        _tmpIsAlertFreeZoneEnabled = _tmp_12 != 0;
                        _item.setAlertFreeZoneEnabled(_tmpIsAlertFreeZoneEnabled);
                        final ArrayList<String> _tmpDisConnectedAddress;
                        final String _tmp_13;
                        _tmp_13 = _cursor.getString(_cursorIndexOfDisConnectedAddress);
                        _tmpDisConnectedAddress = __converters.fromString(_tmp_13);
                        _item.setDisConnectedAddress(_tmpDisConnectedAddress);
                        final ArrayList<String> _tmpAlertFreeZones;
                        final String _tmp_14;
                        _tmp_14 = _cursor.getString(_cursorIndexOfAlertFreeZones);
                        _tmpAlertFreeZones = __converters.fromString(_tmp_14);
                        _item.setAlertFreeZones(_tmpAlertFreeZones);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after each subscription's run, including when mapping
                    // fails.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Loads exactly one monitor by macAddress as a Single. When no row matches, the Single fails
     * with EmptyResultSetException instead of emitting null, so callers must handle that error
     * case.
     */
    @Override
    public Single<SafedomeMonitorData> fetchMonitor(String macAddress) {
        final String _sql = "SELECT * FROM safedome_monitor WHERE macAddress = ?";
        // One parameter slot is reserved. It is bound immediately, so the key is fixed when
        // fetchMonitor is called, not when the Single is subscribed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds NULL, which matches no row under SQL comparison rules. Subscribing then
        // fails with EmptyResultSetException.
        if (macAddress == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, macAddress);
        }
        return Single.fromCallable(new Callable<SafedomeMonitorData>() {
            @Override
            public SafedomeMonitorData call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
                    final int _cursorIndexOfIsLinked = _cursor.getColumnIndexOrThrow("isLinked");
                    final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
                    final int _cursorIndexOfIsConnected = _cursor.getColumnIndexOrThrow("isConnected");
                    final int _cursorIndexOfIsLeftBehind = _cursor.getColumnIndexOrThrow("isLeftBehind");
                    final int _cursorIndexOfLeftBehindZoneName = _cursor.getColumnIndexOrThrow("leftBehindZoneName");
                    final int _cursorIndexOfLeftBehindZoneId = _cursor.getColumnIndexOrThrow("leftBehindZoneId");
                    final int _cursorIndexOfLeftBehindNotifyId = _cursor.getColumnIndexOrThrow("leftBehindNotifyId");
                    final int _cursorIndexOfIsInActiveZone = _cursor.getColumnIndexOrThrow("isInActiveZone");
                    final int _cursorIndexOfActiveZoneName = _cursor.getColumnIndexOrThrow("activeZoneName");
                    final int _cursorIndexOfActiveZoneId = _cursor.getColumnIndexOrThrow("activeZoneId");
                    final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
                    final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
                    final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
                    final int _cursorIndexOfDelay = _cursor.getColumnIndexOrThrow("delay");
                    final int _cursorIndexOfAlertTriggered = _cursor.getColumnIndexOrThrow("alertTriggered");
                    final int _cursorIndexOfAlertCause = _cursor.getColumnIndexOrThrow("alertCause");
                    final int _cursorIndexOfIsUpdateAvailable = _cursor.getColumnIndexOrThrow("isUpdateAvailable");
                    final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
                    final int _cursorIndexOfLastBatteryLevel = _cursor.getColumnIndexOrThrow("lastBatteryLevel");
                    final int _cursorIndexOfIsCharging = _cursor.getColumnIndexOrThrow("isCharging");
                    final int _cursorIndexOfPnpId = _cursor.getColumnIndexOrThrow("pnpId");
                    final int _cursorIndexOfFirmwareversion = _cursor.getColumnIndexOrThrow("firmwareversion");
                    final int _cursorIndexOfUpdateFirmwareversion = _cursor.getColumnIndexOrThrow("updateFirmwareversion");
                    final int _cursorIndexOfUpdateFrimwareFilePath = _cursor.getColumnIndexOrThrow("updateFrimwareFilePath");
                    final int _cursorIndexOfIsTurnedOFF = _cursor.getColumnIndexOrThrow("isTurnedOFF");
                    final int _cursorIndexOfIsBatteryLowNotified = _cursor.getColumnIndexOrThrow("isBatteryLowNotified");
                    final int _cursorIndexOfIsBatteryCriticalNotified = _cursor.getColumnIndexOrThrow("isBatteryCriticalNotified");
                    final int _cursorIndexOfIsBatteryExpiredNotified = _cursor.getColumnIndexOrThrow("isBatteryExpiredNotified");
                    final int _cursorIndexOfIsOTANotified = _cursor.getColumnIndexOrThrow("isOTANotified");
                    final int _cursorIndexOfBatteryNotificationID = _cursor.getColumnIndexOrThrow("batteryNotificationID");
                    final int _cursorIndexOfOTANotificationID = _cursor.getColumnIndexOrThrow("OTANotificationID");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
                    final int _cursorIndexOfCustomtIcon = _cursor.getColumnIndexOrThrow("customtIcon");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfIsAlertFreeZoneEnabled = _cursor.getColumnIndexOrThrow("isAlertFreeZoneEnabled");
                    final int _cursorIndexOfDisConnectedAddress = _cursor.getColumnIndexOrThrow("disConnectedAddress");
                    final int _cursorIndexOfAlertFreeZones = _cursor.getColumnIndexOrThrow("alertFreeZones");
                    final SafedomeMonitorData _result;
                    // Only the first row is mapped. If more than one row shared the key, the rest
                    // would be ignored.
                    if (_cursor.moveToFirst()) {
                        _result = new SafedomeMonitorData();
                        final String _tmpMacAddress;
                        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                        _result.setMacAddress(_tmpMacAddress);
                        final boolean _tmpIsLinked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLinked);
                        _tmpIsLinked = _tmp != 0;
                        _result.setLinked(_tmpIsLinked);
                        final int _tmpState;
                        _tmpState = _cursor.getInt(_cursorIndexOfState);
                        _result.setState(_tmpState);
                        final boolean _tmpIsConnected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsConnected);
                        _tmpIsConnected = _tmp_1 != 0;
                        _result.setConnected(_tmpIsConnected);
                        final boolean _tmpIsLeftBehind;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLeftBehind);
                        _tmpIsLeftBehind = _tmp_2 != 0;
                        _result.setLeftBehind(_tmpIsLeftBehind);
                        final String _tmpLeftBehindZoneName;
                        _tmpLeftBehindZoneName = _cursor.getString(_cursorIndexOfLeftBehindZoneName);
                        _result.setLeftBehindZoneName(_tmpLeftBehindZoneName);
                        final String _tmpLeftBehindZoneId;
                        _tmpLeftBehindZoneId = _cursor.getString(_cursorIndexOfLeftBehindZoneId);
                        _result.setLeftBehindZoneId(_tmpLeftBehindZoneId);
                        final int _tmpLeftBehindNotifyId;
                        _tmpLeftBehindNotifyId = _cursor.getInt(_cursorIndexOfLeftBehindNotifyId);
                        _result.setLeftBehindNotifyId(_tmpLeftBehindNotifyId);
                        final boolean _tmpIsInActiveZone;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsInActiveZone);
                        _tmpIsInActiveZone = _tmp_3 != 0;
                        _result.setInActiveZone(_tmpIsInActiveZone);
                        final String _tmpActiveZoneName;
                        _tmpActiveZoneName = _cursor.getString(_cursorIndexOfActiveZoneName);
                        _result.setActiveZoneName(_tmpActiveZoneName);
                        final String _tmpActiveZoneId;
                        _tmpActiveZoneId = _cursor.getString(_cursorIndexOfActiveZoneId);
                        _result.setActiveZoneId(_tmpActiveZoneId);
                        final double _tmpLat;
                        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                        _result.setLat(_tmpLat);
                        final double _tmpLng;
                        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                        _result.setLng(_tmpLng);
                        final long _tmpTimeStamp;
                        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        _result.setTimeStamp(_tmpTimeStamp);
                        final long _tmpDelay;
                        _tmpDelay = _cursor.getLong(_cursorIndexOfDelay);
                        _result.setDelay(_tmpDelay);
                        final boolean _tmpAlertTriggered;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfAlertTriggered);
                        _tmpAlertTriggered = _tmp_4 != 0;
                        _result.setAlertTriggered(_tmpAlertTriggered);
                        final int _tmpAlertCause;
                        _tmpAlertCause = _cursor.getInt(_cursorIndexOfAlertCause);
                        _result.setAlertCause(_tmpAlertCause);
                        final boolean _tmpIsUpdateAvailable;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUpdateAvailable);
                        _tmpIsUpdateAvailable = _tmp_5 != 0;
                        _result.setUpdateAvailable(_tmpIsUpdateAvailable);
                        final int _tmpBatteryLevel;
                        _tmpBatteryLevel = _cursor.getInt(_cursorIndexOfBatteryLevel);
                        _result.setBatteryLevel(_tmpBatteryLevel);
                        final int _tmpLastBatteryLevel;
                        _tmpLastBatteryLevel = _cursor.getInt(_cursorIndexOfLastBatteryLevel);
                        _result.setLastBatteryLevel(_tmpLastBatteryLevel);
                        final boolean _tmpIsCharging;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCharging);
                        _tmpIsCharging = _tmp_6 != 0;
                        _result.setCharging(_tmpIsCharging);
                        final String _tmpPnpId;
                        _tmpPnpId = _cursor.getString(_cursorIndexOfPnpId);
                        _result.setPnpId(_tmpPnpId);
                        final String _tmpFirmwareversion;
                        _tmpFirmwareversion = _cursor.getString(_cursorIndexOfFirmwareversion);
                        _result.setFirmwareversion(_tmpFirmwareversion);
                        final String _tmpUpdateFirmwareversion;
                        _tmpUpdateFirmwareversion = _cursor.getString(_cursorIndexOfUpdateFirmwareversion);
                        _result.setUpdateFirmwareversion(_tmpUpdateFirmwareversion);
                        final String _tmpUpdateFrimwareFilePath;
                        _tmpUpdateFrimwareFilePath = _cursor.getString(_cursorIndexOfUpdateFrimwareFilePath);
                        _result.setUpdateFrimwareFilePath(_tmpUpdateFrimwareFilePath);
                        final boolean _tmpIsTurnedOFF;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsTurnedOFF);
                        _tmpIsTurnedOFF = _tmp_7 != 0;
                        _result.setTurnedOFF(_tmpIsTurnedOFF);
                        final boolean _tmpIsBatteryLowNotified;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfIsBatteryLowNotified);
                        _tmpIsBatteryLowNotified = _tmp_8 != 0;
                        _result.setBatteryLowNotified(_tmpIsBatteryLowNotified);
                        final boolean _tmpIsBatteryCriticalNotified;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfIsBatteryCriticalNotified);
                        _tmpIsBatteryCriticalNotified = _tmp_9 != 0;
                        _result.setBatteryCriticalNotified(_tmpIsBatteryCriticalNotified);
                        final boolean _tmpIsBatteryExpiredNotified;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfIsBatteryExpiredNotified);
                        _tmpIsBatteryExpiredNotified = _tmp_10 != 0;
                        _result.setBatteryExpiredNotified(_tmpIsBatteryExpiredNotified);
                        final boolean _tmpIsOTANotified;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfIsOTANotified);
                        _tmpIsOTANotified = _tmp_11 != 0;
                        _result.setOTANotified(_tmpIsOTANotified);
                        final int _tmpBatteryNotificationID;
                        _tmpBatteryNotificationID = _cursor.getInt(_cursorIndexOfBatteryNotificationID);
                        _result.setBatteryNotificationID(_tmpBatteryNotificationID);
                        final int _tmpOTANotificationID;
                        _tmpOTANotificationID = _cursor.getInt(_cursorIndexOfOTANotificationID);
                        _result.setOTANotificationID(_tmpOTANotificationID);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.setName(_tmpName);
                        final int _tmpIcon;
                        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
                        _result.setIcon(_tmpIcon);
                        final String _tmpCustomtIcon;
                        _tmpCustomtIcon = _cursor.getString(_cursorIndexOfCustomtIcon);
                        _result.setCustomtIcon(_tmpCustomtIcon);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _result.setType(_tmpType);
                        final boolean _tmpIsAlertFreeZoneEnabled;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfIsAlertFreeZoneEnabled);
                        _tmpIsAlertFreeZoneEnabled = _tmp_12 != 0;
                        _result.setAlertFreeZoneEnabled(_tmpIsAlertFreeZoneEnabled);
                        final ArrayList<String> _tmpDisConnectedAddress;
                        final String _tmp_13;
                        _tmp_13 = _cursor.getString(_cursorIndexOfDisConnectedAddress);
                        _tmpDisConnectedAddress = __converters.fromString(_tmp_13);
                        _result.setDisConnectedAddress(_tmpDisConnectedAddress);
                        final ArrayList<String> _tmpAlertFreeZones;
                        final String _tmp_14;
                        _tmp_14 = _cursor.getString(_cursorIndexOfAlertFreeZones);
                        _tmpAlertFreeZones = __converters.fromString(_tmp_14);
                        _result.setAlertFreeZones(_tmpAlertFreeZones);
                    } else {
                        // With no rows, _result is set to null so the check below can turn the
                        // empty case into an exception.
                        _result = null;
                    }
                    // RxJava Single cannot emit null, so an empty result is reported as an
                    // EmptyResultSetException whose message includes the SQL text.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // The cursor is closed both after a successful mapping and after the
                    // empty-result exception is thrown.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The bound query returns to Room's pool only after this callable is collected, so
                // repeated subscriptions still run against the same key.
                _statement.release();
            }
        });
    }

    /**
     * Streams the monitors whose macAddress is any of the given ids, re-querying whenever the
     * table changes. Ids with no matching row are left out, and a row appears once even if its id
     * is passed twice.
     */
    @Override
    public Flowable<List<SafedomeMonitorData>> loadAllByIds(String... ids) {
        // The SQL is built per call because the number of placeholders depends on how many ids are
        // passed.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM safedome_monitor WHERE macAddress IN (");
        final int _inputSize = ids.length;
        // appendPlaceholders writes one comma-separated question mark per id. With three ids, the
        // SQL becomes `... IN (?,?,?)`.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of ids because the query has no other parameters.
        // For example, five ids give five bound slots.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound at positions 1, 2, 3 and so on, in array order. A null id binds NULL,
        // which matches no row.
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The ids are bound once, before the Flowable is returned. Every re-emission after a table
        // change uses the same ids.
        return RxRoom.createFlowable(__db, new String[]{"safedome_monitor"}, new Callable<List<SafedomeMonitorData>>() {
            @Override
            public List<SafedomeMonitorData> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
                    final int _cursorIndexOfIsLinked = _cursor.getColumnIndexOrThrow("isLinked");
                    final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
                    final int _cursorIndexOfIsConnected = _cursor.getColumnIndexOrThrow("isConnected");
                    final int _cursorIndexOfIsLeftBehind = _cursor.getColumnIndexOrThrow("isLeftBehind");
                    final int _cursorIndexOfLeftBehindZoneName = _cursor.getColumnIndexOrThrow("leftBehindZoneName");
                    final int _cursorIndexOfLeftBehindZoneId = _cursor.getColumnIndexOrThrow("leftBehindZoneId");
                    final int _cursorIndexOfLeftBehindNotifyId = _cursor.getColumnIndexOrThrow("leftBehindNotifyId");
                    final int _cursorIndexOfIsInActiveZone = _cursor.getColumnIndexOrThrow("isInActiveZone");
                    final int _cursorIndexOfActiveZoneName = _cursor.getColumnIndexOrThrow("activeZoneName");
                    final int _cursorIndexOfActiveZoneId = _cursor.getColumnIndexOrThrow("activeZoneId");
                    final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
                    final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
                    final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
                    final int _cursorIndexOfDelay = _cursor.getColumnIndexOrThrow("delay");
                    final int _cursorIndexOfAlertTriggered = _cursor.getColumnIndexOrThrow("alertTriggered");
                    final int _cursorIndexOfAlertCause = _cursor.getColumnIndexOrThrow("alertCause");
                    final int _cursorIndexOfIsUpdateAvailable = _cursor.getColumnIndexOrThrow("isUpdateAvailable");
                    final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
                    final int _cursorIndexOfLastBatteryLevel = _cursor.getColumnIndexOrThrow("lastBatteryLevel");
                    final int _cursorIndexOfIsCharging = _cursor.getColumnIndexOrThrow("isCharging");
                    final int _cursorIndexOfPnpId = _cursor.getColumnIndexOrThrow("pnpId");
                    final int _cursorIndexOfFirmwareversion = _cursor.getColumnIndexOrThrow("firmwareversion");
                    final int _cursorIndexOfUpdateFirmwareversion = _cursor.getColumnIndexOrThrow("updateFirmwareversion");
                    final int _cursorIndexOfUpdateFrimwareFilePath = _cursor.getColumnIndexOrThrow("updateFrimwareFilePath");
                    final int _cursorIndexOfIsTurnedOFF = _cursor.getColumnIndexOrThrow("isTurnedOFF");
                    final int _cursorIndexOfIsBatteryLowNotified = _cursor.getColumnIndexOrThrow("isBatteryLowNotified");
                    final int _cursorIndexOfIsBatteryCriticalNotified = _cursor.getColumnIndexOrThrow("isBatteryCriticalNotified");
                    final int _cursorIndexOfIsBatteryExpiredNotified = _cursor.getColumnIndexOrThrow("isBatteryExpiredNotified");
                    final int _cursorIndexOfIsOTANotified = _cursor.getColumnIndexOrThrow("isOTANotified");
                    final int _cursorIndexOfBatteryNotificationID = _cursor.getColumnIndexOrThrow("batteryNotificationID");
                    final int _cursorIndexOfOTANotificationID = _cursor.getColumnIndexOrThrow("OTANotificationID");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
                    final int _cursorIndexOfCustomtIcon = _cursor.getColumnIndexOrThrow("customtIcon");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfIsAlertFreeZoneEnabled = _cursor.getColumnIndexOrThrow("isAlertFreeZoneEnabled");
                    final int _cursorIndexOfDisConnectedAddress = _cursor.getColumnIndexOrThrow("disConnectedAddress");
                    final int _cursorIndexOfAlertFreeZones = _cursor.getColumnIndexOrThrow("alertFreeZones");
                    final List<SafedomeMonitorData> _result = new ArrayList<SafedomeMonitorData>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        // The loop variable is named _item_1 because _item is already used by the
                        // binding loop above in the same method.
                        final SafedomeMonitorData _item_1;
                        _item_1 = new SafedomeMonitorData();
                        final String _tmpMacAddress;
                        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                        _item_1.setMacAddress(_tmpMacAddress);
                        final boolean _tmpIsLinked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLinked);
                        _tmpIsLinked = _tmp != 0;
                        _item_1.setLinked(_tmpIsLinked);
                        final int _tmpState;
                        _tmpState = _cursor.getInt(_cursorIndexOfState);
                        _item_1.setState(_tmpState);
                        final boolean _tmpIsConnected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsConnected);
                        _tmpIsConnected = _tmp_1 != 0;
                        _item_1.setConnected(_tmpIsConnected);
                        final boolean _tmpIsLeftBehind;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLeftBehind);
                        _tmpIsLeftBehind = _tmp_2 != 0;
                        _item_1.setLeftBehind(_tmpIsLeftBehind);
                        final String _tmpLeftBehindZoneName;
                        _tmpLeftBehindZoneName = _cursor.getString(_cursorIndexOfLeftBehindZoneName);
                        _item_1.setLeftBehindZoneName(_tmpLeftBehindZoneName);
                        final String _tmpLeftBehindZoneId;
                        _tmpLeftBehindZoneId = _cursor.getString(_cursorIndexOfLeftBehindZoneId);
                        _item_1.setLeftBehindZoneId(_tmpLeftBehindZoneId);
                        final int _tmpLeftBehindNotifyId;
                        _tmpLeftBehindNotifyId = _cursor.getInt(_cursorIndexOfLeftBehindNotifyId);
                        _item_1.setLeftBehindNotifyId(_tmpLeftBehindNotifyId);
                        final boolean _tmpIsInActiveZone;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsInActiveZone);
                        _tmpIsInActiveZone = _tmp_3 != 0;
                        _item_1.setInActiveZone(_tmpIsInActiveZone);
                        final String _tmpActiveZoneName;
                        _tmpActiveZoneName = _cursor.getString(_cursorIndexOfActiveZoneName);
                        _item_1.setActiveZoneName(_tmpActiveZoneName);
                        final String _tmpActiveZoneId;
                        _tmpActiveZoneId = _cursor.getString(_cursorIndexOfActiveZoneId);
                        _item_1.setActiveZoneId(_tmpActiveZoneId);
                        final double _tmpLat;
                        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                        _item_1.setLat(_tmpLat);
                        final double _tmpLng;
                        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                        _item_1.setLng(_tmpLng);
                        final long _tmpTimeStamp;
                        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        _item_1.setTimeStamp(_tmpTimeStamp);
                        final long _tmpDelay;
                        _tmpDelay = _cursor.getLong(_cursorIndexOfDelay);
                        _item_1.setDelay(_tmpDelay);
                        final boolean _tmpAlertTriggered;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfAlertTriggered);
                        _tmpAlertTriggered = _tmp_4 != 0;
                        _item_1.setAlertTriggered(_tmpAlertTriggered);
                        final int _tmpAlertCause;
                        _tmpAlertCause = _cursor.getInt(_cursorIndexOfAlertCause);
                        _item_1.setAlertCause(_tmpAlertCause);
                        final boolean _tmpIsUpdateAvailable;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUpdateAvailable);
                        _tmpIsUpdateAvailable = _tmp_5 != 0;
                        _item_1.setUpdateAvailable(_tmpIsUpdateAvailable);
                        final int _tmpBatteryLevel;
                        _tmpBatteryLevel = _cursor.getInt(_cursorIndexOfBatteryLevel);
                        _item_1.setBatteryLevel(_tmpBatteryLevel);
                        final int _tmpLastBatteryLevel;
                        _tmpLastBatteryLevel = _cursor.getInt(_cursorIndexOfLastBatteryLevel);
                        _item_1.setLastBatteryLevel(_tmpLastBatteryLevel);
                        final boolean _tmpIsCharging;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCharging);
                        _tmpIsCharging = _tmp_6 != 0;
                        _item_1.setCharging(_tmpIsCharging);
                        final String _tmpPnpId;
                        _tmpPnpId = _cursor.getString(_cursorIndexOfPnpId);
                        _item_1.setPnpId(_tmpPnpId);
                        final String _tmpFirmwareversion;
                        _tmpFirmwareversion = _cursor.getString(_cursorIndexOfFirmwareversion);
                        _item_1.setFirmwareversion(_tmpFirmwareversion);
                        final String _tmpUpdateFirmwareversion;
                        _tmpUpdateFirmwareversion = _cursor.getString(_cursorIndexOfUpdateFirmwareversion);
                        _item_1.setUpdateFirmwareversion(_tmpUpdateFirmwareversion);
                        final String _tmpUpdateFrimwareFilePath;
                        _tmpUpdateFrimwareFilePath = _cursor.getString(_cursorIndexOfUpdateFrimwareFilePath);
                        _item_1.setUpdateFrimwareFilePath(_tmpUpdateFrimwareFilePath);
                        final boolean _tmpIsTurnedOFF;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsTurnedOFF);
                        _tmpIsTurnedOFF = _tmp_7 != 0;
                        _item_1.setTurnedOFF(_tmpIsTurnedOFF);
                        final boolean _tmpIsBatteryLowNotified;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfIsBatteryLowNotified);
                        _tmpIsBatteryLowNotified = _tmp_8 != 0;
                        _item_1.setBatteryLowNotified(_tmpIsBatteryLowNotified);
                        final boolean _tmpIsBatteryCriticalNotified;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfIsBatteryCriticalNotified);
                        _tmpIsBatteryCriticalNotified = _tmp_9 != 0;
                        _item_1.setBatteryCriticalNotified(_tmpIsBatteryCriticalNotified);
                        final boolean _tmpIsBatteryExpiredNotified;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfIsBatteryExpiredNotified);
                        _tmpIsBatteryExpiredNotified = _tmp_10 != 0;
                        _item_1.setBatteryExpiredNotified(_tmpIsBatteryExpiredNotified);
                        final boolean _tmpIsOTANotified;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfIsOTANotified);
                        _tmpIsOTANotified = _tmp_11 != 0;
                        _item_1.setOTANotified(_tmpIsOTANotified);
                        final int _tmpBatteryNotificationID;
                        _tmpBatteryNotificationID = _cursor.getInt(_cursorIndexOfBatteryNotificationID);
                        _item_1.setBatteryNotificationID(_tmpBatteryNotificationID);
                        final int _tmpOTANotificationID;
                        _tmpOTANotificationID = _cursor.getInt(_cursorIndexOfOTANotificationID);
                        _item_1.setOTANotificationID(_tmpOTANotificationID);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item_1.setName(_tmpName);
                        final int _tmpIcon;
                        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
                        _item_1.setIcon(_tmpIcon);
                        final String _tmpCustomtIcon;
                        _tmpCustomtIcon = _cursor.getString(_cursorIndexOfCustomtIcon);
                        _item_1.setCustomtIcon(_tmpCustomtIcon);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item_1.setType(_tmpType);
                        final boolean _tmpIsAlertFreeZoneEnabled;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfIsAlertFreeZoneEnabled);
                        _tmpIsAlertFreeZoneEnabled = _tmp_12 != 0;
                        _item_1.setAlertFreeZoneEnabled(_tmpIsAlertFreeZoneEnabled);
                        final ArrayList<String> _tmpDisConnectedAddress;
                        final String _tmp_13;
                        _tmp_13 = _cursor.getString(_cursorIndexOfDisConnectedAddress);
                        _tmpDisConnectedAddress = __converters.fromString(_tmp_13);
                        _item_1.setDisConnectedAddress(_tmpDisConnectedAddress);
                        final ArrayList<String> _tmpAlertFreeZones;
                        final String _tmp_14;
                        _tmp_14 = _cursor.getString(_cursorIndexOfAlertFreeZones);
                        _tmpAlertFreeZones = __converters.fromString(_tmp_14);
                        _item_1.setAlertFreeZones(_tmpAlertFreeZones);
                        _result.add(_item_1);
                    }
                    // The rows come back in the order SQLite returns them, which need not follow
                    // the order of the ids argument.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // As with the other streams, the bound query is released only when this callable
                // is collected.
                _statement.release();
            }
        });
    }

    /**
     * A fresh statement is compiled on every call instead of using a shared one, and it is closed
     * once it has run. Binding happens before the transaction starts.
     */
    @Override
    public void updateAlertFreeZones(String macAddress, List<String> alertFreeZones) {
        // The SQL text is assembled with a StringBuilder, but it always ends up as `UPDATE
        // safedome_monitor SET alertFreeZones = ? WHERE macAddress =?` with two parameters.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE safedome_monitor SET alertFreeZones = ");
        // The list is copied into a new ArrayList because the converter takes an ArrayList. A null
        // alertFreeZones makes this copy throw NullPointerException before any statement is
        // compiled or any transaction is opened.
        final String _tmp = __converters.fromArrayList(new ArrayList<String>(alertFreeZones));
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE macAddress =");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // compileStatement makes a statement owned by this call alone. It is bound and executed
        // once, then closed in the finally block below.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // The zones are bound at position 1 as one string, in the same converter format the
        // readers expect. A null converted value binds NULL.
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        // the mac address follows the list value
        _argIndex = 2;
        if (macAddress == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, macAddress);
        }
        // The transaction covers only the execution. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and the update is rolled back.
        __db.beginTransaction();
        try {
            // A macAddress with no row updates nothing and commits without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is closed after endTransaction. An IOException from close is
            // swallowed, so it cannot replace an exception already propagating from the try block.
            try {
                _stmt.close();
            } catch (IOException ignored) {
            }
        }
    }
}
