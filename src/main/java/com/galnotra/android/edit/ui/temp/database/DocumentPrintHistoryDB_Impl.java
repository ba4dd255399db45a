/*
 * Implements the Room database behind DocumentPrintHistoryDB at schema version 1, with one
 * `DocumentHistory` table. createOpenHelper wraps a RoomOpenHelper delegate in the configured
 * SQLite helper. On a new file the delegate creates the table and stores the identity hash. On
 * open it starts invalidation tracking. After a migration it compares the live table with nine
 * expected columns. tempDao lazily builds a single DocumentPrintHistoryDao_Impl bound to this
 * database.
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

public final class DocumentPrintHistoryDB_Impl extends DocumentPrintHistoryDB {
  /**
   * volatile so the unlocked read in tempDao sees a fully built DAO.
   */
  private volatile DocumentHistoryDao _documentPrintHistoryDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All nine columns are NOT NULL, matching the notNull true flags in validateMigration;
        // `id` is autoincremented.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DocumentHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` INTEGER NOT NULL, `originalName` TEXT NOT NULL, `fileType` INTEGER NOT NULL, `fileSuffix` TEXT NOT NULL, `code` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `createTimestamp` INTEGER NOT NULL, `url` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written to row 42 is the same one passed to RoomOpenHelper below, which
        // compares the two when opening.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a1a52da474b8a8deae2e0a60ca2a18e9\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DocumentHistory`");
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
        // The connection and tracker are set before user callbacks, so their onOpen can already
        // use this database.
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
        // Capacity 9 matches the nine columns; key position 1 marks `id` as the only primary-key
        // column.
        final HashMap<String, TableInfo.Column> _columnsDocumentHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsDocumentHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDocumentHistory.put("fileId", new TableInfo.Column("fileId", "INTEGER", true, 0));
        _columnsDocumentHistory.put("originalName", new TableInfo.Column("originalName", "TEXT", true, 0));
        _columnsDocumentHistory.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0));
        _columnsDocumentHistory.put("fileSuffix", new TableInfo.Column("fileSuffix", "TEXT", true, 0));
        _columnsDocumentHistory.put("code", new TableInfo.Column("code", "TEXT", true, 0));
        _columnsDocumentHistory.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsDocumentHistory.put("createTimestamp", new TableInfo.Column("createTimestamp", "INTEGER", true, 0));
        _columnsDocumentHistory.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentHistory = new TableInfo("DocumentHistory", _columnsDocumentHistory, _foreignKeysDocumentHistory, _indicesDocumentHistory);
        // Any difference from the live table, such as a missing `url` column or `fileSize` stored
        // as TEXT, throws with both schemas in the message.
        final TableInfo _existingDocumentHistory = TableInfo.read(_db, "DocumentHistory");
        if (! _infoDocumentHistory.equals(_existingDocumentHistory)) {
          throw new IllegalStateException("Migration didn't properly handle DocumentHistory(com.talranex.data.DocumentHistory).\n"
                  + " Expected:\n" + _infoDocumentHistory + "\n"
                  + " Found:\n" + _existingDocumentHistory);
        }
      }
    }, "a1a52da474b8a8deae2e0a60ca2a18e9", "8b6225d36c876785294b185292c4c89b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only writes to `DocumentHistory` notify observers.
    return new InvalidationTracker(this, "DocumentHistory");
  }

  @Override
  public void clearAllTables() {
    // Main-thread calls are rejected because the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls it
      // back.
      _db.execSQL("DELETE FROM `DocumentHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a SQLite transaction, so it only runs when no outer transaction
      // is still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DocumentHistoryDao tempDao() {
    // Double-checked locking: the second null check inside the lock stops two racing threads from
    // building two DAOs.
    if (_documentPrintHistoryDao != null) {
      return _documentPrintHistoryDao;
    } else {
      synchronized(this) {
        if(_documentPrintHistoryDao == null) {
          _documentPrintHistoryDao = new DocumentPrintHistoryDao_Impl(this);
        }
        return _documentPrintHistoryDao;
      }
    }
  }
}
