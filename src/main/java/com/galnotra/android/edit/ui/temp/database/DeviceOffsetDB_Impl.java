/*
 * Supplies the concrete Room database for deviceOffset. createOpenHelper wires a RoomOpenHelper
 * whose delegate creates, drops, opens and validates the table. createInvalidationTracker watches
 * that one table, and tempDao builds a single DAO bound to this database on first use. The schema
 * stores id as an autoincrementing integer and the other four columns as nullable text, and this
 * must match what DeviceOffsetDao_Impl binds and reads.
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

@SuppressWarnings("unchecked")
public final class DeviceOffsetDB_Impl extends DeviceOffsetDB {

  /**
   * Marked volatile so that the unlocked first check in tempDao sees a DAO that another thread has
   * fully published.
   */
  private volatile DeviceOffsetDao _deviceOffsetDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback=new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both offsets are declared TEXT, so they are stored and read back as strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deviceOffset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `devicesName` TEXT, `offsetKey` TEXT, `horizontalOffset` TEXT, `verticalOffset` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash in the fixed row 42, so later opens can compare it with
        // the expected hash handed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"29e42fe503153d03f549f7b18b34b234\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `deviceOffset`");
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
        // Keeps the opened database and starts invalidation tracking before any registered
        // callback's onOpen runs.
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
        // Describes the expected layout: only id is non-null, and it is the sole primary key
        // column at position 1. There are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsDeviceOffset = new HashMap<String, TableInfo.Column>(5);
        _columnsDeviceOffset.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDeviceOffset.put("devicesName", new TableInfo.Column("devicesName", "TEXT", false, 0));
        _columnsDeviceOffset.put("offsetKey", new TableInfo.Column("offsetKey", "TEXT", false, 0));
        _columnsDeviceOffset.put("horizontalOffset", new TableInfo.Column("horizontalOffset", "TEXT", false, 0));
        _columnsDeviceOffset.put("verticalOffset", new TableInfo.Column("verticalOffset", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceOffset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceOffset = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceOffset = new TableInfo("deviceOffset", _columnsDeviceOffset, _foreignKeysDeviceOffset, _indicesDeviceOffset);
        final TableInfo _existingDeviceOffset = TableInfo.read(_db, "deviceOffset");
        // Any difference between the expected table and the one found after a migration stops the
        // open with an exception that lists both layouts.
        if (! _infoDeviceOffset.equals(_existingDeviceOffset)) {
          throw new IllegalStateException("Migration didn't properly handle deviceOffset(com.talranex.data.DeviceOffset).\n"
                  + " Expected:\n" + _infoDeviceOffset + "\n"
                  + " Found:\n" + _existingDeviceOffset);
        }
      }
    }, "29e42fe503153d03f549f7b18b34b234", "e0721e3a3c61985edf07c8f4aba5c989");
    // The helper comes from the configured factory, takes the configured file name, and uses the
    // callback above for creation and version checks.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "deviceOffset");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, even though DeviceOffsetDB's builder allows
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `deviceOffset`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint runs. VACUUM follows only when no outer
      // transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DeviceOffsetDao tempDao() {
    // The fast path skips the lock once the DAO exists, and the second check under the lock stops
    // two threads from each building one.
    if (_deviceOffsetDao != null) {
      return _deviceOffsetDao;
    } else {
      synchronized(this) {
        if(_deviceOffsetDao == null) {
          _deviceOffsetDao = new DeviceOffsetDao_Impl(this);
        }
        return _deviceOffsetDao;
      }
    }
  }
}
