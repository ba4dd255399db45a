/*
 * Concrete TempDB that tells Room how to create, verify and open the single temp table at version
 * 11. createOpenHelper passes a delegate to RoomOpenHelper. On a fresh file the delegate creates
 * the full table plus Room's master table. On an older file TempDB's migrations run first, and
 * validateMigration then checks the resulting columns. On every open it records the database and
 * starts invalidation tracking before calling the registered callbacks. tempDao lazily creates the
 * DAO bound to this instance.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TempDB_Impl extends TempDB {
  // volatile so that the unsynchronized null check in tempDao sees a fully constructed DAO once
  // another thread has stored it.
  private volatile TempDao _tempDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 11 is the schema version written to and compared with the file. RoomOpenHelper compares
    // the two hash strings after the delegate with the one stored in room_master_table, which
    // catches a schema that changed without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This column list is the full version-11 layout, the same one validateMigration expects.
        // A fresh install reaches it directly, without running any migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` INTEGER NOT NULL, `paperCode` TEXT NOT NULL, `name` TEXT NOT NULL, `ribbonData` TEXT NOT NULL, `rotation` INTEGER NOT NULL, `paperType` INTEGER NOT NULL, `appVersion` TEXT, `width` REAL NOT NULL, `height` REAL NOT NULL, `appPlatform` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `preview` TEXT NOT NULL, `printImage` TEXT NOT NULL, `useCount` INTEGER NOT NULL, `supportDevices` TEXT NOT NULL, `gap` REAL NOT NULL, `outPutDirection` INTEGER NOT NULL, `isCable` INTEGER NOT NULL, `tailLength` REAL NOT NULL, `tailDirection` INTEGER NOT NULL, `hasPaperBg` INTEGER NOT NULL, `paperBg` TEXT, `isLengthFixed` INTEGER NOT NULL, `tempVersion` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `historyType` INTEGER NOT NULL, `deviceModel` TEXT, `deviceImg` TEXT, `macAddress` TEXT, `printTime` INTEGER NOT NULL, `settings` TEXT, `historicalPaths` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity string that later opens compare against; INSERT OR REPLACE
        // keeps exactly one such row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1e73c08251c0b9da5911839dc3b88afd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `temp`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Forwards to the callbacks registered on the builder, such as the logging callback in
        // TempDB.getInstance; mCallbacks is null when none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before the user callbacks run,
        // so a callback that queries through this database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after the migrations on an upgraded file. It builds the expected table description,
        // reads the real one with TableInfo.read and compares the two. Any difference in column
        // name, type, NOT NULL flag or primary-key position, or any foreign key or index (none are
        // expected), throws and aborts the open. For example, if 10_11 left out printTime, Found
        // would lack that column and the message would print both layouts.
        final HashMap<String, TableInfo.Column> _columnsTemp = new HashMap<String, TableInfo.Column>(34);
        // The arguments are column name, declared type, NOT NULL flag and primary-key position: 1
        // for id, 0 for every other column.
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
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemp = new TableInfo("temp", _columnsTemp, _foreignKeysTemp, _indicesTemp);
        final TableInfo _existingTemp = TableInfo.read(_db, "temp");
        if (! _infoTemp.equals(_existingTemp)) {
          throw new IllegalStateException("Migration didn't properly handle temp(com.galnotra.android.edit.ui.bean.Template).\n"
                  + " Expected:\n" + _infoTemp + "\n"
                  + " Found:\n" + _existingTemp);
        }
      }
    }, "1e73c08251c0b9da5911839dc3b88afd", "8c3a959347bd4dce437fefa7e6c0a095");
    // The helper is created by the factory in the configuration, under the builder's file name, so
    // the callback above receives the create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only the table temp is watched for changes.
    return new InvalidationTracker(this, "temp");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The DELETE runs in a transaction so it commits as a whole; the finally block still ends the
    // transaction if the DELETE throws.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `temp`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves written pages into the main file,
      // and VACUUM then shrinks it. VACUUM is skipped while an outer transaction is still open,
      // because SQLite does not allow it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TempDao tempDao() {
    // Double-checked locking: the fast path returns the cached DAO without taking the lock, and
    // the second check under the lock stops two threads from each creating one.
    if (_tempDao != null) {
      return _tempDao;
    } else {
      synchronized(this) {
        if(_tempDao == null) {
          _tempDao = new TempDao_Impl(this);
        }
        return _tempDao;
      }
    }
  }
}
