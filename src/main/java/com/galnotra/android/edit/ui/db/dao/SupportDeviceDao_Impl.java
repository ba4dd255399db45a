/*
 * Implements the device table operations on one RoomDatabase, holding one adapter or shared
 * statement per write. Each write runs in a transaction that is marked successful only after its
 * statement returns, so an exception skips setTransactionSuccessful and endTransaction rolls the
 * change back. Insert and update bind a SupportDevice's three fields in column order. Reads
 * acquire a pooled query, turn each cursor row into a new SupportDevice, and close the cursor and
 * release the query in finally.
 */
package com.galnotra.android.edit.ui.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galnotra.android.edit.ui.db.bean.SupportDevice;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SupportDeviceDao_Impl implements SupportDeviceDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfSupportDevice;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfSupportDevice;

  // Compiled once and shared between calls; each use must acquire it and release it afterwards so
  // that the next call can take it again.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByName;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SupportDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupportDevice = new EntityInsertionAdapter<SupportDevice>(__db) {
      @Override
      public String createQuery() {
        // nullif writes an id of 0 as NULL rather than 0. OR ABORT makes a constraint conflict
        // throw, which leaves the caller's transaction unmarked, so it rolls back.
        return "INSERT OR ABORT INTO `supportDevices`(`id`,`deviceName`,`deviceImg`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportDevice value) {
        stmt.bindLong(1, value.getId());
        // Null fields are bound with bindNull, since bindString takes no null value.
        if (value.getDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceName());
        }
        if (value.getDeviceImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceImg());
        }
      }
    };
    this.__updateAdapterOfSupportDevice = new EntityDeletionOrUpdateAdapter<SupportDevice>(__db) {
      @Override
      public String createQuery() {
        // The SET id and the WHERE id get the same value, so the row keeps its key; an object
        // whose id has no row changes nothing.
        return "UPDATE OR ABORT `supportDevices` SET `id` = ?,`deviceName` = ?,`deviceImg` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportDevice value) {
        stmt.bindLong(1, value.getId());
        if (value.getDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceName());
        }
        if (value.getDeviceImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceImg());
        }
        // Index 4 fills the WHERE placeholder, the fourth question mark in the query.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `supportDevices` WHERE deviceName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `supportDevices`";
        return _query;
      }
    };
  }

  @Override
  public long insertDevices(final SupportDevice records) {
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row.
      long _result = __insertionAdapterOfSupportDevice.insertAndReturnId(records);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateDevices(final SupportDevice records) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows the statement changed; 0 means no row had this id.
      int _total = __updateAdapterOfSupportDevice.handle(records);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteDevicesByName(final String deviceName) {
    // Acquired before the transaction begins and released only after endTransaction in finally, so
    // the shared statement comes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // For null the condition deviceName = NULL is never true in SQL, so no row is deleted and 0
      // is returned.
      if (deviceName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceName);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByName.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public SupportDevice getDeviceByName(final String deviceName) {
    final String _sql = "SELECT * FROM `supportDevices` WHERE deviceName = ?";
    // Taken from a pool with one argument slot; the release in finally hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once before any row is read; a missing column throws here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
      final SupportDevice _result;
      // Only the first matching row is read; if several rows share the name, the rest are ignored,
      // and with no match the result is null.
      if(_cursor.moveToFirst()) {
        _result = new SupportDevice();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _result.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceImg;
        _tmpDeviceImg = _cursor.getString(_cursorIndexOfDeviceImg);
        _result.setDeviceImg(_tmpDeviceImg);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SupportDevice> getDevicesList() {
    final String _sql = "SELECT * FROM `supportDevices`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<SupportDevice> _result = new ArrayList<SupportDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupportDevice _item;
        _item = new SupportDevice();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceImg;
        _tmpDeviceImg = _cursor.getString(_cursorIndexOfDeviceImg);
        _item.setDeviceImg(_tmpDeviceImg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
