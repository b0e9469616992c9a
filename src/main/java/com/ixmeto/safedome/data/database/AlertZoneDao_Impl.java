/*
 * Maps AlertZone objects to rows of alert_zones and back. The constructor builds the insertion,
 * deletion and update adapters and two shared delete statements, all against the one RoomDatabase.
 * bindZone fills the ten columns for both insert and update. readZones turns a cursor into
 * AlertZone objects for all three readers. Each write wraps its work in beginTransaction,
 * setTransactionSuccessful and endTransaction. Shared statements are acquired before the
 * transaction and released after it ends.
 */
package com.ixmeto.safedome.data.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.ixmeto.safedome.data.database.model.AlertZone;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes the alert_zones table that SafedomeDatabase_Impl creates, one row per zone,
 * identified by id. Written in the form of the generated MonitorDao_Impl: every write runs in its
 * own transaction, the Flowable readers re-emit whenever alert_zones changes, and the Single
 * reader runs its query once per subscription.
 */
@SuppressWarnings("unchecked")
public class AlertZoneDao_Impl implements AlertZoneDao {
    /**
     * The database that every adapter, shared statement and transaction in this class is created
     * on.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfAlertZone;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAlertZone;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfAlertZone;
    /**
     * Shared statements are compiled once and reused through acquire and release. The delete
     * methods release them in finally, so a failed call still returns the statement for reuse.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AlertZoneDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Insert binding is delegated to bindZone, so the column order in this query and in
        // bindZone must match.
        this.__insertionAdapterOfAlertZone = new EntityInsertionAdapter<AlertZone>(__db) {
            @Override
            public String createQuery() {
                // Plain INSERT (ABORT), as AlertZoneDao.insertAll declares: a duplicate id fails.
                return "INSERT OR ABORT INTO `alert_zones`(`id`,`name`,`color`,`bgDrawable`,`latitude`,`longitude`,`radius`,`address_line1`,`address_line2`,`address_complete`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlertZone value) {
                bindZone(stmt, value);
            }
        };
        // Deletion matches on id only, bound as placeholder 1. A null id is bound as NULL, which
        // matches no row under the = comparison.
        this.__deletionAdapterOfAlertZone = new EntityDeletionOrUpdateAdapter<AlertZone>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `alert_zones` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlertZone value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        // Update adapter used by updateAll. Its bind fills the SET list through bindZone and then
        // the WHERE key.
        this.__updateAdapterOfAlertZone = new EntityDeletionOrUpdateAdapter<AlertZone>(__db) {
            @Override
            public String createQuery() {
                // Ten placeholders for the SET list and an eleventh for the WHERE key.
                return "UPDATE OR REPLACE `alert_zones` SET `id` = ?,`name` = ?,`color` = ?,`bgDrawable` = ?,`latitude` = ?,`longitude` = ?,`radius` = ?,`address_line1` = ?,`address_line2` = ?,`address_complete` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlertZone value) {
                // Positions 1 to 10 come from bindZone, and the same id is bound again at 11.
                // Because SET id and WHERE id get one value, the row keeps its key and only its
                // other nine columns are rewritten.
                bindZone(stmt, value);
                if (value.getId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getId());
                }
            }
        };
        // Backs delete(String): removes a row by a bare id without needing an AlertZone.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM alert_zones WHERE id = ?";
                return _query;
            }
        };
        // Backs the no-argument deleteAll(), which empties the table.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM alert_zones";
                return _query;
            }
        };
    }

    /**
     * Binds the ten columns in the order of the insert and update queries, positions 1 to 10.
     */
    private static void bindZone(SupportSQLiteStatement stmt, AlertZone value) {
        // Nullable String columns get an explicit bindNull, whereas the numeric columns are bound
        // straight from their getters.
        if (value.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getName());
        }
        // color and bgDrawable are bound as integers, and latitude, longitude and radius as
        // doubles. readZones reads them back with getInt and getDouble to match.
        stmt.bindLong(3, value.getColor());
        stmt.bindLong(4, value.getBgDrawable());
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        stmt.bindDouble(7, value.getRadius());
        if (value.getAddressLine1() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getAddressLine1());
        }
        if (value.getAddressLine2() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getAddressLine2());
        }
        if (value.getAddressComplete() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getAddressComplete());
        }
    }

    /**
     * All zones are inserted in one transaction, so if one insert fails none are kept.
     */
    @Override
    public void insertAll(AlertZone... zones) {
        // setTransactionSuccessful is reached only if every insert returns without throwing.
        // Otherwise endTransaction in finally ends the transaction without marking it successful.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAlertZone.insert(zones);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(AlertZone... zones) {
        __db.beginTransaction();
        try {
            // handleMultiple runs the id-only delete once per zone, all within this one
            // transaction.
            __deletionAdapterOfAlertZone.handleMultiple(zones);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same as the varargs overload, for callers that hold a List.
     */
    @Override
    public void deleteAll(List<AlertZone> zones) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfAlertZone.handleMultiple(zones);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateAll(AlertZone... zones) {
        __db.beginTransaction();
        try {
            // Each zone is rewritten by its id within one transaction. A zone whose id has no row
            // changes nothing.
            __updateAdapterOfAlertZone.handleMultiple(zones);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(String zoneid) {
        // The statement is acquired outside the try, so release in finally runs only for a
        // statement that was actually acquired.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        __db.beginTransaction();
        try {
            // A null zoneid binds NULL, which deletes nothing because = never matches NULL.
            if (zoneid == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, zoneid);
            }
            // The returned row count is discarded, so deleting an id that does not exist completes
            // without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction, so the statement is returned to the shared pool
            // only once the transaction has finished.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Unlike the two overloads above, which remove only the given zones, this removes
            // every row.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Runs the query once per subscription and does not watch for changes.
     */
    @Override
    public Single<List<AlertZone>> getAll_() {
        // The statement is acquired when getAll_ is called, not when the Single is subscribed to.
        // Every subscription reuses that statement.
        final String _sql = "SELECT * FROM alert_zones";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<AlertZone>>() {
            @Override
            public List<AlertZone> call() throws Exception {
                return readZones(__db.query(_statement));
            }

            @Override
            protected void finalize() {
                // The statement is released only when the Callable is finalized by the garbage
                // collector, not after each query.
                _statement.release();
            }
        });
    }

    /**
     * Re-runs the query and emits the whole list each time alert_zones changes.
     */
    @Override
    public Flowable<List<AlertZone>> getAll() {
        final String _sql = "SELECT * FROM alert_zones";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only invalidation of the alert_zones table triggers a re-query. Each re-query reuses the
        // statement acquired above.
        return RxRoom.createFlowable(__db, new String[]{"alert_zones"}, new Callable<List<AlertZone>>() {
            @Override
            public List<AlertZone> call() throws Exception {
                return readZones(__db.query(_statement));
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * The SQL is built on each call with one placeholder per id, for example "... WHERE id IN
     * (?,?)" for two ids.
     */
    @Override
    public Flowable<List<AlertZone>> loadAllByIds(String... ids) {
        // The SQL text depends on how many ids are passed, so it is built on every call rather
        // than kept as a shared statement.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM alert_zones WHERE id IN (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of ids. For three ids the query ends in "(?,?,?)"
        // and binds arguments 1, 2 and 3.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Bind positions start at 1. A null id binds NULL, which the IN test does not match.
        int _argIndex = 1;
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The ids are bound once, above, so every re-emission runs the same filter even after
        // alert_zones changes.
        return RxRoom.createFlowable(__db, new String[]{"alert_zones"}, new Callable<List<AlertZone>>() {
            @Override
            public List<AlertZone> call() throws Exception {
                return readZones(__db.query(_statement));
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Maps every row through AlertZone's full constructor, the entity having no no-arg
     * constructor, and closes the cursor.
     */
    private static List<AlertZone> readZones(Cursor _cursor) {
        try {
            // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the result lacks any of the ten columns, and the finally below then closes
            // the cursor.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
            final int _cursorIndexOfBgDrawable = _cursor.getColumnIndexOrThrow("bgDrawable");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final int _cursorIndexOfRadius = _cursor.getColumnIndexOrThrow("radius");
            final int _cursorIndexOfAddressLine1 = _cursor.getColumnIndexOrThrow("address_line1");
            final int _cursorIndexOfAddressLine2 = _cursor.getColumnIndexOrThrow("address_line2");
            final int _cursorIndexOfAddressComplete = _cursor.getColumnIndexOrThrow("address_complete");
            // getCount only sets the list's starting capacity; rows are added as moveToNext
            // advances.
            final List<AlertZone> _result = new ArrayList<AlertZone>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AlertZone _item;
                // The constructor arguments follow the same column order as bindZone, so a zone
                // written and read back keeps each value in its field.
                _item = new AlertZone(_cursor.getString(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfName),
                        _cursor.getInt(_cursorIndexOfColor),
                        _cursor.getInt(_cursorIndexOfBgDrawable),
                        _cursor.getDouble(_cursorIndexOfLatitude),
                        _cursor.getDouble(_cursorIndexOfLongitude),
                        _cursor.getDouble(_cursorIndexOfRadius),
                        _cursor.getString(_cursorIndexOfAddressLine1),
                        _cursor.getString(_cursorIndexOfAddressLine2),
                        _cursor.getString(_cursorIndexOfAddressComplete));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed whether the mapping finishes or throws.
            _cursor.close();
        }
    }
}
