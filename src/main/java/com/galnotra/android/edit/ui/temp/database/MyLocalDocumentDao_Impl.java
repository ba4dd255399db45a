/*
 * Maps MyLocalDocument objects to rows of the MyLocalDocument table through Room, turning each DAO
 * call into one SQL statement. Writes go through prebuilt adapters or reusable shared statements,
 * made once in the constructor. Each write runs in its own transaction on the one RoomDatabase.
 * Reads take a pooled RoomSQLiteQuery, bind their arguments, and copy each cursor row into a new
 * MyLocalDocument, column by column. Every cursor and statement is handed back in a finally block,
 * even when the call throws.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talranex.data.MyLocalDocument;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyLocalDocumentDao_Impl implements MyLocalDocumentDao {
  // The database shared by every method; all transactions, queries and statement adapters below
  // are bound to it.
  public final RoomDatabase __db;

  // Compiled once in the constructor and reused for every insert, so insertTemplate only binds
  // values and runs the statement.
  public final EntityInsertionAdapter<MyLocalDocument> __insertionAdapterOfMyLocalDocument;

  // Reused by updateTemplate; it writes every column of the row whose id matches the entity's id.
  public final EntityDeletionOrUpdateAdapter<MyLocalDocument> __updateAdapterOfMyLocalDocument;

  // Each SharedSQLiteStatement compiles its SQL lazily and hands out the same statement object
  // between acquire and release, so calls reuse it instead of preparing the SQL again.
  public final SharedSQLiteStatement __deleteAllStatement;

  public final SharedSQLiteStatement __deleteAfterLatestNStatement;

  public final SharedSQLiteStatement __deleteByIdStatement;

  public final SharedSQLiteStatement __deleteOldestStatement;

  public final SharedSQLiteStatement __deleteByCodeStatement;

  public MyLocalDocumentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding indexes 1 to 9 must stay in the same order as the column list in createQuery; adding
    // a column means changing both in step.
    this.__insertionAdapterOfMyLocalDocument = new EntityInsertionAdapter<MyLocalDocument>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the database can assign the key instead of
        // storing 0. OR ABORT makes a constraint conflict throw, and the caller's transaction then
        // rolls back.
        return "INSERT OR ABORT INTO `MyLocalDocument`(`id`,`filePath`,`url`,`fileSuffix`,`fileStatus`,`createTimestamp`,`fileSize`,`code`,`originalName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyLocalDocument value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound with bindNull rather than passed to bindString, so the column is
        // stored as SQL NULL.
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getFileSuffix() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileSuffix());
        }
        // Numeric fields are bound without a null check, so they always get a value.
        stmt.bindLong(5, value.getFileStatus());
        stmt.bindLong(6, value.getCreateTimestamp());
        stmt.bindLong(7, value.getFileSize());
        if (value.getCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCode());
        }
        if (value.getOriginalName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOriginalName());
        }
      }
    };
    this.__updateAdapterOfMyLocalDocument = new EntityDeletionOrUpdateAdapter<MyLocalDocument>(__db) {
      @Override
      public String createQuery() {
        // Every column is overwritten, id included, and the id goes into both SET and WHERE. The
        // row therefore keeps its key, and a missing id simply changes nothing.
        return "UPDATE OR ABORT `MyLocalDocument` SET `id` = ?,`filePath` = ?,`url` = ?,`fileSuffix` = ?,`fileStatus` = ?,`createTimestamp` = ?,`fileSize` = ?,`code` = ?,`originalName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyLocalDocument value) {
        stmt.bindLong(1, value.getId());
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getFileSuffix() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileSuffix());
        }
        stmt.bindLong(5, value.getFileStatus());
        stmt.bindLong(6, value.getCreateTimestamp());
        stmt.bindLong(7, value.getFileSize());
        if (value.getCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCode());
        }
        if (value.getOriginalName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOriginalName());
        }
        // Parameter 10 is the WHERE id, bound from the same getter as parameter 1.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `MyLocalDocument`";
        return _query;
      }
    };
    this.__deleteAfterLatestNStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only the newest limit rows by createTimestamp and deletes the rest. For example,
        // with 5 rows and limit 3 the two oldest are deleted. A limit of 0 makes the subquery
        // empty, so every row is deleted. In SQLite a negative LIMIT means no limit, so nothing is
        // deleted.
        final String _query = "DELETE FROM MyLocalDocument WHERE id NOT IN (SELECT id FROM MyLocalDocument ORDER BY createTimestamp DESC LIMIT ?)";
        return _query;
      }
    };
    this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `MyLocalDocument` WHERE id = ?";
        return _query;
      }
    };
    this.__deleteOldestStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the limit oldest rows by createTimestamp. With 5 rows and limit 2, the two
        // earliest go. Rows with equal timestamps have no set order, so any of them may be picked
        // at the boundary. A negative limit removes all rows.
        final String _query = "DELETE FROM MyLocalDocument WHERE id IN (SELECT id FROM MyLocalDocument ORDER BY createTimestamp ASC LIMIT ?)";
        return _query;
      }
    };
    this.__deleteByCodeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `MyLocalDocument` WHERE code = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertTemplate(final MyLocalDocument myLocalDocument) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back. On success the new row id is returned.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMyLocalDocument.insertAndReturnId(myLocalDocument);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateTemplate(final MyLocalDocument template) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, so 0 means no row had this id.
      _total +=__updateAdapterOfMyLocalDocument.handle(template);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTemplates() {
    // The statement is acquired before the transaction opens and released only after it ends.
    // Releasing it earlier would let another caller rebind it while this delete is still running.
    final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAfterLatestN(final int limit) {
    final SupportSQLiteStatement _stmt = __deleteAfterLatestNStatement.acquire();
    int _argIndex = 1;
    // The limit is bound before the transaction starts. The statement is reused, so every call
    // must bind its own value again.
    _stmt.bindLong(_argIndex, limit);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAfterLatestNStatement.release(_stmt);
    }
  }

  @Override
  public int deleteTemplateById(final int id) {
    final SupportSQLiteStatement _stmt = __deleteByIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns how many rows were deleted: 0 or 1 when id is the key.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteOldest(final int limit) {
    final SupportSQLiteStatement _stmt = __deleteOldestStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, limit);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteOldestStatement.release(_stmt);
    }
  }

  @Override
  public int deleteTemplateByName(final String name) {
    // Despite the parameter name, this matches the code column, not a name column.
    final SupportSQLiteStatement _stmt = __deleteByCodeStatement.acquire();
    int _argIndex = 1;
    // With a null argument the condition is code = NULL, which SQL never counts as true, so
    // nothing is deleted and 0 is returned.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deleteByCodeStatement.release(_stmt);
    }
  }

  @Override
  public MyLocalDocument getTemplateByName(final String name) {
    final String _sql = "SELECT * FROM `MyLocalDocument` WHERE code = ?";
    // The pooled query is acquired with room for exactly 1 argument; that count must match the ?
    // placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Reads run outside any explicit transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the row loop. getColumnIndexOrThrow
      // throws if the table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("fileSuffix");
      final int _cursorIndexOfFileStatus = _cursor.getColumnIndexOrThrow("fileStatus");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("createTimestamp");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOriginalName = _cursor.getColumnIndexOrThrow("originalName");
      final MyLocalDocument _result;
      // Only the first row is read. The query has no ORDER BY, so if several rows share a code,
      // which one comes back is not fixed. A null name matches no row and yields null.
      if (_cursor.moveToFirst()) {
        _result = new MyLocalDocument();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setFileSuffix(_cursor.getString(_cursorIndexOfFileSuffix));
        _result.setFileStatus(_cursor.getInt(_cursorIndexOfFileStatus));
        _result.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.setOriginalName(_cursor.getString(_cursorIndexOfOriginalName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, because release may hand the
      // same object to another caller.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyLocalDocument> findAllDocumentHistory() {
    // Returns every row, newest createTimestamp first; an empty table gives an empty list, not
    // null.
    final String _sql = "SELECT * FROM MyLocalDocument ORDER BY createTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("fileSuffix");
      final int _cursorIndexOfFileStatus = _cursor.getColumnIndexOrThrow("fileStatus");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("createTimestamp");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOriginalName = _cursor.getColumnIndexOrThrow("originalName");
      // The list is sized from getCount up front, so adding rows never needs to grow it.
      final List<MyLocalDocument> _result = new ArrayList<MyLocalDocument>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyLocalDocument _item;
        _item = new MyLocalDocument();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFileSuffix(_cursor.getString(_cursorIndexOfFileSuffix));
        _item.setFileStatus(_cursor.getInt(_cursorIndexOfFileStatus));
        _item.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _item.setOriginalName(_cursor.getString(_cursorIndexOfOriginalName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyLocalDocument> findLatestNDocumentHistory(final int num) {
    final String _sql = "SELECT * FROM MyLocalDocument ORDER BY createTimestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // num sets the LIMIT. For example, num 10 returns at most the 10 newest rows; a negative num
    // returns all rows, as SQLite treats it as no limit.
    _statement.bindLong(_argIndex, num);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("fileSuffix");
      final int _cursorIndexOfFileStatus = _cursor.getColumnIndexOrThrow("fileStatus");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("createTimestamp");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOriginalName = _cursor.getColumnIndexOrThrow("originalName");
      final List<MyLocalDocument> _result = new ArrayList<MyLocalDocument>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyLocalDocument _item;
        _item = new MyLocalDocument();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFileSuffix(_cursor.getString(_cursorIndexOfFileSuffix));
        _item.setFileStatus(_cursor.getInt(_cursorIndexOfFileStatus));
        _item.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _item.setOriginalName(_cursor.getString(_cursorIndexOfOriginalName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyLocalDocument> findLatest50DocumentHistory() {
    // The same as findLatestNDocumentHistory with the limit fixed at 50 inside the SQL, so nothing
    // is bound.
    final String _sql = "SELECT * FROM MyLocalDocument ORDER BY createTimestamp DESC LIMIT 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("fileSuffix");
      final int _cursorIndexOfFileStatus = _cursor.getColumnIndexOrThrow("fileStatus");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("createTimestamp");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOriginalName = _cursor.getColumnIndexOrThrow("originalName");
      final List<MyLocalDocument> _result = new ArrayList<MyLocalDocument>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyLocalDocument _item;
        _item = new MyLocalDocument();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFileSuffix(_cursor.getString(_cursorIndexOfFileSuffix));
        _item.setFileStatus(_cursor.getInt(_cursorIndexOfFileStatus));
        _item.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _item.setOriginalName(_cursor.getString(_cursorIndexOfOriginalName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int isFileNameExists(final String fileName) {
    // Returns a count, not a flag: 0 means no row has this originalName, and duplicates give
    // values above 1. A null fileName compares as = NULL and gives 0.
    final String _sql = "SELECT COUNT(*) FROM MyLocalDocument WHERE originalName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields one row; the else branch only guards against an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyLocalDocument> getTemplatesByFileSuffix(final List<String> fileType) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built per call because the IN list needs one placeholder per entry in fileType,
    // which must not be null since size() is called on it.
    _stringBuilder.append("SELECT * FROM MyLocalDocument WHERE fileSuffix IN (");
    final int _inputSize = fileType.size();
    // For example, two suffixes produce "IN (?,?)", and the argument count below becomes 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY createTimestamp DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in list order from index 1. A null entry binds NULL, which IN never
    // matches.
    for (String _item : fileType) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("fileSuffix");
      final int _cursorIndexOfFileStatus = _cursor.getColumnIndexOrThrow("fileStatus");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("createTimestamp");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOriginalName = _cursor.getColumnIndexOrThrow("originalName");
      final List<MyLocalDocument> _result = new ArrayList<MyLocalDocument>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyLocalDocument _item_1;
        _item_1 = new MyLocalDocument();
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        _item_1.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item_1.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item_1.setFileSuffix(_cursor.getString(_cursorIndexOfFileSuffix));
        _item_1.setFileStatus(_cursor.getInt(_cursorIndexOfFileStatus));
        _item_1.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
        _item_1.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item_1.setCode(_cursor.getString(_cursorIndexOfCode));
        _item_1.setOriginalName(_cursor.getString(_cursorIndexOfOriginalName));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MyLocalDocument getDocumentByFilePath(final String filePath) {
    // LIMIT 1 stops at the first match. With several rows sharing a filePath, which one is
    // returned is not fixed.
    final String _sql = "SELECT * FROM MyLocalDocument WHERE filePath = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("fileSuffix");
      final int _cursorIndexOfFileStatus = _cursor.getColumnIndexOrThrow("fileStatus");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("createTimestamp");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfOriginalName = _cursor.getColumnIndexOrThrow("originalName");
      final MyLocalDocument _result;
      if (_cursor.moveToFirst()) {
        _result = new MyLocalDocument();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setFileSuffix(_cursor.getString(_cursorIndexOfFileSuffix));
        _result.setFileStatus(_cursor.getInt(_cursorIndexOfFileStatus));
        _result.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.setOriginalName(_cursor.getString(_cursorIndexOfOriginalName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
