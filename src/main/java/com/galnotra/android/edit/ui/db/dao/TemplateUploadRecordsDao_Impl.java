/*
 * Implements the upload record operations on one RoomDatabase. Insert and update bind a record's
 * id, template id, last upload date and today's count in column order. Each write runs in a
 * transaction committed only once its statement returns, so a failure rolls it back. Deletes reuse
 * compiled statements that are acquired and released around each call. Reads take a pooled query,
 * build records from the cursor, and close and release both in finally.
 */
package com.galnotra.android.edit.ui.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galnotra.android.edit.ui.db.bean.TemplateUploadRecords;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateUploadRecordsDao_Impl implements TemplateUploadRecordsDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfTemplateUploadRecords;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfTemplateUploadRecords;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByTemplateId;

  // Shared with later calls; acquire it for each use and release it once the transaction has
  // ended.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TemplateUploadRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplateUploadRecords = new EntityInsertionAdapter<TemplateUploadRecords>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL, not 0; OR ABORT turns a constraint conflict into an
        // exception.
        return "INSERT OR ABORT INTO `tempUploadRecords`(`id`,`templateId`,`lastUploadDate`,`todayUploadCounts`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateUploadRecords value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTemplateId());
        // Only the date can be null; the integer fields are always bound as numbers.
        if (value.getLastUploadDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastUploadDate());
        }
        stmt.bindLong(4, value.getTodayUploadCounts());
      }
    };
    this.__updateAdapterOfTemplateUploadRecords = new EntityDeletionOrUpdateAdapter<TemplateUploadRecords>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice with one value, so an update never moves a row to another key.
        return "UPDATE OR ABORT `tempUploadRecords` SET `id` = ?,`templateId` = ?,`lastUploadDate` = ?,`todayUploadCounts` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateUploadRecords value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTemplateId());
        if (value.getLastUploadDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastUploadDate());
        }
        stmt.bindLong(4, value.getTodayUploadCounts());
        // Index 5 fills the WHERE id placeholder, so an object with an id that has no row updates
        // 0 rows.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByTemplateId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `tempUploadRecords` WHERE templateId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `tempUploadRecords`";
        return _query;
      }
    };
  }

  @Override
  public long insertRecords(final TemplateUploadRecords records) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTemplateUploadRecords.insertAndReturnId(records);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateRecords(final TemplateUploadRecords records) {
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfTemplateUploadRecords.handle(records);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteRecordsByTemplateId(final int templateId) {
    // Acquired before the transaction and released after it ends, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTemplateId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, templateId);
      // Returns how many rows had this template id; 0 when none did.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTemplateId.release(_stmt);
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
  public TemplateUploadRecords getRecordsByTemplateId(final int templateId) {
    final String _sql = "SELECT * FROM `tempUploadRecords` WHERE templateId = ?";
    // One argument slot, filled with the template id as a long.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, templateId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // A missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
      final int _cursorIndexOfLastUploadDate = _cursor.getColumnIndexOrThrow("lastUploadDate");
      final int _cursorIndexOfTodayUploadCounts = _cursor.getColumnIndexOrThrow("todayUploadCounts");
      final TemplateUploadRecords _result;
      // Only the first matching row is used. The template id is read first because the record's
      // constructor needs it; the other fields follow through setters.
      if(_cursor.moveToFirst()) {
        final int _tmpTemplateId;
        _tmpTemplateId = _cursor.getInt(_cursorIndexOfTemplateId);
        _result = new TemplateUploadRecords(_tmpTemplateId);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpLastUploadDate;
        _tmpLastUploadDate = _cursor.getString(_cursorIndexOfLastUploadDate);
        _result.setLastUploadDate(_tmpLastUploadDate);
        final int _tmpTodayUploadCounts;
        _tmpTodayUploadCounts = _cursor.getInt(_cursorIndexOfTodayUploadCounts);
        _result.setTodayUploadCounts(_tmpTodayUploadCounts);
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
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM tempUploadRecords";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, so the result there is 0 from column 0;
      // the else branch returns 0 if no row comes back.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }
}
