/*
 * Carries out the deviceOffset DAO against the Room database it is given. Two adapters bind a
 * DeviceOffset field by field for insert and update, a shared statement empties the table, and two
 * queries look rows up by offsetKey. Each write runs in its own transaction and commits only once
 * setTransactionSuccessful is reached. Each query closes its cursor and releases its pooled
 * statement in a finally block, even when reading throws.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talranex.data.DeviceOffset;

@SuppressWarnings("unchecked")
public final class DeviceOffsetDao_Impl implements DeviceOffsetDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DeviceOffset> __insertionAdapterOfDeviceOffset;

  public final EntityDeletionOrUpdateAdapter<DeviceOffset> __updateAdapterOfDeviceOffset;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllOffset;

  public DeviceOffsetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceOffset = new EntityInsertionAdapter<DeviceOffset>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which lets AUTOINCREMENT pick the next id. An
        // entity with id 0 therefore gets a fresh id, while id 7 is written as 7, and a clash on
        // an existing id aborts the insert.
        return "INSERT OR ABORT INTO `deviceOffset`(`id`,`devicesName`,`offsetKey`,`horizontalOffset`,`verticalOffset`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DeviceOffset entity) {
        // Parameters 1 to 5 follow the column order of the query, and each null string is bound as
        // SQL NULL to match the nullable TEXT columns.
        statement.bindLong(1, entity.getId());
        if (entity.getDevicesName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDevicesName());
        }
        if (entity.getOffsetKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOffsetKey());
        }
        if (entity.getHorizontalOffset() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHorizontalOffset());
        }
        if (entity.getVerticalOffset() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getVerticalOffset());
        }
      }
    };
    this.__updateAdapterOfDeviceOffset = new EntityDeletionOrUpdateAdapter<DeviceOffset>(__db) {
      @Override
      public String createQuery() {
        // The row is matched by id, so the entity must carry the id of a stored row.
        // DeviceOffsetDB.updateOrInsert copies that id from the row it found by key.
        return "UPDATE OR ABORT `deviceOffset` SET `id` = ?,`devicesName` = ?,`offsetKey` = ?,`horizontalOffset` = ?,`verticalOffset` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DeviceOffset entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getDevicesName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDevicesName());
        }
        if (entity.getOffsetKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOffsetKey());
        }
        if (entity.getHorizontalOffset() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHorizontalOffset());
        }
        if (entity.getVerticalOffset() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getVerticalOffset());
        }
        // Parameter 6 feeds the WHERE clause with the same id, so the id column is rewritten with
        // its own value.
        statement.bindLong(6, entity.getId());
      }
    };
    // Compiled once and reused across calls through acquire and release in deleteAllOffset.
    this.__preparedStmtOfDeleteAllOffset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `deviceOffset`";
        return _query;
      }
    };
  }

  @Override
  public long insertOffset(final DeviceOffset deviceOffset) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the new row id. If binding or executing throws, endTransaction in
      // the finally block rolls the transaction back.
      final long _result = __insertionAdapterOfDeviceOffset.insertAndReturnId(deviceOffset);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateOffset(final DeviceOffset deviceOffset) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no row has the entity's id.
      final int _total = __updateAdapterOfDeviceOffset.handle(deviceOffset);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllOffset() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOffset.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the pool only after the transaction ends, so no other caller
      // takes it while it is still in use here.
      __preparedStmtOfDeleteAllOffset.release(_stmt);
    }
  }

  @Override
  public DeviceOffset getOffsetByKey(final String offsetKey) {
    // With several rows under one key, only the first row the cursor returns is mapped; with none,
    // the method returns null. A null key binds NULL, and because = never matches NULL in SQL,
    // that call always returns null.
    final String _sql = "SELECT * FROM `deviceOffset` WHERE offsetKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (offsetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, offsetKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before reading, and a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDevicesName = _cursor.getColumnIndexOrThrow("devicesName");
      final int _cursorIndexOfOffsetKey = _cursor.getColumnIndexOrThrow("offsetKey");
      final int _cursorIndexOfHorizontalOffset = _cursor.getColumnIndexOrThrow("horizontalOffset");
      final int _cursorIndexOfVerticalOffset = _cursor.getColumnIndexOrThrow("verticalOffset");
      final DeviceOffset _result;
      if (_cursor.moveToFirst()) {
        _result = new DeviceOffset();
        // getInt reads the stored integer id as an int.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setDevicesName(_cursor.getString(_cursorIndexOfDevicesName));
        _result.setOffsetKey(_cursor.getString(_cursorIndexOfOffsetKey));
        _result.setHorizontalOffset(_cursor.getString(_cursorIndexOfHorizontalOffset));
        _result.setVerticalOffset(_cursor.getString(_cursorIndexOfVerticalOffset));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int isOffsetExists(final String offsetKey) {
    // Counts the rows stored under the key, so the result can exceed 1 when keys repeat; as with
    // the lookup above, a null key gives 0.
    final String _sql = "SELECT COUNT(*) FROM deviceOffset WHERE offsetKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (offsetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, offsetKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // COUNT(*) always yields one row, so this branch only covers a cursor with no rows at all.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
