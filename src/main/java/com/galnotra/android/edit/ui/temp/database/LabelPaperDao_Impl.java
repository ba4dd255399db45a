/*
 * Stores LabelPaperListItem objects in the LabelPaperListItem SQLite table through Room and reads
 * them back, implementing LabelPaperDao. Writes use adapters and shared statements built once in
 * the constructor on the same RoomDatabase. Each write runs inside a transaction that commits only
 * if the statement returns without throwing. Reads bind their arguments into pooled
 * RoomSQLiteQuery objects, find the 19 columns by name, and copy each row into a new item,
 * decoding the two list fields with ListTypeConverters. Multi-row queries sort by timestamp
 * descending so the newest row comes first, and single-row lookups return null when nothing
 * matches.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galnotra.android.edit.ui.temp.database.ListTypeConverters;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields below are declared with raw types, so handing entity objects to them would
 * raise unchecked warnings; this annotation silences them for the whole class.
 */
@SuppressWarnings("unchecked")
public final class LabelPaperDao_Impl implements LabelPaperDao {
  /**
   * The one database every adapter, shared statement and query in this class runs against. It also
   * owns the transactions that the write methods open and close around each statement.
   */
  public final RoomDatabase __db;

  /**
   * Builds and binds the 19-column INSERT for one item. insertLabelPaper and both
   * insertLabelPapers overloads reuse it, so its column order and placeholder indexes must stay in
   * step.
   */
  public final EntityInsertionAdapter __insertionAdapterOfLabelPaperListItem;

  /**
   * Binds a full-row UPDATE keyed on id. Only updateLabelPaper uses it.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfLabelPaperListItem;

  /**
   * A prepared DELETE reused across calls of deleteLabelPaperByName. Each call must acquire it and
   * release it afterwards so later calls can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByName;

  /**
   * A prepared DELETE that removes the row whose id equals the bound value, reused by
   * deleteLabelPaperById.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * A prepared DELETE with no WHERE clause, so running it empties the table.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * A prepared UPDATE that changes only the timestamp column of one row, reused by
   * updateTimestampById.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateTimestamp;

  /**
   * Only builds the statement objects; no SQL runs here. Each SharedSQLiteStatement calls
   * createQuery when it is first compiled, so the SQL strings below are the single source for each
   * write.
   */
  public LabelPaperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind method below fills placeholders 1 to 19 in exactly the order of the column list in
    // createQuery. Adding, removing or reordering a column means changing both places, or values
    // land in the wrong columns.
    this.__insertionAdapterOfLabelPaperListItem = new EntityInsertionAdapter<LabelPaperListItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort this one statement and throw. The surrounding
        // transaction in the caller then rolls back instead of committing.
        return "INSERT OR ABORT INTO `LabelPaperListItem`(`id`,`modelType`,`code`,`image`,`name`,`type`,`labelWidth`,`labelHeight`,`rotation`,`isCable`,`cableRotation`,`cableLength`,`hasBg`,`bg`,`labelType`,`timestamp`,`gap`,`modelTypeList`,`paperPurchaseUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LabelPaperListItem value) {
        // Index 1 is the id column. Primitive getters are bound directly, because they can never
        // be null.
        stmt.bindLong(1, value.getId());
        // String fields may be null. SQLite has no null string binding, so a null getter value is
        // sent as SQL NULL and any other value as text. The same check repeats for every
        // reference-typed column.
        if (value.getModelType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getModelType());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // int fields such as type, rotation, isCable, cableRotation and hasBg are widened to long.
        // Reads turn them back into int with getInt, so a value that fits in an int comes back
        // unchanged.
        stmt.bindLong(6, value.getType());
        // float fields are widened to double for binding. Widening is exact, so 12.5f is stored as
        // 12.5 and comes back as 12.5f through getFloat.
        stmt.bindDouble(7, value.getLabelWidth());
        stmt.bindDouble(8, value.getLabelHeight());
        stmt.bindLong(9, value.getRotation());
        stmt.bindLong(10, value.getIsCable());
        stmt.bindLong(11, value.getCableRotation());
        stmt.bindDouble(12, value.getCableLength());
        stmt.bindLong(13, value.getHasBg());
        final String _tmp;
        // The bg list is turned into one string by ListTypeConverters.fromArrayList before
        // binding, because a SQLite column cannot hold a list. The read methods reverse this with
        // ListTypeConverters.fromString.
        _tmp = ListTypeConverters.fromArrayList(value.getBg());
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp);
        }
        if (value.getLabelType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLabelType());
        }
        // timestamp is the sort key for every ordered read in this class, so it decides which row
        // the "latest" lookups return.
        stmt.bindLong(16, value.getTimestamp());
        stmt.bindDouble(17, value.getGap());
        final String _tmp_1;
        // modelTypeList is stored as one converted string. findLatestItemContainingModelType
        // matches against that stored text with LIKE, not against the separate list entries.
        _tmp_1 = ListTypeConverters.fromArrayList(value.getModelTypeList());
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_1);
        }
        if (value.getPaperPurchaseUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPaperPurchaseUrl());
        }
      }
    };
    // handle() binds one item and runs this statement. The bind order is the same as the insert
    // adapter's, plus one extra WHERE placeholder.
    this.__updateAdapterOfLabelPaperListItem = new EntityDeletionOrUpdateAdapter<LabelPaperListItem>(__db) {
      @Override
      public String createQuery() {
        // Every column, including id, is rewritten from the item. The row to change is chosen by
        // the trailing WHERE id placeholder, index 20.
        return "UPDATE OR ABORT `LabelPaperListItem` SET `id` = ?,`modelType` = ?,`code` = ?,`image` = ?,`name` = ?,`type` = ?,`labelWidth` = ?,`labelHeight` = ?,`rotation` = ?,`isCable` = ?,`cableRotation` = ?,`cableLength` = ?,`hasBg` = ?,`bg` = ?,`labelType` = ?,`timestamp` = ?,`gap` = ?,`modelTypeList` = ?,`paperPurchaseUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LabelPaperListItem value) {
        // Indexes 1 to 19 follow the SET list in order, exactly as the insert binding does, so
        // both adapters must change together.
        stmt.bindLong(1, value.getId());
        if (value.getModelType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getModelType());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindLong(6, value.getType());
        stmt.bindDouble(7, value.getLabelWidth());
        stmt.bindDouble(8, value.getLabelHeight());
        stmt.bindLong(9, value.getRotation());
        stmt.bindLong(10, value.getIsCable());
        stmt.bindLong(11, value.getCableRotation());
        stmt.bindDouble(12, value.getCableLength());
        stmt.bindLong(13, value.getHasBg());
        final String _tmp;
        _tmp = ListTypeConverters.fromArrayList(value.getBg());
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp);
        }
        if (value.getLabelType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLabelType());
        }
        stmt.bindLong(16, value.getTimestamp());
        stmt.bindDouble(17, value.getGap());
        final String _tmp_1;
        _tmp_1 = ListTypeConverters.fromArrayList(value.getModelTypeList());
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_1);
        }
        if (value.getPaperPurchaseUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPaperPurchaseUrl());
        }
        // Placeholder 20 is the WHERE key. It is bound with the same getId() as placeholder 1, so
        // the SET on id writes back the value it already has. An item whose id matches no row
        // updates nothing.
        stmt.bindLong(20, value.getId());
      }
    };
    // Deletes every row whose name equals the bound value, not just the first match.
    // deleteLabelPaperByName returns how many rows were removed.
    this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If deleteLabelPaperByName binds NULL here, "name = NULL" is never true in SQL, so
        // nothing is deleted and the count is 0.
        final String _query = "DELETE FROM `LabelPaperListItem` WHERE name = ?";
        return _query;
      }
    };
    // At most one row is removed if id identifies a single row. The count returned by
    // deleteLabelPaperById tells the caller whether the id existed.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `LabelPaperListItem` WHERE id = ?";
        return _query;
      }
    };
    // Removes all rows in one statement. deleteLabelPapers discards the affected-row count.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `LabelPaperListItem`";
        return _query;
      }
    };
    // Changes only timestamp, leaving all other columns alone. That moves the row in every
    // timestamp-ordered read without a full rewrite through the update adapter.
    this.__preparedStmtOfUpdateTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new timestamp and placeholder 2 is the id. updateTimestampById
        // binds them in that order.
        final String _query = "UPDATE LabelPaperListItem SET timestamp = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id of the new row. If the insert aborts on a constraint, the exception
   * propagates and nothing is committed.
   */
  @Override
  public long insertLabelPaper(final LabelPaperListItem labelPaperListItem) {
    // The transaction has to begin before the insert so it can be rolled back as a unit. The
    // finally block below always ends it.
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the item through the insertion adapter and returns the row id of
      // the row just inserted.
      final long _result = __insertionAdapterOfLabelPaperListItem.insertAndReturnId(labelPaperListItem);
      // Marking success has to come after the statement and before endTransaction. If the insert
      // throws, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits if success was marked, otherwise rolls back. It runs on both paths, so the
      // database is never left inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction. If any item aborts, the exception skips
   * setTransactionSuccessful and the items already inserted in this call are rolled back as well.
   */
  @Override
  public long[] insertLabelPapers(final List<LabelPaperListItem> labelPaperListItems) {
    __db.beginTransaction();
    try {
      // The returned array holds one row id per item, in list order. An empty list gives an empty
      // array and commits an empty transaction.
      final long[] _result = __insertionAdapterOfLabelPaperListItem.insertAndReturnIdsArray(labelPaperListItems);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The varargs form behaves the same as the List overload: one transaction, one row id per
   * argument in order, and all-or-nothing on failure.
   */
  @Override
  public long[] insertLabelPapers(final LabelPaperListItem... labelPaperListItems) {
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfLabelPaperListItem.insertAndReturnIdsArray(labelPaperListItems);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows the UPDATE changed: 1 when a row has the item's id, 0 when none
   * does. A count of 0 still commits without error.
   */
  @Override
  public int updateLabelPaper(final LabelPaperListItem labelPaperListItem) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the item through the update adapter and runs it, returning that statement's
      // affected-row count.
      _total +=__updateAdapterOfLabelPaperListItem.handle(labelPaperListItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The id is an int but is bound as a long. A missing id changes no rows, and this method gives
   * no sign of that because it returns void.
   */
  @Override
  public void updateTimestampById(final int id, final long timestamp) {
    // The shared statement is acquired before the transaction starts and released in the finally
    // block after the transaction ends. Each acquire must be matched by a release, or the cached
    // statement cannot be reused by the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestamp.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The binding order must match the SQL: timestamp goes to placeholder 1 and id to
      // placeholder 2. Swapping them would write the id into the timestamp of whichever row has an
      // id equal to the timestamp.
      _stmt.bindLong(_argIndex, timestamp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits inside finally, so the statement goes back for
      // reuse even when the update throws.
      __preparedStmtOfUpdateTimestamp.release(_stmt);
    }
  }

  /**
   * Returns how many rows were deleted, which can be more than 1, because every row whose name
   * equals the argument is removed.
   */
  @Override
  public int deleteLabelPaperByName(final String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null name is bound as SQL NULL. Because "name = NULL" never matches, a null argument
      // deletes nothing and returns 0.
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      // executeUpdateDelete reports the rows affected by this DELETE. The value is captured before
      // commit and returned once the finally block has run.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByName.release(_stmt);
    }
  }

  /**
   * Returns 1 if a row with this id existed and was removed, or 0 if not, assuming id identifies
   * one row.
   */
  @Override
  public int deleteLabelPaperById(final int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Empties the table inside a transaction and returns nothing. Every later read then sees an
   * empty table: getCount returns 0 and the single-row lookups return null.
   */
  @Override
  public void deleteLabelPapers() {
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

  /**
   * Loads the whole table, newest timestamp first. The result is a new ArrayList and is empty, not
   * null, when the table has no rows.
   */
  @Override
  public List<LabelPaperListItem> findAllLabelPaper() {
    final String _sql = "SELECT * FROM LabelPaperListItem ORDER BY timestamp DESC";
    // The 0 is the number of bind arguments. RoomSQLiteQuery objects come from a pool, so each
    // acquire is paired with release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, not position, so the order of SELECT * does not matter. A
      // missing column makes getColumnIndexOrThrow throw IllegalArgumentException before any row
      // is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLabelWidth = _cursor.getColumnIndexOrThrow("labelWidth");
      final int _cursorIndexOfLabelHeight = _cursor.getColumnIndexOrThrow("labelHeight");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfCableRotation = _cursor.getColumnIndexOrThrow("cableRotation");
      final int _cursorIndexOfCableLength = _cursor.getColumnIndexOrThrow("cableLength");
      final int _cursorIndexOfHasBg = _cursor.getColumnIndexOrThrow("hasBg");
      final int _cursorIndexOfBg = _cursor.getColumnIndexOrThrow("bg");
      final int _cursorIndexOfLabelType = _cursor.getColumnIndexOrThrow("labelType");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfModelTypeList = _cursor.getColumnIndexOrThrow("modelTypeList");
      final int _cursorIndexOfPaperPurchaseUrl = _cursor.getColumnIndexOrThrow("paperPurchaseUrl");
      // getCount() sizes the list up front. moveToNext then visits rows from before the first to
      // after the last, adding one new item per row.
      final List<LabelPaperListItem> _result = new ArrayList<LabelPaperListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LabelPaperListItem _item;
        _item = new LabelPaperListItem();
        // Each column is read back with the getter that matches how it was bound: int fields with
        // getInt, floats with getFloat, timestamp with getLong, and text with getString, which
        // yields null for SQL NULL.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _item.setImage(_cursor.getString(_cursorIndexOfImage));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setLabelWidth(_cursor.getFloat(_cursorIndexOfLabelWidth));
        _item.setLabelHeight(_cursor.getFloat(_cursorIndexOfLabelHeight));
        _item.setRotation(_cursor.getInt(_cursorIndexOfRotation));
        _item.setIsCable(_cursor.getInt(_cursorIndexOfIsCable));
        _item.setCableRotation(_cursor.getInt(_cursorIndexOfCableRotation));
        _item.setCableLength(_cursor.getFloat(_cursorIndexOfCableLength));
        _item.setHasBg(_cursor.getInt(_cursorIndexOfHasBg));
        // The stored bg string, which may be null, goes through ListTypeConverters.fromString, the
        // reverse of the conversion used on insert and update, to rebuild the list.
        final ArrayList<String> _tmpBg;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBg);
        _tmpBg = ListTypeConverters.fromString(_tmp);
        _item.setBg(_tmpBg);
        _item.setLabelType(_cursor.getString(_cursorIndexOfLabelType));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
        final ArrayList<String> _tmpModelTypeList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfModelTypeList);
        _tmpModelTypeList = ListTypeConverters.fromString(_tmp_1);
        _item.setModelTypeList(_tmpModelTypeList);
        _item.setPaperPurchaseUrl(_cursor.getString(_cursorIndexOfPaperPurchaseUrl));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to its pool. Both run even if
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row that matches all six values exactly. It returns the first match, or null if
   * none matches.
   */
  @Override
  public LabelPaperListItem findByAttributes(final int id, final String modelType, final int type,
      final float labelWidth, final float labelHeight, final float gap) {
    // Floats are compared with "=". Insert stores a float widened to double, and the query binds
    // the same float widened the same way, so a stored 50.0f matches an argument of 50.0f. A value
    // that differs even in the last bit, such as one computed differently, will not match.
    final String _sql = "SELECT * FROM LabelPaperListItem WHERE id = ? AND modelType = ? AND type = ? AND labelWidth = ? AND labelHeight = ? AND gap = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    // A null modelType binds SQL NULL, and "modelType = NULL" is never true, so the method returns
    // null even if a row's modelType is NULL.
    if (modelType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modelType);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, type);
    _argIndex = 4;
    // Width, height and gap go into placeholders 4, 5 and 6, matching the order of the WHERE
    // clause. Changing the clause order without changing these indexes would compare the wrong
    // values.
    _statement.bindDouble(_argIndex, labelWidth);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, labelHeight);
    _argIndex = 6;
    _statement.bindDouble(_argIndex, gap);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLabelWidth = _cursor.getColumnIndexOrThrow("labelWidth");
      final int _cursorIndexOfLabelHeight = _cursor.getColumnIndexOrThrow("labelHeight");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfCableRotation = _cursor.getColumnIndexOrThrow("cableRotation");
      final int _cursorIndexOfCableLength = _cursor.getColumnIndexOrThrow("cableLength");
      final int _cursorIndexOfHasBg = _cursor.getColumnIndexOrThrow("hasBg");
      final int _cursorIndexOfBg = _cursor.getColumnIndexOrThrow("bg");
      final int _cursorIndexOfLabelType = _cursor.getColumnIndexOrThrow("labelType");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfModelTypeList = _cursor.getColumnIndexOrThrow("modelTypeList");
      final int _cursorIndexOfPaperPurchaseUrl = _cursor.getColumnIndexOrThrow("paperPurchaseUrl");
      final LabelPaperListItem _result;
      // moveToFirst is false on an empty result, which takes the else branch and returns null. The
      // LIMIT 1 means at most one row is read.
      if(_cursor.moveToFirst()) {
        _result = new LabelPaperListItem();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setLabelWidth(_cursor.getFloat(_cursorIndexOfLabelWidth));
        _result.setLabelHeight(_cursor.getFloat(_cursorIndexOfLabelHeight));
        _result.setRotation(_cursor.getInt(_cursorIndexOfRotation));
        _result.setIsCable(_cursor.getInt(_cursorIndexOfIsCable));
        _result.setCableRotation(_cursor.getInt(_cursorIndexOfCableRotation));
        _result.setCableLength(_cursor.getFloat(_cursorIndexOfCableLength));
        _result.setHasBg(_cursor.getInt(_cursorIndexOfHasBg));
        // Both list columns are decoded through ListTypeConverters.fromString, in the same way as
        // in the list-returning reads.
        final ArrayList<String> _tmpBg;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBg);
        _tmpBg = ListTypeConverters.fromString(_tmp);
        _result.setBg(_tmpBg);
        _result.setLabelType(_cursor.getString(_cursorIndexOfLabelType));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setGap(_cursor.getFloat(_cursorIndexOfGap));
        final ArrayList<String> _tmpModelTypeList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfModelTypeList);
        _tmpModelTypeList = ListTypeConverters.fromString(_tmp_1);
        _result.setModelTypeList(_tmpModelTypeList);
        _result.setPaperPurchaseUrl(_cursor.getString(_cursorIndexOfPaperPurchaseUrl));
      } else {
        // Callers must handle null; no empty placeholder item is created.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row whose stored modelTypeList text contains searchString, or null if there
   * is none.
   */
  @Override
  public LabelPaperListItem findLatestItemContainingModelType(final String searchString) {
    // LIKE '%' || ? || '%' is a substring test on the converted list string, not on individual
    // entries. For example, a search for "A1" also matches a stored entry "A10". In SQLite, LIKE
    // ignores ASCII letter case by default, and a % or _ inside searchString works as a wildcard.
    final String _sql = "SELECT * FROM LabelPaperListItem WHERE modelTypeList LIKE '%' || ? || '%' ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null searchString makes the pattern NULL. LIKE NULL is never true, so the method returns
    // null.
    if (searchString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchString);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLabelWidth = _cursor.getColumnIndexOrThrow("labelWidth");
      final int _cursorIndexOfLabelHeight = _cursor.getColumnIndexOrThrow("labelHeight");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfCableRotation = _cursor.getColumnIndexOrThrow("cableRotation");
      final int _cursorIndexOfCableLength = _cursor.getColumnIndexOrThrow("cableLength");
      final int _cursorIndexOfHasBg = _cursor.getColumnIndexOrThrow("hasBg");
      final int _cursorIndexOfBg = _cursor.getColumnIndexOrThrow("bg");
      final int _cursorIndexOfLabelType = _cursor.getColumnIndexOrThrow("labelType");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfModelTypeList = _cursor.getColumnIndexOrThrow("modelTypeList");
      final int _cursorIndexOfPaperPurchaseUrl = _cursor.getColumnIndexOrThrow("paperPurchaseUrl");
      final LabelPaperListItem _result;
      // ORDER BY timestamp DESC with LIMIT 1 means the single row read here is the one with the
      // largest timestamp among the matches.
      if(_cursor.moveToFirst()) {
        _result = new LabelPaperListItem();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setLabelWidth(_cursor.getFloat(_cursorIndexOfLabelWidth));
        _result.setLabelHeight(_cursor.getFloat(_cursorIndexOfLabelHeight));
        _result.setRotation(_cursor.getInt(_cursorIndexOfRotation));
        _result.setIsCable(_cursor.getInt(_cursorIndexOfIsCable));
        _result.setCableRotation(_cursor.getInt(_cursorIndexOfCableRotation));
        _result.setCableLength(_cursor.getFloat(_cursorIndexOfCableLength));
        _result.setHasBg(_cursor.getInt(_cursorIndexOfHasBg));
        final ArrayList<String> _tmpBg;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBg);
        _tmpBg = ListTypeConverters.fromString(_tmp);
        _result.setBg(_tmpBg);
        _result.setLabelType(_cursor.getString(_cursorIndexOfLabelType));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setGap(_cursor.getFloat(_cursorIndexOfGap));
        final ArrayList<String> _tmpModelTypeList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfModelTypeList);
        _tmpModelTypeList = ListTypeConverters.fromString(_tmp_1);
        _result.setModelTypeList(_tmpModelTypeList);
        _result.setPaperPurchaseUrl(_cursor.getString(_cursorIndexOfPaperPurchaseUrl));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The SQL has no LIMIT, but only the row under moveToFirst is mapped. If several rows shared an
   * id, the other rows would be ignored.
   */
  @Override
  public LabelPaperListItem getLabelPaperById(final int id) {
    final String _sql = "SELECT * FROM `LabelPaperListItem` WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long, the same way it was stored, so equality compares like with
    // like.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLabelWidth = _cursor.getColumnIndexOrThrow("labelWidth");
      final int _cursorIndexOfLabelHeight = _cursor.getColumnIndexOrThrow("labelHeight");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfCableRotation = _cursor.getColumnIndexOrThrow("cableRotation");
      final int _cursorIndexOfCableLength = _cursor.getColumnIndexOrThrow("cableLength");
      final int _cursorIndexOfHasBg = _cursor.getColumnIndexOrThrow("hasBg");
      final int _cursorIndexOfBg = _cursor.getColumnIndexOrThrow("bg");
      final int _cursorIndexOfLabelType = _cursor.getColumnIndexOrThrow("labelType");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfModelTypeList = _cursor.getColumnIndexOrThrow("modelTypeList");
      final int _cursorIndexOfPaperPurchaseUrl = _cursor.getColumnIndexOrThrow("paperPurchaseUrl");
      final LabelPaperListItem _result;
      // If no row has this id, the else branch returns null.
      if(_cursor.moveToFirst()) {
        _result = new LabelPaperListItem();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setLabelWidth(_cursor.getFloat(_cursorIndexOfLabelWidth));
        _result.setLabelHeight(_cursor.getFloat(_cursorIndexOfLabelHeight));
        _result.setRotation(_cursor.getInt(_cursorIndexOfRotation));
        _result.setIsCable(_cursor.getInt(_cursorIndexOfIsCable));
        _result.setCableRotation(_cursor.getInt(_cursorIndexOfCableRotation));
        _result.setCableLength(_cursor.getFloat(_cursorIndexOfCableLength));
        _result.setHasBg(_cursor.getInt(_cursorIndexOfHasBg));
        final ArrayList<String> _tmpBg;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBg);
        _tmpBg = ListTypeConverters.fromString(_tmp);
        _result.setBg(_tmpBg);
        _result.setLabelType(_cursor.getString(_cursorIndexOfLabelType));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setGap(_cursor.getFloat(_cursorIndexOfGap));
        final ArrayList<String> _tmpModelTypeList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfModelTypeList);
        _tmpModelTypeList = ListTypeConverters.fromString(_tmp_1);
        _result.setModelTypeList(_tmpModelTypeList);
        _result.setPaperPurchaseUrl(_cursor.getString(_cursorIndexOfPaperPurchaseUrl));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose code equals the argument, or null. Without an ORDER BY, SQL does
   * not fix which row comes first when several rows share a code.
   */
  @Override
  public LabelPaperListItem getLabelPaperByCode(final String code) {
    final String _sql = "SELECT * FROM `LabelPaperListItem` WHERE code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds SQL NULL, and "code = NULL" never matches, so rows with a NULL code cannot
    // be found this way.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLabelWidth = _cursor.getColumnIndexOrThrow("labelWidth");
      final int _cursorIndexOfLabelHeight = _cursor.getColumnIndexOrThrow("labelHeight");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfCableRotation = _cursor.getColumnIndexOrThrow("cableRotation");
      final int _cursorIndexOfCableLength = _cursor.getColumnIndexOrThrow("cableLength");
      final int _cursorIndexOfHasBg = _cursor.getColumnIndexOrThrow("hasBg");
      final int _cursorIndexOfBg = _cursor.getColumnIndexOrThrow("bg");
      final int _cursorIndexOfLabelType = _cursor.getColumnIndexOrThrow("labelType");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfModelTypeList = _cursor.getColumnIndexOrThrow("modelTypeList");
      final int _cursorIndexOfPaperPurchaseUrl = _cursor.getColumnIndexOrThrow("paperPurchaseUrl");
      final LabelPaperListItem _result;
      if(_cursor.moveToFirst()) {
        _result = new LabelPaperListItem();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setLabelWidth(_cursor.getFloat(_cursorIndexOfLabelWidth));
        _result.setLabelHeight(_cursor.getFloat(_cursorIndexOfLabelHeight));
        _result.setRotation(_cursor.getInt(_cursorIndexOfRotation));
        _result.setIsCable(_cursor.getInt(_cursorIndexOfIsCable));
        _result.setCableRotation(_cursor.getInt(_cursorIndexOfCableRotation));
        _result.setCableLength(_cursor.getFloat(_cursorIndexOfCableLength));
        _result.setHasBg(_cursor.getInt(_cursorIndexOfHasBg));
        final ArrayList<String> _tmpBg;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBg);
        _tmpBg = ListTypeConverters.fromString(_tmp);
        _result.setBg(_tmpBg);
        _result.setLabelType(_cursor.getString(_cursorIndexOfLabelType));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setGap(_cursor.getFloat(_cursorIndexOfGap));
        final ArrayList<String> _tmpModelTypeList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfModelTypeList);
        _tmpModelTypeList = ListTypeConverters.fromString(_tmp_1);
        _result.setModelTypeList(_tmpModelTypeList);
        _result.setPaperPurchaseUrl(_cursor.getString(_cursorIndexOfPaperPurchaseUrl));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Exact-match version of the model-type lookup: modelType must equal the argument exactly, and
   * among such rows the one with the largest timestamp is returned.
   */
  @Override
  public LabelPaperListItem getLatestItemByModelType(final String modelType) {
    final String _sql = "SELECT * FROM LabelPaperListItem WHERE modelType = ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null modelType never matches under "=", so the result is null.
    if (modelType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modelType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLabelWidth = _cursor.getColumnIndexOrThrow("labelWidth");
      final int _cursorIndexOfLabelHeight = _cursor.getColumnIndexOrThrow("labelHeight");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfCableRotation = _cursor.getColumnIndexOrThrow("cableRotation");
      final int _cursorIndexOfCableLength = _cursor.getColumnIndexOrThrow("cableLength");
      final int _cursorIndexOfHasBg = _cursor.getColumnIndexOrThrow("hasBg");
      final int _cursorIndexOfBg = _cursor.getColumnIndexOrThrow("bg");
      final int _cursorIndexOfLabelType = _cursor.getColumnIndexOrThrow("labelType");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfModelTypeList = _cursor.getColumnIndexOrThrow("modelTypeList");
      final int _cursorIndexOfPaperPurchaseUrl = _cursor.getColumnIndexOrThrow("paperPurchaseUrl");
      final LabelPaperListItem _result;
      if(_cursor.moveToFirst()) {
        _result = new LabelPaperListItem();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setLabelWidth(_cursor.getFloat(_cursorIndexOfLabelWidth));
        _result.setLabelHeight(_cursor.getFloat(_cursorIndexOfLabelHeight));
        _result.setRotation(_cursor.getInt(_cursorIndexOfRotation));
        _result.setIsCable(_cursor.getInt(_cursorIndexOfIsCable));
        _result.setCableRotation(_cursor.getInt(_cursorIndexOfCableRotation));
        _result.setCableLength(_cursor.getFloat(_cursorIndexOfCableLength));
        _result.setHasBg(_cursor.getInt(_cursorIndexOfHasBg));
        final ArrayList<String> _tmpBg;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBg);
        _tmpBg = ListTypeConverters.fromString(_tmp);
        _result.setBg(_tmpBg);
        _result.setLabelType(_cursor.getString(_cursorIndexOfLabelType));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setGap(_cursor.getFloat(_cursorIndexOfGap));
        final ArrayList<String> _tmpModelTypeList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfModelTypeList);
        _tmpModelTypeList = ListTypeConverters.fromString(_tmp_1);
        _result.setModelTypeList(_tmpModelTypeList);
        _result.setPaperPurchaseUrl(_cursor.getString(_cursorIndexOfPaperPurchaseUrl));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unlike findLatestItemContainingModelType, this searches the single modelType column, not the
   * stored modelTypeList text. Both return the newest match or null.
   */
  @Override
  public LabelPaperListItem getLatestItemContainingModelType(final String searchString) {
    // A substring test. For example, "B2" matches modelType values "B2" and "XB20". LIKE wildcards
    // inside the argument keep their SQL meaning.
    final String _sql = "SELECT * FROM LabelPaperListItem WHERE modelType LIKE '%' || ? || '%' ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null binds SQL NULL, the LIKE is never true, and the method returns null.
    if (searchString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchString);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLabelWidth = _cursor.getColumnIndexOrThrow("labelWidth");
      final int _cursorIndexOfLabelHeight = _cursor.getColumnIndexOrThrow("labelHeight");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfCableRotation = _cursor.getColumnIndexOrThrow("cableRotation");
      final int _cursorIndexOfCableLength = _cursor.getColumnIndexOrThrow("cableLength");
      final int _cursorIndexOfHasBg = _cursor.getColumnIndexOrThrow("hasBg");
      final int _cursorIndexOfBg = _cursor.getColumnIndexOrThrow("bg");
      final int _cursorIndexOfLabelType = _cursor.getColumnIndexOrThrow("labelType");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfModelTypeList = _cursor.getColumnIndexOrThrow("modelTypeList");
      final int _cursorIndexOfPaperPurchaseUrl = _cursor.getColumnIndexOrThrow("paperPurchaseUrl");
      final LabelPaperListItem _result;
      if(_cursor.moveToFirst()) {
        _result = new LabelPaperListItem();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setLabelWidth(_cursor.getFloat(_cursorIndexOfLabelWidth));
        _result.setLabelHeight(_cursor.getFloat(_cursorIndexOfLabelHeight));
        _result.setRotation(_cursor.getInt(_cursorIndexOfRotation));
        _result.setIsCable(_cursor.getInt(_cursorIndexOfIsCable));
        _result.setCableRotation(_cursor.getInt(_cursorIndexOfCableRotation));
        _result.setCableLength(_cursor.getFloat(_cursorIndexOfCableLength));
        _result.setHasBg(_cursor.getInt(_cursorIndexOfHasBg));
        final ArrayList<String> _tmpBg;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBg);
        _tmpBg = ListTypeConverters.fromString(_tmp);
        _result.setBg(_tmpBg);
        _result.setLabelType(_cursor.getString(_cursorIndexOfLabelType));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setGap(_cursor.getFloat(_cursorIndexOfGap));
        final ArrayList<String> _tmpModelTypeList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfModelTypeList);
        _tmpModelTypeList = ListTypeConverters.fromString(_tmp_1);
        _result.setModelTypeList(_tmpModelTypeList);
        _result.setPaperPurchaseUrl(_cursor.getString(_cursorIndexOfPaperPurchaseUrl));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The list form of getLatestItemContainingModelType. It returns every row whose modelType
   * contains the value, newest first, and an empty list when none does.
   */
  @Override
  public List<LabelPaperListItem> getAllItemsContainingModelType(final String value) {
    // Same substring pattern as the single-row lookup but with no LIMIT, so every match is loaded
    // into memory.
    final String _sql = "SELECT * FROM LabelPaperListItem WHERE modelType LIKE '%' || ? || '%' ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLabelWidth = _cursor.getColumnIndexOrThrow("labelWidth");
      final int _cursorIndexOfLabelHeight = _cursor.getColumnIndexOrThrow("labelHeight");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfCableRotation = _cursor.getColumnIndexOrThrow("cableRotation");
      final int _cursorIndexOfCableLength = _cursor.getColumnIndexOrThrow("cableLength");
      final int _cursorIndexOfHasBg = _cursor.getColumnIndexOrThrow("hasBg");
      final int _cursorIndexOfBg = _cursor.getColumnIndexOrThrow("bg");
      final int _cursorIndexOfLabelType = _cursor.getColumnIndexOrThrow("labelType");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfModelTypeList = _cursor.getColumnIndexOrThrow("modelTypeList");
      final int _cursorIndexOfPaperPurchaseUrl = _cursor.getColumnIndexOrThrow("paperPurchaseUrl");
      final List<LabelPaperListItem> _result = new ArrayList<LabelPaperListItem>(_cursor.getCount());
      // One new LabelPaperListItem is built per matching row. Items are not shared between rows,
      // so a caller can change one without affecting the others.
      while(_cursor.moveToNext()) {
        final LabelPaperListItem _item;
        _item = new LabelPaperListItem();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _item.setImage(_cursor.getString(_cursorIndexOfImage));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setLabelWidth(_cursor.getFloat(_cursorIndexOfLabelWidth));
        _item.setLabelHeight(_cursor.getFloat(_cursorIndexOfLabelHeight));
        _item.setRotation(_cursor.getInt(_cursorIndexOfRotation));
        _item.setIsCable(_cursor.getInt(_cursorIndexOfIsCable));
        _item.setCableRotation(_cursor.getInt(_cursorIndexOfCableRotation));
        _item.setCableLength(_cursor.getFloat(_cursorIndexOfCableLength));
        _item.setHasBg(_cursor.getInt(_cursorIndexOfHasBg));
        final ArrayList<String> _tmpBg;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBg);
        _tmpBg = ListTypeConverters.fromString(_tmp);
        _item.setBg(_tmpBg);
        _item.setLabelType(_cursor.getString(_cursorIndexOfLabelType));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
        final ArrayList<String> _tmpModelTypeList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfModelTypeList);
        _tmpModelTypeList = ListTypeConverters.fromString(_tmp_1);
        _item.setModelTypeList(_tmpModelTypeList);
        _item.setPaperPurchaseUrl(_cursor.getString(_cursorIndexOfPaperPurchaseUrl));
        _result.add(_item);
      }
      // A null value matches nothing and yields an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the number of rows in the table.
   */
  @Override
  public int getCount() {
    // COUNT(*) always produces exactly one row, even on an empty table, where its value is 0.
    final String _sql = "SELECT COUNT(*) FROM LabelPaperListItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The else branch returning 0 only guards against a cursor with no rows. The count is read
      // by position 0 because the column has no name lookup.
      if(_cursor.moveToFirst()) {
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

  /**
   * Returns at most 10 rows whose modelType contains devices, newest first. The page number is
   * bound as the second query argument.
   */
  @Override
  public List<LabelPaperListItem> getLabelPaperWithDevicesAndPage(final String devices,
      final int page) {
    // Limit 10 caps each call at ten items. The offset is computed in SQL from the bound page
    // argument, so changing how pages are counted means editing this SQL string, not Java code.
    final String _sql = "SELECT * FROM LabelPaperListItem WHERE modelType LIKE '%' || ? || '%' ORDER BY timestamp DESC Limit 10 Offset  '+('+((?-1)*10)+')'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null devices string makes the LIKE condition NULL, so no row qualifies and the list is
    // empty.
    if (devices == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devices);
    }
    _argIndex = 2;
    // page is the second placeholder, inside the Offset expression; devices is the first. The two
    // binds must keep this order.
    _statement.bindLong(_argIndex, page);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLabelWidth = _cursor.getColumnIndexOrThrow("labelWidth");
      final int _cursorIndexOfLabelHeight = _cursor.getColumnIndexOrThrow("labelHeight");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfCableRotation = _cursor.getColumnIndexOrThrow("cableRotation");
      final int _cursorIndexOfCableLength = _cursor.getColumnIndexOrThrow("cableLength");
      final int _cursorIndexOfHasBg = _cursor.getColumnIndexOrThrow("hasBg");
      final int _cursorIndexOfBg = _cursor.getColumnIndexOrThrow("bg");
      final int _cursorIndexOfLabelType = _cursor.getColumnIndexOrThrow("labelType");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfModelTypeList = _cursor.getColumnIndexOrThrow("modelTypeList");
      final int _cursorIndexOfPaperPurchaseUrl = _cursor.getColumnIndexOrThrow("paperPurchaseUrl");
      // The list holds at most ten items because of the SQL limit. It is sized from the cursor's
      // row count before reading.
      final List<LabelPaperListItem> _result = new ArrayList<LabelPaperListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LabelPaperListItem _item;
        _item = new LabelPaperListItem();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _item.setImage(_cursor.getString(_cursorIndexOfImage));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setLabelWidth(_cursor.getFloat(_cursorIndexOfLabelWidth));
        _item.setLabelHeight(_cursor.getFloat(_cursorIndexOfLabelHeight));
        _item.setRotation(_cursor.getInt(_cursorIndexOfRotation));
        _item.setIsCable(_cursor.getInt(_cursorIndexOfIsCable));
        _item.setCableRotation(_cursor.getInt(_cursorIndexOfCableRotation));
        _item.setCableLength(_cursor.getFloat(_cursorIndexOfCableLength));
        _item.setHasBg(_cursor.getInt(_cursorIndexOfHasBg));
        final ArrayList<String> _tmpBg;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBg);
        _tmpBg = ListTypeConverters.fromString(_tmp);
        _item.setBg(_tmpBg);
        _item.setLabelType(_cursor.getString(_cursorIndexOfLabelType));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
        final ArrayList<String> _tmpModelTypeList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfModelTypeList);
        _tmpModelTypeList = ListTypeConverters.fromString(_tmp_1);
        _item.setModelTypeList(_tmpModelTypeList);
        _item.setPaperPurchaseUrl(_cursor.getString(_cursorIndexOfPaperPurchaseUrl));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most 10 rows from the whole table, newest first, with no model-type filter. The
   * page argument is the only bind value.
   */
  @Override
  public List<LabelPaperListItem> getLabelPaperWithPage(final int page) {
    // Uses the same Limit and Offset form as the device-filtered page query, so the two page
    // queries must be changed together to keep their paging in step.
    final String _sql = "SELECT * FROM LabelPaperListItem ORDER BY timestamp DESC Limit 10 Offset  '+('+((?-1)*10)+')'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // page is the only placeholder and fills the Offset expression.
    _statement.bindLong(_argIndex, page);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLabelWidth = _cursor.getColumnIndexOrThrow("labelWidth");
      final int _cursorIndexOfLabelHeight = _cursor.getColumnIndexOrThrow("labelHeight");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfCableRotation = _cursor.getColumnIndexOrThrow("cableRotation");
      final int _cursorIndexOfCableLength = _cursor.getColumnIndexOrThrow("cableLength");
      final int _cursorIndexOfHasBg = _cursor.getColumnIndexOrThrow("hasBg");
      final int _cursorIndexOfBg = _cursor.getColumnIndexOrThrow("bg");
      final int _cursorIndexOfLabelType = _cursor.getColumnIndexOrThrow("labelType");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfModelTypeList = _cursor.getColumnIndexOrThrow("modelTypeList");
      final int _cursorIndexOfPaperPurchaseUrl = _cursor.getColumnIndexOrThrow("paperPurchaseUrl");
      // An empty result, such as after deleteLabelPapers, yields an empty list, not null.
      final List<LabelPaperListItem> _result = new ArrayList<LabelPaperListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LabelPaperListItem _item;
        _item = new LabelPaperListItem();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _item.setImage(_cursor.getString(_cursorIndexOfImage));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setLabelWidth(_cursor.getFloat(_cursorIndexOfLabelWidth));
        _item.setLabelHeight(_cursor.getFloat(_cursorIndexOfLabelHeight));
        _item.setRotation(_cursor.getInt(_cursorIndexOfRotation));
        _item.setIsCable(_cursor.getInt(_cursorIndexOfIsCable));
        _item.setCableRotation(_cursor.getInt(_cursorIndexOfCableRotation));
        _item.setCableLength(_cursor.getFloat(_cursorIndexOfCableLength));
        _item.setHasBg(_cursor.getInt(_cursorIndexOfHasBg));
        final ArrayList<String> _tmpBg;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBg);
        _tmpBg = ListTypeConverters.fromString(_tmp);
        _item.setBg(_tmpBg);
        _item.setLabelType(_cursor.getString(_cursorIndexOfLabelType));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
        final ArrayList<String> _tmpModelTypeList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfModelTypeList);
        _tmpModelTypeList = ListTypeConverters.fromString(_tmp_1);
        _item.setModelTypeList(_tmpModelTypeList);
        _item.setPaperPurchaseUrl(_cursor.getString(_cursorIndexOfPaperPurchaseUrl));
        _result.add(_item);
      }
      // The list is returned before the finally block closes the cursor. This is safe because
      // every value has already been copied into new items.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
