/*
 * Sets up Room's SQLite access for one table, LabelPaperListItem, at schema version 3.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and validates that table
 * and forwards onCreate and onOpen to the registered callbacks. It then hands the result to the
 * open-helper factory from the DatabaseConfiguration. The InvalidationTracker watches the same
 * table, clearAllTables empties it, and labelPaperDB lazily creates a single DAO that shares this
 * database instance.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LabelPaperDB_Impl extends LabelPaperDB {
  // Volatile so that a DAO built under the lock in labelPaperDB is fully visible to threads that
  // read it on the unlocked fast path.
  private volatile LabelPaperDao _labelPaperDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 3 is the schema version. The two hashes passed after the delegate are the
    // expected identity hash and its legacy form, and the first must equal the value
    // createAllTables writes to room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a plain INTEGER primary key without AUTOINCREMENT, so each row's id comes from the
        // entity being inserted. Column names, types and NOT NULL flags here must match
        // validateMigration exactly, or opening a migrated database throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LabelPaperListItem` (`id` INTEGER NOT NULL, `modelType` TEXT, `code` TEXT, `image` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `labelWidth` REAL NOT NULL, `labelHeight` REAL NOT NULL, `rotation` INTEGER NOT NULL, `isCable` INTEGER NOT NULL, `cableRotation` INTEGER NOT NULL, `cableLength` REAL NOT NULL, `hasBg` INTEGER NOT NULL, `bg` TEXT, `labelType` TEXT, `timestamp` INTEGER NOT NULL, `gap` REAL NOT NULL, `modelTypeList` TEXT, `paperPurchaseUrl` TEXT, PRIMARY KEY(`id`))");
        // The unique index means no two rows may share the same timestamp and code pair, and it
        // has to be listed in validateMigration as well.
        _db.execSQL("CREATE UNIQUE INDEX `index_LabelPaperListItem_timestamp_code` ON `LabelPaperListItem` (`timestamp`, `code`)");
        // Row 42 of room_master_table holds the schema identity hash that Room checks on later
        // opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ceba1db382e6c7ce16a42f433641501f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LabelPaperListItem`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were added to the builder, so each loop is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is initialised and before user
        // callbacks run, so both already see an open database.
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
        // Builds the expected shape of the table and compares it with what SQLite reports after a
        // migration. In each Column, the boolean is NOT NULL and the last number is the
        // primary-key position, so only id has position 1.
        final HashMap<String, TableInfo.Column> _columnsLabelPaperListItem = new HashMap<String, TableInfo.Column>(19);
        _columnsLabelPaperListItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLabelPaperListItem.put("modelType", new TableInfo.Column("modelType", "TEXT", false, 0));
        _columnsLabelPaperListItem.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsLabelPaperListItem.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsLabelPaperListItem.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLabelPaperListItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsLabelPaperListItem.put("labelWidth", new TableInfo.Column("labelWidth", "REAL", true, 0));
        _columnsLabelPaperListItem.put("labelHeight", new TableInfo.Column("labelHeight", "REAL", true, 0));
        _columnsLabelPaperListItem.put("rotation", new TableInfo.Column("rotation", "INTEGER", true, 0));
        _columnsLabelPaperListItem.put("isCable", new TableInfo.Column("isCable", "INTEGER", true, 0));
        _columnsLabelPaperListItem.put("cableRotation", new TableInfo.Column("cableRotation", "INTEGER", true, 0));
        _columnsLabelPaperListItem.put("cableLength", new TableInfo.Column("cableLength", "REAL", true, 0));
        _columnsLabelPaperListItem.put("hasBg", new TableInfo.Column("hasBg", "INTEGER", true, 0));
        _columnsLabelPaperListItem.put("bg", new TableInfo.Column("bg", "TEXT", false, 0));
        _columnsLabelPaperListItem.put("labelType", new TableInfo.Column("labelType", "TEXT", false, 0));
        _columnsLabelPaperListItem.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsLabelPaperListItem.put("gap", new TableInfo.Column("gap", "REAL", true, 0));
        _columnsLabelPaperListItem.put("modelTypeList", new TableInfo.Column("modelTypeList", "TEXT", false, 0));
        _columnsLabelPaperListItem.put("paperPurchaseUrl", new TableInfo.Column("paperPurchaseUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabelPaperListItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabelPaperListItem = new HashSet<TableInfo.Index>(1);
        _indicesLabelPaperListItem.add(new TableInfo.Index("index_LabelPaperListItem_timestamp_code", true, Arrays.asList("timestamp", "code")));
        final TableInfo _infoLabelPaperListItem = new TableInfo("LabelPaperListItem", _columnsLabelPaperListItem, _foreignKeysLabelPaperListItem, _indicesLabelPaperListItem);
        final TableInfo _existingLabelPaperListItem = TableInfo.read(_db, "LabelPaperListItem");
        // Any difference in columns, indices or foreign keys fails the open with both the expected
        // and the actual layout in the message.
        if (! _infoLabelPaperListItem.equals(_existingLabelPaperListItem)) {
          throw new IllegalStateException("Migration didn't properly handle LabelPaperListItem(com.galnotra.android.edit.ui.bean.LabelPaperListItem).\n"
                  + " Expected:\n" + _infoLabelPaperListItem + "\n"
                  + " Found:\n" + _existingLabelPaperListItem);
        }
      }
    }, "ceba1db382e6c7ce16a42f433641501f", "7760790f83d18caab1d65d1682454667");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only the tables listed here raise change notifications, so any new table needs to be added
    // to this list.
    return new InvalidationTracker(this, "LabelPaperListItem");
  }

  @Override
  public void clearAllTables() {
    // This call throws when it runs on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LabelPaperListItem`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run in finally, so they follow even a failed delete. VACUUM is
      // skipped while an outer transaction is still open, because SQLite cannot vacuum inside a
      // transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LabelPaperDao labelPaperDB() {
    // Double-checked locking: the first read skips the lock once the DAO exists, and the second
    // check inside the lock keeps two racing threads from each building their own.
    if (_labelPaperDao != null) {
      return _labelPaperDao;
    } else {
      synchronized(this) {
        if(_labelPaperDao == null) {
          _labelPaperDao = new LabelPaperDao_Impl(this);
        }
        return _labelPaperDao;
      }
    }
  }
}
