/*
 * Stores and loads Template records in the SQLite table `temp` through Room. On the write path,
 * each of the 34 columns is bound from a Template getter. On the read path, each column is copied
 * back into a new Template through a setter. The constructor builds one insert adapter, one update
 * adapter and four reusable DELETE statements, all over the shared RoomDatabase. Each write method
 * borrows one of these, binds its arguments and runs it inside a transaction that is marked
 * successful only after execution returns. Each read method acquires a pooled RoomSQLiteQuery,
 * walks a Cursor into fresh Template objects, and closes the cursor and releases the query in
 * finally. The list columns pass through ListTypeConverters and the settings column through
 * PrintSettingsConverter, in both directions.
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
import com.galnotra.android.edit.ui.bean.PrintSettingsConverter;
import com.galnotra.android.edit.ui.bean.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * Each write method wraps one statement, or one default interface method, in a transaction on
 * __db. Each read method runs one query outside any explicit transaction. The only state kept
 * between calls is the adapters and statements held in the fields below.
 */
@SuppressWarnings("unchecked")
public final class PrintHistoryTempDao_Impl implements PrintHistoryTempDao {
  /**
   * The database that every statement and query here runs against. It owns the transactions the
   * write methods begin and end, and it hands out the cursors the read methods iterate.
   */
  public final RoomDatabase __db;

  /**
   * Insert statement for a single Template, used by insertTemplate. Placeholders are positional,
   * so the bind calls must follow the column list in createQuery exactly. A new column needs both
   * a name in the SQL and a bind call at the matching index.
   */
  public final EntityInsertionAdapter<Template> __insertionAdapterOfTemplate;

  /**
   * Update statement keyed on id, used by updateTemplate. It binds the same 34 values as the
   * insert adapter, then the id once more at position 35 for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<Template> __updateAdapterOfTemplate;

  /**
   * Shared DELETE that trims the table down to its most recently updated rows. It is bound on each
   * call with the number of rows to keep.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOld;

  /**
   * Shared DELETE that removes rows whose name equals the bound argument. It is used only by
   * deleteTemplateByName.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByName;

  /**
   * Shared DELETE that removes rows whose id equals the bound argument. It is used only by
   * deleteTemplateById.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared DELETE without a WHERE clause, so executing it removes every row in the table.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteTemplates;

  /**
   * Each adapter and statement supplies its SQL through a createQuery override rather than
   * compiling it here. Room asks for the SQL when a statement is first acquired, so constructing
   * the DAO runs nothing against the database.
   */
  public PrintHistoryTempDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // insertTemplate calls insertAndReturnId on this adapter. That call binds the Template through
    // bind below, executes the statement and returns the new row id.
    this.__insertionAdapterOfTemplate = new EntityInsertionAdapter<Template>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this one statement with an exception, instead
        // of replacing or skipping the existing row. nullif(?, 0) turns an id of 0 into NULL,
        // which lets the database choose the id. Any nonzero id is stored exactly as given.
        return "INSERT OR ABORT INTO `temp`(`id`,`templateId`,`paperCode`,`name`,`ribbonData`,`rotation`,`paperType`,`appVersion`,`width`,`height`,`appPlatform`,`createTime`,`updateTime`,`preview`,`printImage`,`useCount`,`supportDevices`,`gap`,`outPutDirection`,`isCable`,`tailLength`,`tailDirection`,`hasPaperBg`,`paperBg`,`isLengthFixed`,`tempVersion`,`isVip`,`historyType`,`deviceModel`,`deviceImg`,`macAddress`,`printTime`,`settings`,`historicalPaths`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the 34 values in the same order as the column list. Primitive getters are bound
      // directly. Each String getter and each converter result is null-checked and bound as SQL
      // NULL when absent, so bindString only ever receives a non-null value.
      @Override
      public void bind(SupportSQLiteStatement stmt, Template value) {
        // Position 1 is the argument of nullif in the SQL, so an id of 0 here means the database
        // picks the key.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTemplateId());
        // A null paperCode is stored as SQL NULL. The read methods get it back as null through
        // getString, so a missing value survives the round trip instead of turning into an empty
        // string.
        if (value.getPaperCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPaperCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getRibbonData() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRibbonData());
        }
        stmt.bindLong(6, value.getRotation());
        stmt.bindLong(7, value.getPaperType());
        if (value.getAppVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAppVersion());
        }
        // width and height are widened from float to double for binding. The read methods narrow
        // them back with getFloat, and because float-to-double widening is exact, the stored float
        // comes back unchanged.
        stmt.bindDouble(9, value.getWidth());
        stmt.bindDouble(10, value.getHeight());
        if (value.getAppPlatform() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAppPlatform());
        }
        stmt.bindLong(12, value.getCreateTime());
        stmt.bindLong(13, value.getUpdateTime());
        if (value.getPreview() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreview());
        }
        if (value.getPrintImage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPrintImage());
        }
        stmt.bindLong(16, value.getUseCount());
        if (value.getSupportDevices() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSupportDevices());
        }
        stmt.bindDouble(18, value.getGap());
        stmt.bindLong(19, value.getOutPutDirection());
        // Booleans are stored as integers, 1 for true and 0 for false. The read methods test the
        // value with != 0, so these two must stay in step.
        final int _tmp = value.isCable() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        stmt.bindDouble(21, value.getTailLength());
        stmt.bindLong(22, value.getTailDirection());
        final int _tmp_1 = value.isHasPaperBg() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        // paperBg is a list flattened into one string by ListTypeConverters. A null result from
        // the converter becomes SQL NULL instead of being passed to bindString.
        final String _tmp_2 = ListTypeConverters.fromArrayList(value.getPaperBg());
        if (_tmp_2 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_2);
        }
        // isLengthFixed, isVip and historyType are numeric getters stored with bindLong as they
        // are, unlike isCable and hasPaperBg, which are booleans converted to 1 or 0 above.
        stmt.bindLong(25, value.getIsLengthFixed());
        stmt.bindLong(26, value.getTempVersion());
        stmt.bindLong(27, value.getIsVip());
        stmt.bindLong(28, value.getHistoryType());
        if (value.getDeviceModel() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getDeviceModel());
        }
        if (value.getDeviceImg() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getDeviceImg());
        }
        if (value.getMacAddress() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getMacAddress());
        }
        stmt.bindLong(32, value.getPrintTime());
        // settings is read from the public field rather than through a getter and serialized by
        // PrintSettingsConverter. Every read method likewise assigns the field directly, so the
        // two sides touch the same member.
        final String _tmp_3 = PrintSettingsConverter.fromObject(value.settings);
        if (_tmp_3 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_3);
        }
        // historicalPaths goes through the same list converter as paperBg, so both columns share
        // one string format and decode the same way on reads.
        final String _tmp_4 = ListTypeConverters.fromArrayList(value.getHistoricalPaths());
        if (_tmp_4 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_4);
        }
      }
    };
    // updateTemplate passes a Template to this adapter's handle method. That method binds the
    // Template through bind below, executes the UPDATE and returns how many rows changed.
    this.__updateAdapterOfTemplate = new EntityDeletionOrUpdateAdapter<Template>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause matches on id. A Template whose id is absent from the table therefore
        // changes nothing, and handle reports 0. Setting `id` to the same bound value leaves the
        // key as it was. A constraint failure on any other column aborts the statement with an
        // exception.
        return "UPDATE OR ABORT `temp` SET `id` = ?,`templateId` = ?,`paperCode` = ?,`name` = ?,`ribbonData` = ?,`rotation` = ?,`paperType` = ?,`appVersion` = ?,`width` = ?,`height` = ?,`appPlatform` = ?,`createTime` = ?,`updateTime` = ?,`preview` = ?,`printImage` = ?,`useCount` = ?,`supportDevices` = ?,`gap` = ?,`outPutDirection` = ?,`isCable` = ?,`tailLength` = ?,`tailDirection` = ?,`hasPaperBg` = ?,`paperBg` = ?,`isLengthFixed` = ?,`tempVersion` = ?,`isVip` = ?,`historyType` = ?,`deviceModel` = ?,`deviceImg` = ?,`macAddress` = ?,`printTime` = ?,`settings` = ?,`historicalPaths` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Template value) {
        // Positions 1 to 34 mirror the insert adapter one for one. A column added here must also
        // be added to the insert adapter at the same place, and to the cursor mapping in every
        // read method.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTemplateId());
        if (value.getPaperCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPaperCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getRibbonData() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRibbonData());
        }
        stmt.bindLong(6, value.getRotation());
        stmt.bindLong(7, value.getPaperType());
        if (value.getAppVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAppVersion());
        }
        stmt.bindDouble(9, value.getWidth());
        stmt.bindDouble(10, value.getHeight());
        if (value.getAppPlatform() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAppPlatform());
        }
        stmt.bindLong(12, value.getCreateTime());
        stmt.bindLong(13, value.getUpdateTime());
        if (value.getPreview() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreview());
        }
        if (value.getPrintImage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPrintImage());
        }
        stmt.bindLong(16, value.getUseCount());
        if (value.getSupportDevices() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSupportDevices());
        }
        stmt.bindDouble(18, value.getGap());
        stmt.bindLong(19, value.getOutPutDirection());
        // Like the insert adapter, this encodes isCable as 1 or 0. An UPDATE therefore rewrites
        // the flag even when only some other field of the Template changed.
        final int _tmp = value.isCable() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        stmt.bindDouble(21, value.getTailLength());
        stmt.bindLong(22, value.getTailDirection());
        final int _tmp_1 = value.isHasPaperBg() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        final String _tmp_2 = ListTypeConverters.fromArrayList(value.getPaperBg());
        if (_tmp_2 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_2);
        }
        stmt.bindLong(25, value.getIsLengthFixed());
        stmt.bindLong(26, value.getTempVersion());
        stmt.bindLong(27, value.getIsVip());
        stmt.bindLong(28, value.getHistoryType());
        if (value.getDeviceModel() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getDeviceModel());
        }
        if (value.getDeviceImg() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getDeviceImg());
        }
        if (value.getMacAddress() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getMacAddress());
        }
        stmt.bindLong(32, value.getPrintTime());
        // Both adapters serialize settings from the field at the moment of the call. Changes made
        // to the settings object afterwards reach the database only through another update.
        final String _tmp_3 = PrintSettingsConverter.fromObject(value.settings);
        if (_tmp_3 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_3);
        }
        final String _tmp_4 = ListTypeConverters.fromArrayList(value.getHistoricalPaths());
        if (_tmp_4 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_4);
        }
        // Position 35 fills WHERE `id` = ? with the Template's current id. The row updated is
        // whichever one already has this id, and position 1 writes that same id back.
        stmt.bindLong(35, value.getId());
      }
    };
    // Keeps only the `limit` rows with the largest updateTime. Example: with 12 rows and limit 10,
    // the subquery returns the 10 newest ids, and the 2 oldest rows are deleted. A limit of 0
    // makes the subquery empty, so NOT IN matches every row and the table is emptied. SQLite
    // treats a negative LIMIT as no limit, so nothing is deleted in that case. Rows tied on
    // updateTime at the cut-off are kept or dropped in whatever order SQLite produces.
    this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `temp` WHERE id NOT IN (SELECT id FROM `temp` ORDER BY updateTime DESC LIMIT ?)";
        return _query;
      }
    };
    // Uses SQL equality, so it matches every row with that name, duplicates included. A NULL
    // argument never matches, because comparing with NULL yields NULL rather than true.
    this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `temp` WHERE name = ?";
        return _query;
      }
    };
    // deleteTemplateById reads this statement's row count and returns it. The count is 0 when no
    // row carries the bound id.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `temp` WHERE id = ?";
        return _query;
      }
    };
    // Used by deleteTemplates. With no WHERE clause, every row is removed regardless of its
    // history type, device or age.
    this.__preparedStmtOfDeleteTemplates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `temp`";
        return _query;
      }
    };
  }

  /**
   * Acquires the shared trimming statement, binds limit and executes it inside a transaction. The
   * number of deleted rows from executeUpdateDelete is discarded, so callers cannot tell how many
   * rows were removed.
   */
  @Override
  public void deleteOldTemplatesKeepLatest(int limit) {
    // acquire hands out the statement cached by the shared statement object. Every path must reach
    // release in finally, or the statement is not returned for later calls.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOld.acquire();
    __db.beginTransaction();
    try {
      // The limit is bound fresh on every call, so whatever a previous call bound to this reused
      // statement is overwritten before execution.
      _stmt.bindLong(1, limit);
      _stmt.executeUpdateDelete();
      // Reached only after the delete returns. If executeUpdateDelete throws, this is skipped, and
      // endTransaction in finally rolls the deletion back.
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released. Both steps sit in finally, so they
      // run on success and on failure alike.
      __db.endTransaction();
      __preparedStmtOfDeleteOld.release(_stmt);
    }
  }

  /**
   * Deletes the rows whose id equals the argument, in one transaction. Returns the number removed:
   * 0 means no such row existed, and a positive count means the row is gone.
   */
  @Override
  public int deleteTemplateById(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      // The int id is widened to long for binding and compared against the id column that the
      // insert adapter wrote.
      _stmt.bindLong(1, id);
      final int _result = _stmt.executeUpdateDelete();
      // Marking success only after execution means an exception skips this line, and the finally
      // block rolls the delete back before returning the statement.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Deletes every row whose name equals the argument, all in one transaction. Because names are
   * not filtered down to one row, duplicates are all removed together. Example: three rows sharing
   * a name give a result of 3.
   */
  @Override
  public int deleteTemplateByName(String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
    __db.beginTransaction();
    try {
      // A null name is bound as SQL NULL. Since name = NULL is never true, such a call deletes
      // nothing and returns 0.
      if (name == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, name);
      }
      // executeUpdateDelete returns the number of rows this statement removed, and that count is
      // passed straight back as the method result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByName.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction. Unlike deleteOldTemplatesKeepLatest, it takes no
   * argument and keeps nothing. The row count is discarded.
   */
  @Override
  public void deleteTemplates() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplates.acquire();
    __db.beginTransaction();
    try {
      // No arguments are bound, because the statement has no placeholders. Nothing from an earlier
      // call carries over.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTemplates.release(_stmt);
    }
  }

  /**
   * Pages through rows newest first by printTime, unlike the other listing methods, which sort by
   * updateTime. Example: limit 20 with offset 40 returns rows 41 to 60 in descending printTime
   * order. No explicit transaction is opened. The whole page is copied into a list before the
   * cursor is closed.
   */
  @Override
  public List<Template> getAllTemplatesWithPage(int limit, int offset) {
    final String _sql = "SELECT * FROM `temp` ORDER BY printTime DESC LIMIT ? OFFSET ?";
    // acquire takes the placeholder count, here 2, so a pooled query object with room for two
    // arguments can be reused. The release call in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Argument indexes are 1-based and follow the order of the ? marks in _sql, so limit comes
    // first and offset second.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // The returned cursor starts before the first row. The loop below therefore advances with
    // moveToNext before reading anything.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column position is looked up once by name before the loop. getColumnIndexOrThrow
      // throws IllegalArgumentException when a column is missing, so a table without one of these
      // columns fails here rather than returning half-filled objects.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
      final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
      final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
      final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
      final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
      final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
      final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
      final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
      final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
      final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
      final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
      final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
      // The list is sized from the cursor's row count, so it does not grow while rows are copied.
      // An empty page yields an empty list, never null.
      final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Template _item;
        // A new Template is built for every row and filled only through setters, apart from
        // settings. No instance is shared between rows.
        _item = new Template();
        final int _tmpId;
        // id is read as an int and passed to setId. Nonzero ids come back as the insert adapter
        // stored them.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTemplateId;
        _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
        _item.setTemplateId(_tmpTemplateId);
        final String _tmpPaperCode;
        _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
        _item.setPaperCode(_tmpPaperCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRibbonData;
        _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
        _item.setRibbonData(_tmpRibbonData);
        final int _tmpRotation;
        _tmpRotation = _cursor.getInt(_cursorIndexOfRotation);
        _item.setRotation(_tmpRotation);
        final int _tmpPaperType;
        _tmpPaperType = _cursor.getInt(_cursorIndexOfPaperType);
        _item.setPaperType(_tmpPaperType);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final float _tmpWidth;
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmpAppPlatform;
        _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
        _item.setAppPlatform(_tmpAppPlatform);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpPreview;
        _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        _item.setPreview(_tmpPreview);
        final String _tmpPrintImage;
        _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
        _item.setPrintImage(_tmpPrintImage);
        final int _tmpUseCount;
        _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
        _item.setUseCount(_tmpUseCount);
        final String _tmpSupportDevices;
        _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
        _item.setSupportDevices(_tmpSupportDevices);
        final float _tmpGap;
        _tmpGap = _cursor.getFloat(_cursorIndexOfGap);
        _item.setGap(_tmpGap);
        final int _tmpOutPutDirection;
        _tmpOutPutDirection = _cursor.getInt(_cursorIndexOfOutPutDirection);
        _item.setOutPutDirection(_tmpOutPutDirection);
        final boolean _tmpIsCable;
        final int _tmp;
        // Any nonzero integer in isCable reads as true, not only 1. The insert and update adapters
        // only ever write 1 or 0.
        _tmp = _cursor.getInt(_cursorIndexOfIsCable);
        _tmpIsCable = _tmp != 0;
        _item.setCable(_tmpIsCable);
        final float _tmpTailLength;
        _tmpTailLength = _cursor.getFloat(_cursorIndexOfTailLength);
        _item.setTailLength(_tmpTailLength);
        final int _tmpTailDirection;
        _tmpTailDirection = _cursor.getInt(_cursorIndexOfTailDirection);
        _item.setTailDirection(_tmpTailDirection);
        final boolean _tmpHasPaperBg;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
        _tmpHasPaperBg = _tmp_1 != 0;
        _item.setHasPaperBg(_tmpHasPaperBg);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPaperBg);
        // The stored string goes back through ListTypeConverters.fromString, the counterpart of
        // the fromArrayList call used when binding. Whatever that converter returns for a NULL
        // column is what setPaperBg receives.
        _item.setPaperBg(ListTypeConverters.fromString(_tmp_2));
        final int _tmpIsLengthFixed;
        _tmpIsLengthFixed = _cursor.getInt(_cursorIndexOfIsLengthFixed);
        _item.setIsLengthFixed(_tmpIsLengthFixed);
        final int _tmpTempVersion;
        _tmpTempVersion = _cursor.getInt(_cursorIndexOfTempVersion);
        _item.setTempVersion(_tmpTempVersion);
        final int _tmpIsVip;
        _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
        _item.setIsVip(_tmpIsVip);
        final int _tmpHistoryType;
        _tmpHistoryType = _cursor.getInt(_cursorIndexOfHistoryType);
        _item.setHistoryType(_tmpHistoryType);
        final String _tmpDeviceModel;
        _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setDeviceModel(_tmpDeviceModel);
        final String _tmpDeviceImg;
        _tmpDeviceImg = _cursor.getString(_cursorIndexOfDeviceImg);
        _item.setDeviceImg(_tmpDeviceImg);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item.setMacAddress(_tmpMacAddress);
        final long _tmpPrintTime;
        _tmpPrintTime = _cursor.getLong(_cursorIndexOfPrintTime);
        _item.setPrintTime(_tmpPrintTime);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSettings);
        // settings is assigned to the public field, matching the write side, which also reads the
        // field directly instead of a getter.
        _item.settings = PrintSettingsConverter.fromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfHistoricalPaths);
        _item.setHistoricalPaths(ListTypeConverters.fromString(_tmp_4));
        // Rows are appended in cursor order, so the list keeps the descending printTime order
        // produced by the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the close and the release run in finally, so a missing column or a converter
      // exception still frees the cursor and returns the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the number of rows in the table. COUNT(*) yields exactly one row even for an empty
   * table, so an empty table reads as 0 through the normal branch. The else branch covers a cursor
   * that has no row at all.
   */
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM 'temp'";
    // A placeholder count of 0 matches SQL with no ? marks, so nothing is bound before the query
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column in the result, and it holds the count.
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
   * Looks up one row by id and maps it into a new Template, or returns null when no row has that
   * id. Callers must check the result for null before using it.
   */
  @Override
  public Template getTemplateById(int id) {
    final String _sql = "SELECT * FROM `temp` WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a long from the int argument, then compared with the stored id.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved even when the result is empty, so a missing column throws
      // here whether or not the id exists.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
      final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
      final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
      final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
      final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
      final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
      final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
      final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
      final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
      final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
      final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
      final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
      final Template _result;
      // moveToFirst returns false on an empty result, which leads to the null assignment in the
      // else branch. Only the first row is mapped, even if more rows match.
      if (_cursor.moveToFirst()) {
        _result = new Template();
        final int _tmpId;
        // The mapping matches the list methods field for field, but it fills _result directly
        // instead of a list item.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpTemplateId;
        _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
        _result.setTemplateId(_tmpTemplateId);
        final String _tmpPaperCode;
        _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
        _result.setPaperCode(_tmpPaperCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpRibbonData;
        _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
        _result.setRibbonData(_tmpRibbonData);
        final int _tmpRotation;
        _tmpRotation = _cursor.getInt(_cursorIndexOfRotation);
        _result.setRotation(_tmpRotation);
        final int _tmpPaperType;
        _tmpPaperType = _cursor.getInt(_cursorIndexOfPaperType);
        _result.setPaperType(_tmpPaperType);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _result.setAppVersion(_tmpAppVersion);
        final float _tmpWidth;
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final String _tmpAppPlatform;
        _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
        _result.setAppPlatform(_tmpAppPlatform);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpPreview;
        _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        _result.setPreview(_tmpPreview);
        final String _tmpPrintImage;
        _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
        _result.setPrintImage(_tmpPrintImage);
        final int _tmpUseCount;
        _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
        _result.setUseCount(_tmpUseCount);
        final String _tmpSupportDevices;
        _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
        _result.setSupportDevices(_tmpSupportDevices);
        final float _tmpGap;
        _tmpGap = _cursor.getFloat(_cursorIndexOfGap);
        _result.setGap(_tmpGap);
        final int _tmpOutPutDirection;
        _tmpOutPutDirection = _cursor.getInt(_cursorIndexOfOutPutDirection);
        _result.setOutPutDirection(_tmpOutPutDirection);
        final boolean _tmpIsCable;
        final int _tmp;
        // As in every read method, an isCable value of 0 maps to false and anything else maps to
        // true.
        _tmp = _cursor.getInt(_cursorIndexOfIsCable);
        _tmpIsCable = _tmp != 0;
        _result.setCable(_tmpIsCable);
        final float _tmpTailLength;
        _tmpTailLength = _cursor.getFloat(_cursorIndexOfTailLength);
        _result.setTailLength(_tmpTailLength);
        final int _tmpTailDirection;
        _tmpTailDirection = _cursor.getInt(_cursorIndexOfTailDirection);
        _result.setTailDirection(_tmpTailDirection);
        final boolean _tmpHasPaperBg;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
        _tmpHasPaperBg = _tmp_1 != 0;
        _result.setHasPaperBg(_tmpHasPaperBg);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPaperBg);
        _result.setPaperBg(ListTypeConverters.fromString(_tmp_2));
        final int _tmpIsLengthFixed;
        _tmpIsLengthFixed = _cursor.getInt(_cursorIndexOfIsLengthFixed);
        _result.setIsLengthFixed(_tmpIsLengthFixed);
        final int _tmpTempVersion;
        _tmpTempVersion = _cursor.getInt(_cursorIndexOfTempVersion);
        _result.setTempVersion(_tmpTempVersion);
        final int _tmpIsVip;
        _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
        _result.setIsVip(_tmpIsVip);
        final int _tmpHistoryType;
        _tmpHistoryType = _cursor.getInt(_cursorIndexOfHistoryType);
        _result.setHistoryType(_tmpHistoryType);
        final String _tmpDeviceModel;
        _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _result.setDeviceModel(_tmpDeviceModel);
        final String _tmpDeviceImg;
        _tmpDeviceImg = _cursor.getString(_cursorIndexOfDeviceImg);
        _result.setDeviceImg(_tmpDeviceImg);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _result.setMacAddress(_tmpMacAddress);
        final long _tmpPrintTime;
        _tmpPrintTime = _cursor.getLong(_cursorIndexOfPrintTime);
        _result.setPrintTime(_tmpPrintTime);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSettings);
        // settings is rebuilt from its string by PrintSettingsConverter.fromString and assigned to
        // the field. The bind methods read the same field on the way in.
        _result.settings = PrintSettingsConverter.fromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfHistoricalPaths);
        _result.setHistoricalPaths(ListTypeConverters.fromString(_tmp_4));
      } else {
        // No row has the requested id. Null is returned instead of throwing, so a miss is not an
        // error here.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both steps sit in finally so they
      // also run when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose name equals the argument, or null when none matches. With no ORDER
   * BY, SQLite decides which of several rows sharing a name comes first, so duplicates make the
   * result unpredictable.
   */
  @Override
  public Template getTemplateByName(String name) {
    final String _sql = "SELECT * FROM `temp` WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as SQL NULL. Since name = NULL never matches, the method returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
      final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
      final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
      final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
      final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
      final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
      final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
      final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
      final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
      final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
      final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
      final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
      final Template _result;
      // Only the first matching row is read. Any further rows with the same name stay on the
      // cursor unread and are dropped when it closes.
      if (_cursor.moveToFirst()) {
        _result = new Template();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpTemplateId;
        _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
        _result.setTemplateId(_tmpTemplateId);
        final String _tmpPaperCode;
        _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
        _result.setPaperCode(_tmpPaperCode);
        final String _tmpName;
        // The stored name is read back as it is, so a lookup here and the equality test in
        // deleteTemplateByName agree on what counts as a match.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpRibbonData;
        _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
        _result.setRibbonData(_tmpRibbonData);
        final int _tmpRotation;
        _tmpRotation = _cursor.getInt(_cursorIndexOfRotation);
        _result.setRotation(_tmpRotation);
        final int _tmpPaperType;
        _tmpPaperType = _cursor.getInt(_cursorIndexOfPaperType);
        _result.setPaperType(_tmpPaperType);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _result.setAppVersion(_tmpAppVersion);
        final float _tmpWidth;
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final String _tmpAppPlatform;
        _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
        _result.setAppPlatform(_tmpAppPlatform);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpPreview;
        _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        _result.setPreview(_tmpPreview);
        final String _tmpPrintImage;
        _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
        _result.setPrintImage(_tmpPrintImage);
        final int _tmpUseCount;
        _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
        _result.setUseCount(_tmpUseCount);
        final String _tmpSupportDevices;
        _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
        _result.setSupportDevices(_tmpSupportDevices);
        final float _tmpGap;
        _tmpGap = _cursor.getFloat(_cursorIndexOfGap);
        _result.setGap(_tmpGap);
        final int _tmpOutPutDirection;
        _tmpOutPutDirection = _cursor.getInt(_cursorIndexOfOutPutDirection);
        _result.setOutPutDirection(_tmpOutPutDirection);
        final boolean _tmpIsCable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCable);
        _tmpIsCable = _tmp != 0;
        _result.setCable(_tmpIsCable);
        final float _tmpTailLength;
        _tmpTailLength = _cursor.getFloat(_cursorIndexOfTailLength);
        _result.setTailLength(_tmpTailLength);
        final int _tmpTailDirection;
        _tmpTailDirection = _cursor.getInt(_cursorIndexOfTailDirection);
        _result.setTailDirection(_tmpTailDirection);
        final boolean _tmpHasPaperBg;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
        _tmpHasPaperBg = _tmp_1 != 0;
        _result.setHasPaperBg(_tmpHasPaperBg);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPaperBg);
        // The list columns of the found row are rebuilt by the same converter calls the list
        // methods use, so one Template looks the same whichever method returned it.
        _result.setPaperBg(ListTypeConverters.fromString(_tmp_2));
        final int _tmpIsLengthFixed;
        _tmpIsLengthFixed = _cursor.getInt(_cursorIndexOfIsLengthFixed);
        _result.setIsLengthFixed(_tmpIsLengthFixed);
        final int _tmpTempVersion;
        _tmpTempVersion = _cursor.getInt(_cursorIndexOfTempVersion);
        _result.setTempVersion(_tmpTempVersion);
        final int _tmpIsVip;
        _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
        _result.setIsVip(_tmpIsVip);
        final int _tmpHistoryType;
        _tmpHistoryType = _cursor.getInt(_cursorIndexOfHistoryType);
        _result.setHistoryType(_tmpHistoryType);
        final String _tmpDeviceModel;
        _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _result.setDeviceModel(_tmpDeviceModel);
        final String _tmpDeviceImg;
        _tmpDeviceImg = _cursor.getString(_cursorIndexOfDeviceImg);
        _result.setDeviceImg(_tmpDeviceImg);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _result.setMacAddress(_tmpMacAddress);
        final long _tmpPrintTime;
        _tmpPrintTime = _cursor.getLong(_cursorIndexOfPrintTime);
        _result.setPrintTime(_tmpPrintTime);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSettings);
        _result.settings = PrintSettingsConverter.fromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfHistoricalPaths);
        _result.setHistoricalPaths(ListTypeConverters.fromString(_tmp_4));
      } else {
        // No row carries this name. A null result is the only signal of a miss; nothing is thrown.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the whole table, most recently updated first, with no paging. Both the list size and the
   * memory it uses grow with the number of stored rows.
   */
  @Override
  public List<Template> getTemplates() {
    // Sorting by updateTime DESC matches the order deleteOldTemplatesKeepLatest keeps. After
    // trimming to n rows, this list is those same n rows in the same order.
    final String _sql = "SELECT * FROM `temp` ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
      final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
      final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
      final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
      final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
      final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
      final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
      final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
      final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
      final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
      final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
      final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
      // The list is pre-sized to the cursor count. An empty table yields an empty list, not null.
      final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Template _item;
        _item = new Template();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTemplateId;
        _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
        _item.setTemplateId(_tmpTemplateId);
        final String _tmpPaperCode;
        _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
        _item.setPaperCode(_tmpPaperCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRibbonData;
        _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
        _item.setRibbonData(_tmpRibbonData);
        final int _tmpRotation;
        _tmpRotation = _cursor.getInt(_cursorIndexOfRotation);
        _item.setRotation(_tmpRotation);
        final int _tmpPaperType;
        _tmpPaperType = _cursor.getInt(_cursorIndexOfPaperType);
        _item.setPaperType(_tmpPaperType);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final float _tmpWidth;
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmpAppPlatform;
        _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
        _item.setAppPlatform(_tmpAppPlatform);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpPreview;
        _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        _item.setPreview(_tmpPreview);
        final String _tmpPrintImage;
        _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
        _item.setPrintImage(_tmpPrintImage);
        final int _tmpUseCount;
        _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
        _item.setUseCount(_tmpUseCount);
        final String _tmpSupportDevices;
        _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
        _item.setSupportDevices(_tmpSupportDevices);
        final float _tmpGap;
        _tmpGap = _cursor.getFloat(_cursorIndexOfGap);
        _item.setGap(_tmpGap);
        final int _tmpOutPutDirection;
        _tmpOutPutDirection = _cursor.getInt(_cursorIndexOfOutPutDirection);
        _item.setOutPutDirection(_tmpOutPutDirection);
        final boolean _tmpIsCable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCable);
        _tmpIsCable = _tmp != 0;
        // The setter is setCable, not setIsCable, and it receives the decoded boolean for the
        // isCable column.
        _item.setCable(_tmpIsCable);
        final float _tmpTailLength;
        _tmpTailLength = _cursor.getFloat(_cursorIndexOfTailLength);
        _item.setTailLength(_tmpTailLength);
        final int _tmpTailDirection;
        _tmpTailDirection = _cursor.getInt(_cursorIndexOfTailDirection);
        _item.setTailDirection(_tmpTailDirection);
        final boolean _tmpHasPaperBg;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
        _tmpHasPaperBg = _tmp_1 != 0;
        _item.setHasPaperBg(_tmpHasPaperBg);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPaperBg);
        _item.setPaperBg(ListTypeConverters.fromString(_tmp_2));
        final int _tmpIsLengthFixed;
        _tmpIsLengthFixed = _cursor.getInt(_cursorIndexOfIsLengthFixed);
        _item.setIsLengthFixed(_tmpIsLengthFixed);
        final int _tmpTempVersion;
        _tmpTempVersion = _cursor.getInt(_cursorIndexOfTempVersion);
        _item.setTempVersion(_tmpTempVersion);
        final int _tmpIsVip;
        _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
        _item.setIsVip(_tmpIsVip);
        final int _tmpHistoryType;
        _tmpHistoryType = _cursor.getInt(_cursorIndexOfHistoryType);
        _item.setHistoryType(_tmpHistoryType);
        final String _tmpDeviceModel;
        _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setDeviceModel(_tmpDeviceModel);
        final String _tmpDeviceImg;
        _tmpDeviceImg = _cursor.getString(_cursorIndexOfDeviceImg);
        _item.setDeviceImg(_tmpDeviceImg);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item.setMacAddress(_tmpMacAddress);
        final long _tmpPrintTime;
        _tmpPrintTime = _cursor.getLong(_cursorIndexOfPrintTime);
        _item.setPrintTime(_tmpPrintTime);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSettings);
        // As in the other readers, settings is decoded by PrintSettingsConverter.fromString and
        // stored on the field itself.
        _item.settings = PrintSettingsConverter.fromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfHistoricalPaths);
        _item.setHistoricalPaths(ListTypeConverters.fromString(_tmp_4));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed even if a converter throws partway through the list, so no cursor
      // stays open after an exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on a substring of supportDevices, since the pattern is '%' || devices || '%'. Example:
   * devices "B2" matches a supportDevices value of "A1,B2,C3" and also one containing "B21". By
   * default, SQLite LIKE ignores ASCII case, and % or _ inside devices act as wildcards. Matches
   * are sorted newest updateTime first before limit and offset apply.
   */
  @Override
  public List<Template> getTemplatesWithDevicesAndPage(String devices, int limit,
      int offset) {
    final String _sql = "SELECT * FROM `temp` WHERE supportDevices LIKE '%' || ? || '%' ORDER BY updateTime DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null devices turns the whole pattern into NULL. LIKE NULL is never true, so the method
    // returns an empty list.
    if (devices == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devices);
    }
    // Arguments follow the ? order in _sql: the device text is 1, limit is 2 and offset is 3.
    // Swapping these would page with the wrong values.
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
      final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
      final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
      final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
      // The full supportDevices value of each matching row is returned, not just the part that
      // matched the pattern.
      final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
      final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
      final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
      final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
      final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
      final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
      final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
      final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
      // A filter that matches nothing produces an empty list, not null.
      final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Template _item;
        _item = new Template();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTemplateId;
        _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
        _item.setTemplateId(_tmpTemplateId);
        final String _tmpPaperCode;
        _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
        _item.setPaperCode(_tmpPaperCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRibbonData;
        _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
        _item.setRibbonData(_tmpRibbonData);
        final int _tmpRotation;
        _tmpRotation = _cursor.getInt(_cursorIndexOfRotation);
        _item.setRotation(_tmpRotation);
        final int _tmpPaperType;
        _tmpPaperType = _cursor.getInt(_cursorIndexOfPaperType);
        _item.setPaperType(_tmpPaperType);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final float _tmpWidth;
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmpAppPlatform;
        _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
        _item.setAppPlatform(_tmpAppPlatform);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpPreview;
        _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        _item.setPreview(_tmpPreview);
        final String _tmpPrintImage;
        _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
        _item.setPrintImage(_tmpPrintImage);
        final int _tmpUseCount;
        _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
        _item.setUseCount(_tmpUseCount);
        final String _tmpSupportDevices;
        _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
        // setSupportDevices receives the stored string exactly as it was bound, so callers can
        // split or test it the same way the LIKE pattern does.
        _item.setSupportDevices(_tmpSupportDevices);
        final float _tmpGap;
        _tmpGap = _cursor.getFloat(_cursorIndexOfGap);
        _item.setGap(_tmpGap);
        final int _tmpOutPutDirection;
        _tmpOutPutDirection = _cursor.getInt(_cursorIndexOfOutPutDirection);
        _item.setOutPutDirection(_tmpOutPutDirection);
        final boolean _tmpIsCable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCable);
        _tmpIsCable = _tmp != 0;
        _item.setCable(_tmpIsCable);
        final float _tmpTailLength;
        _tmpTailLength = _cursor.getFloat(_cursorIndexOfTailLength);
        _item.setTailLength(_tmpTailLength);
        final int _tmpTailDirection;
        _tmpTailDirection = _cursor.getInt(_cursorIndexOfTailDirection);
        _item.setTailDirection(_tmpTailDirection);
        final boolean _tmpHasPaperBg;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
        _tmpHasPaperBg = _tmp_1 != 0;
        _item.setHasPaperBg(_tmpHasPaperBg);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPaperBg);
        _item.setPaperBg(ListTypeConverters.fromString(_tmp_2));
        final int _tmpIsLengthFixed;
        _tmpIsLengthFixed = _cursor.getInt(_cursorIndexOfIsLengthFixed);
        _item.setIsLengthFixed(_tmpIsLengthFixed);
        final int _tmpTempVersion;
        _tmpTempVersion = _cursor.getInt(_cursorIndexOfTempVersion);
        _item.setTempVersion(_tmpTempVersion);
        final int _tmpIsVip;
        _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
        _item.setIsVip(_tmpIsVip);
        final int _tmpHistoryType;
        _tmpHistoryType = _cursor.getInt(_cursorIndexOfHistoryType);
        _item.setHistoryType(_tmpHistoryType);
        final String _tmpDeviceModel;
        _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setDeviceModel(_tmpDeviceModel);
        final String _tmpDeviceImg;
        _tmpDeviceImg = _cursor.getString(_cursorIndexOfDeviceImg);
        _item.setDeviceImg(_tmpDeviceImg);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item.setMacAddress(_tmpMacAddress);
        final long _tmpPrintTime;
        _tmpPrintTime = _cursor.getLong(_cursorIndexOfPrintTime);
        _item.setPrintTime(_tmpPrintTime);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSettings);
        // settings is decoded on every row of the page, so the page costs one
        // PrintSettingsConverter call per row.
        _item.settings = PrintSettingsConverter.fromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfHistoricalPaths);
        _item.setHistoricalPaths(ListTypeConverters.fromString(_tmp_4));
        // Items keep the descending updateTime order of the query, within the requested window of
        // limit rows starting at offset.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns fixed pages of 10 rows, newest updateTime first, with page numbers starting at 1.
   * Example: page 3 gives an offset of 20, so rows 21 to 30 come back, and page 1 gives an offset
   * of 0. A page of 0 or below gives a negative offset, which SQLite treats as 0, so the first
   * page comes back.
   */
  @Override
  public List<Template> getTemplatesWithPage(int page) {
    // SQLite evaluates the Offset expression to (page - 1) * 10
    final String _sql = "SELECT * FROM `temp` ORDER BY updateTime DESC Limit 10 Offset  '+('+((?-1)*10)+')'";
    // The single placeholder is the page number used in the offset arithmetic. The limit of 10 is
    // fixed in the SQL and cannot be changed per call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // page is bound as a long. A page past the last row gives an offset beyond the table and an
    // empty list.
    _statement.bindLong(_argIndex, page);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
      final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
      final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
      final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
      final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
      final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
      final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
      final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
      final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
      final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
      final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
      final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
      // A page beyond the end leaves the cursor empty, so the list is empty, not null.
      final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Template _item;
        _item = new Template();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTemplateId;
        _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
        _item.setTemplateId(_tmpTemplateId);
        final String _tmpPaperCode;
        _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
        _item.setPaperCode(_tmpPaperCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRibbonData;
        _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
        _item.setRibbonData(_tmpRibbonData);
        final int _tmpRotation;
        _tmpRotation = _cursor.getInt(_cursorIndexOfRotation);
        _item.setRotation(_tmpRotation);
        final int _tmpPaperType;
        _tmpPaperType = _cursor.getInt(_cursorIndexOfPaperType);
        _item.setPaperType(_tmpPaperType);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final float _tmpWidth;
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmpAppPlatform;
        _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
        _item.setAppPlatform(_tmpAppPlatform);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpPreview;
        _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        _item.setPreview(_tmpPreview);
        final String _tmpPrintImage;
        _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
        _item.setPrintImage(_tmpPrintImage);
        final int _tmpUseCount;
        _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
        _item.setUseCount(_tmpUseCount);
        final String _tmpSupportDevices;
        _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
        _item.setSupportDevices(_tmpSupportDevices);
        final float _tmpGap;
        _tmpGap = _cursor.getFloat(_cursorIndexOfGap);
        _item.setGap(_tmpGap);
        final int _tmpOutPutDirection;
        _tmpOutPutDirection = _cursor.getInt(_cursorIndexOfOutPutDirection);
        _item.setOutPutDirection(_tmpOutPutDirection);
        final boolean _tmpIsCable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCable);
        // An isCable value of 0 maps to false and anything else maps to true, consistent with the
        // 1 or 0 the adapters write.
        _tmpIsCable = _tmp != 0;
        _item.setCable(_tmpIsCable);
        final float _tmpTailLength;
        _tmpTailLength = _cursor.getFloat(_cursorIndexOfTailLength);
        _item.setTailLength(_tmpTailLength);
        final int _tmpTailDirection;
        _tmpTailDirection = _cursor.getInt(_cursorIndexOfTailDirection);
        _item.setTailDirection(_tmpTailDirection);
        final boolean _tmpHasPaperBg;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
        _tmpHasPaperBg = _tmp_1 != 0;
        _item.setHasPaperBg(_tmpHasPaperBg);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPaperBg);
        // paperBg is rebuilt by ListTypeConverters.fromString, the same call every other reader
        // uses.
        _item.setPaperBg(ListTypeConverters.fromString(_tmp_2));
        final int _tmpIsLengthFixed;
        _tmpIsLengthFixed = _cursor.getInt(_cursorIndexOfIsLengthFixed);
        _item.setIsLengthFixed(_tmpIsLengthFixed);
        final int _tmpTempVersion;
        _tmpTempVersion = _cursor.getInt(_cursorIndexOfTempVersion);
        _item.setTempVersion(_tmpTempVersion);
        final int _tmpIsVip;
        _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
        _item.setIsVip(_tmpIsVip);
        final int _tmpHistoryType;
        _tmpHistoryType = _cursor.getInt(_cursorIndexOfHistoryType);
        _item.setHistoryType(_tmpHistoryType);
        final String _tmpDeviceModel;
        _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setDeviceModel(_tmpDeviceModel);
        final String _tmpDeviceImg;
        _tmpDeviceImg = _cursor.getString(_cursorIndexOfDeviceImg);
        _item.setDeviceImg(_tmpDeviceImg);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item.setMacAddress(_tmpMacAddress);
        final long _tmpPrintTime;
        _tmpPrintTime = _cursor.getLong(_cursorIndexOfPrintTime);
        _item.setPrintTime(_tmpPrintTime);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSettings);
        _item.settings = PrintSettingsConverter.fromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfHistoricalPaths);
        _item.setHistoricalPaths(ListTypeConverters.fromString(_tmp_4));
        // Each page lists at most 10 items, in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts one Template in its own transaction and returns the row id reported by
   * insertAndReturnId. An id of 0 lets the database choose the id through nullif in the insert
   * SQL. A clashing nonzero id aborts the statement and throws, and the transaction then rolls
   * back in finally. This method does not write the new id back into template, so callers need the
   * return value.
   */
  @Override
  public long insertTemplate(Template template) {
    __db.beginTransaction();
    try {
      // The adapter acquires its cached statement, binds template through bind, executes it and
      // releases the statement itself. No statement handling is needed here.
      final long _result = __insertionAdapterOfTemplate.insertAndReturnId(template);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction is ended in finally. Without a preceding setTransactionSuccessful, for
      // example after a constraint exception, the insert is rolled back.
      __db.endTransaction();
    }
  }

  /**
   * Runs the interface's default insertWithLimit body inside one transaction, so every database
   * change it makes commits together or is rolled back together if it throws. If that body calls
   * the transactional methods of this class, their begin and end pairs nest inside this
   * transaction. The outcome is then decided when this outer transaction ends.
   */
  @Override
  public void insertWithLimit(Template template, int limit) {
    __db.beginTransaction();
    try {
      // PrintHistoryTempDao.super selects the interface's default method. Calling insertWithLimit
      // on this object instead would re-enter this override and recurse.
      PrintHistoryTempDao.super.insertWithLimit(template, limit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all 34 columns of the row whose id equals template's id, in one transaction.
   * Returns the number of rows changed, which is 0 when no row has that id. In that case nothing
   * is inserted.
   */
  @Override
  public int updateTemplate(Template template) {
    __db.beginTransaction();
    try {
      // handle binds the Template, runs the UPDATE and returns the affected row count. That count
      // is passed back unchanged.
      final int _result = __updateAdapterOfTemplate.handle(template);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Orders by a column chosen at runtime: 'name' sorts by name, and 'updateTime' or 'createTime'
   * sort by that timestamp, all descending. The choice goes through a CASE on the bound string,
   * because a bound parameter can only supply a value, not a column name. Matching is exact, so
   * 'Name' selects no column.
   */
  @Override
  public List<Template> getTemplates(String sort) {
    // Example: with sort 'createTime', every row's sort key is its createTime, so the rows come
    // back newest created first. Any unlisted value makes the CASE yield NULL for every row, and
    // the rows then come back in whatever order SQLite produces.
    final String _sql = "SELECT * FROM `temp` ORDER BY CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime WHEN 'createTime' THEN createTime END DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sort is bound as SQL NULL. NULL matches none of the WHEN values, so the result is
    // returned unsorted.
    if (sort == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sort);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
      final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
      final int _cursorIndexOfRotation = _cursor.getColumnIndexOrThrow("rotation");
      final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
      final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
      final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
      final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
      final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
      final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
      final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
      final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
      final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
      final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
      final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
      final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
      final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
      final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
      final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
      // The result is pre-sized to the row count. Every row in the table is returned whatever sort
      // value is passed, because sort only affects ordering.
      final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Template _item;
        _item = new Template();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTemplateId;
        _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
        _item.setTemplateId(_tmpTemplateId);
        final String _tmpPaperCode;
        _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
        _item.setPaperCode(_tmpPaperCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRibbonData;
        _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
        _item.setRibbonData(_tmpRibbonData);
        final int _tmpRotation;
        _tmpRotation = _cursor.getInt(_cursorIndexOfRotation);
        _item.setRotation(_tmpRotation);
        final int _tmpPaperType;
        _tmpPaperType = _cursor.getInt(_cursorIndexOfPaperType);
        _item.setPaperType(_tmpPaperType);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final float _tmpWidth;
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmpAppPlatform;
        _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
        _item.setAppPlatform(_tmpAppPlatform);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpPreview;
        _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        _item.setPreview(_tmpPreview);
        final String _tmpPrintImage;
        _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
        _item.setPrintImage(_tmpPrintImage);
        final int _tmpUseCount;
        _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
        _item.setUseCount(_tmpUseCount);
        final String _tmpSupportDevices;
        _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
        _item.setSupportDevices(_tmpSupportDevices);
        final float _tmpGap;
        _tmpGap = _cursor.getFloat(_cursorIndexOfGap);
        _item.setGap(_tmpGap);
        final int _tmpOutPutDirection;
        _tmpOutPutDirection = _cursor.getInt(_cursorIndexOfOutPutDirection);
        _item.setOutPutDirection(_tmpOutPutDirection);
        final boolean _tmpIsCable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCable);
        // As in every read method, an isCable value of 0 maps to false and anything else maps to
        // true.
        _tmpIsCable = _tmp != 0;
        _item.setCable(_tmpIsCable);
        final float _tmpTailLength;
        _tmpTailLength = _cursor.getFloat(_cursorIndexOfTailLength);
        _item.setTailLength(_tmpTailLength);
        final int _tmpTailDirection;
        _tmpTailDirection = _cursor.getInt(_cursorIndexOfTailDirection);
        _item.setTailDirection(_tmpTailDirection);
        final boolean _tmpHasPaperBg;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
        _tmpHasPaperBg = _tmp_1 != 0;
        _item.setHasPaperBg(_tmpHasPaperBg);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPaperBg);
        _item.setPaperBg(ListTypeConverters.fromString(_tmp_2));
        final int _tmpIsLengthFixed;
        _tmpIsLengthFixed = _cursor.getInt(_cursorIndexOfIsLengthFixed);
        _item.setIsLengthFixed(_tmpIsLengthFixed);
        final int _tmpTempVersion;
        _tmpTempVersion = _cursor.getInt(_cursorIndexOfTempVersion);
        _item.setTempVersion(_tmpTempVersion);
        final int _tmpIsVip;
        _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
        _item.setIsVip(_tmpIsVip);
        final int _tmpHistoryType;
        _tmpHistoryType = _cursor.getInt(_cursorIndexOfHistoryType);
        _item.setHistoryType(_tmpHistoryType);
        final String _tmpDeviceModel;
        _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setDeviceModel(_tmpDeviceModel);
        final String _tmpDeviceImg;
        _tmpDeviceImg = _cursor.getString(_cursorIndexOfDeviceImg);
        _item.setDeviceImg(_tmpDeviceImg);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item.setMacAddress(_tmpMacAddress);
        final long _tmpPrintTime;
        _tmpPrintTime = _cursor.getLong(_cursorIndexOfPrintTime);
        _item.setPrintTime(_tmpPrintTime);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSettings);
        // The settings field is assigned directly, matching the field read in both bind methods.
        _item.settings = PrintSettingsConverter.fromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfHistoricalPaths);
        _item.setHistoricalPaths(ListTypeConverters.fromString(_tmp_4));
        _result.add(_item);
      }
      // The list holds every row of the table, in the order chosen by the CASE expression.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally keeps this method from
      // holding database resources after it returns or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
