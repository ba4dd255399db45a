/*
 * Implements the Room database behind DiyTempDB at schema version 3, with one `temp` table.
 * createOpenHelper wraps a RoomOpenHelper delegate in the configured SQLite helper. On a new file
 * the delegate creates the table and records the identity hash. On open it hands the connection to
 * the base class and starts invalidation tracking. After a migration it checks the live table
 * against the expected columns. tempDao lazily builds one DAO shared by all callers of this
 * instance.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class DiyTempDB_Impl extends DiyTempDB {
  /**
   * volatile so the unlocked read in tempDao sees a DAO that the synchronized branch has fully
   * built.
   */
  private volatile TemplateBasicDao _diyTempDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the first hash after this delegate with the one stored in
    // room_master_table when it opens the file; 3 is the schema version it checks against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns without NOT NULL here (e.g. `appVersion`, `settings`) must match the notNull
        // false entries in validateMigration, or a migrated file fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` INTEGER NOT NULL, `paperCode` TEXT NOT NULL, `name` TEXT NOT NULL, `ribbonData` TEXT NOT NULL, `rotation` INTEGER NOT NULL, `paperType` INTEGER NOT NULL, `appVersion` TEXT, `width` REAL NOT NULL, `height` REAL NOT NULL, `appPlatform` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `preview` TEXT NOT NULL, `printImage` TEXT NOT NULL, `useCount` INTEGER NOT NULL, `supportDevices` TEXT NOT NULL, `gap` REAL NOT NULL, `outPutDirection` INTEGER NOT NULL, `isCable` INTEGER NOT NULL, `tailLength` REAL NOT NULL, `tailDirection` INTEGER NOT NULL, `hasPaperBg` INTEGER NOT NULL, `paperBg` TEXT, `isLengthFixed` INTEGER NOT NULL, `tempVersion` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `historyType` INTEGER NOT NULL, `deviceModel` TEXT, `deviceImg` TEXT, `macAddress` TEXT, `printTime` INTEGER NOT NULL, `settings` TEXT, `historicalPaths` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row, id 42, holding the same hash that is passed to
        // RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1e73c08251c0b9da5911839dc3b88afd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the `temp` table is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `temp`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Setting mDatabase and the tracker before user callbacks lets their onOpen already query
        // this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 34 matches the 34 columns; the last Column argument is the primary-key
        // position, 1 for `id` and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsTemp = new HashMap<String, TableInfo.Column>(34);
        _columnsTemp.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTemp.put("templateId", new TableInfo.Column("templateId", "INTEGER", true, 0));
        _columnsTemp.put("paperCode", new TableInfo.Column("paperCode", "TEXT", true, 0));
        _columnsTemp.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsTemp.put("ribbonData", new TableInfo.Column("ribbonData", "TEXT", true, 0));
        _columnsTemp.put("rotation", new TableInfo.Column("rotation", "INTEGER", true, 0));
        _columnsTemp.put("paperType", new TableInfo.Column("paperType", "INTEGER", true, 0));
        _columnsTemp.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0));
        _columnsTemp.put("width", new TableInfo.Column("width", "REAL", true, 0));
        _columnsTemp.put("height", new TableInfo.Column("height", "REAL", true, 0));
        _columnsTemp.put("appPlatform", new TableInfo.Column("appPlatform", "TEXT", false, 0));
        _columnsTemp.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsTemp.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsTemp.put("preview", new TableInfo.Column("preview", "TEXT", true, 0));
        _columnsTemp.put("printImage", new TableInfo.Column("printImage", "TEXT", true, 0));
        _columnsTemp.put("useCount", new TableInfo.Column("useCount", "INTEGER", true, 0));
        _columnsTemp.put("supportDevices", new TableInfo.Column("supportDevices", "TEXT", true, 0));
        _columnsTemp.put("gap", new TableInfo.Column("gap", "REAL", true, 0));
        _columnsTemp.put("outPutDirection", new TableInfo.Column("outPutDirection", "INTEGER", true, 0));
        _columnsTemp.put("isCable", new TableInfo.Column("isCable", "INTEGER", true, 0));
        _columnsTemp.put("tailLength", new TableInfo.Column("tailLength", "REAL", true, 0));
        _columnsTemp.put("tailDirection", new TableInfo.Column("tailDirection", "INTEGER", true, 0));
        _columnsTemp.put("hasPaperBg", new TableInfo.Column("hasPaperBg", "INTEGER", true, 0));
        _columnsTemp.put("paperBg", new TableInfo.Column("paperBg", "TEXT", false, 0));
        _columnsTemp.put("isLengthFixed", new TableInfo.Column("isLengthFixed", "INTEGER", true, 0));
        _columnsTemp.put("tempVersion", new TableInfo.Column("tempVersion", "INTEGER", true, 0));
        _columnsTemp.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0));
        _columnsTemp.put("historyType", new TableInfo.Column("historyType", "INTEGER", true, 0));
        _columnsTemp.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0));
        _columnsTemp.put("deviceImg", new TableInfo.Column("deviceImg", "TEXT", false, 0));
        _columnsTemp.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0));
        _columnsTemp.put("printTime", new TableInfo.Column("printTime", "INTEGER", true, 0));
        _columnsTemp.put("settings", new TableInfo.Column("settings", "TEXT", false, 0));
        _columnsTemp.put("historicalPaths", new TableInfo.Column("historicalPaths", "TEXT", false, 0));
        // Empty sets: the table is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemp = new TableInfo("temp", _columnsTemp, _foreignKeysTemp, _indicesTemp);
        // equals compares the expected and live table; e.g. if a migration leaves out
        // `historicalPaths` or creates `gap` as INTEGER, the exception below reports both schemas.
        final TableInfo _existingTemp = TableInfo.read(_db, "temp");
        if (! _infoTemp.equals(_existingTemp)) {
          throw new IllegalStateException("Migration didn't properly handle temp(com.galnotra.android.edit.ui.bean.Template).\n"
                  + " Expected:\n" + _infoTemp + "\n"
                  + " Found:\n" + _existingTemp);
        }
      }
    }, "1e73c08251c0b9da5911839dc3b88afd", "8c3a959347bd4dce437fefa7e6c0a095");
    // File name and helper factory come from the builder's configuration; this method only
    // supplies the callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only writes to `temp` notify observers.
    return new InvalidationTracker(this, "temp");
  }

  @Override
  public void clearAllTables() {
    // Main-thread calls are rejected because everything below blocks on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // If the DELETE throws, the transaction is never marked successful and endTransaction rolls
      // it back.
      _db.execSQL("DELETE FROM `temp`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log content into the main database file before the
      // VACUUM; the returned cursor is closed immediately.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TemplateBasicDao tempDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the inner
    // check stops two threads that both saw null from building two DAOs.
    if (_diyTempDao != null) {
      return _diyTempDao;
    } else {
      synchronized(this) {
        if(_diyTempDao == null) {
          _diyTempDao = new DiyTempDao_Impl(this);
        }
        return _diyTempDao;
      }
    }
  }
}
