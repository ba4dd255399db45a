/*
 * Sets up Room's SQLite access for one table, MyLocalDocument, at schema version 1.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and validates the table
 * and forwards onCreate and onOpen to the registered callbacks. It then builds the open helper
 * through the factory in the DatabaseConfiguration. The InvalidationTracker watches the same
 * table, clearAllTables empties it, and tempDao lazily creates a single DAO that shares this
 * database instance.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyLocalDocumentDB_Impl extends MyLocalDocumentDB {
  // Volatile so that a DAO published under the lock in tempDao is fully visible to threads that
  // take the unlocked fast path.
  private volatile MyLocalDocumentDao _myLocalDocumentDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 1 is the schema version, and the first hash after the delegate must equal the
    // one createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id uses AUTOINCREMENT, so SQLite assigns a new, never-reused id when a row is inserted
        // with id 0 or null. Every other column is NOT NULL, so a null field makes the insert
        // fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyLocalDocument` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT NOT NULL, `url` TEXT NOT NULL, `fileSuffix` TEXT NOT NULL, `fileStatus` INTEGER NOT NULL, `createTimestamp` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `code` TEXT NOT NULL, `originalName` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of room_master_table holds the schema identity hash that Room checks on later
        // opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"30e499e6a1227f3686fff2d30d9e282b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MyLocalDocument`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, which is why both loops check it
        // first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before the callbacks
        // run, so both already see an open database.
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
        // The expected layout has nine columns, all NOT NULL, with id as primary-key position 1
        // and no foreign keys or indices. It must stay in step with createAllTables.
        final HashMap<String, TableInfo.Column> _columnsMyLocalDocument = new HashMap<String, TableInfo.Column>(9);
        _columnsMyLocalDocument.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMyLocalDocument.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0));
        _columnsMyLocalDocument.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsMyLocalDocument.put("fileSuffix", new TableInfo.Column("fileSuffix", "TEXT", true, 0));
        _columnsMyLocalDocument.put("fileStatus", new TableInfo.Column("fileStatus", "INTEGER", true, 0));
        _columnsMyLocalDocument.put("createTimestamp", new TableInfo.Column("createTimestamp", "INTEGER", true, 0));
        _columnsMyLocalDocument.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsMyLocalDocument.put("code", new TableInfo.Column("code", "TEXT", true, 0));
        _columnsMyLocalDocument.put("originalName", new TableInfo.Column("originalName", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyLocalDocument = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyLocalDocument = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyLocalDocument = new TableInfo("MyLocalDocument", _columnsMyLocalDocument, _foreignKeysMyLocalDocument, _indicesMyLocalDocument);
        final TableInfo _existingMyLocalDocument = TableInfo.read(_db, "MyLocalDocument");
        // A mismatch with the table SQLite actually holds fails the open, and the message lists
        // both the expected and the found layout.
        if (! _infoMyLocalDocument.equals(_existingMyLocalDocument)) {
          throw new IllegalStateException("Migration didn't properly handle MyLocalDocument(com.talranex.data.MyLocalDocument).\n"
                  + " Expected:\n" + _infoMyLocalDocument + "\n"
                  + " Found:\n" + _existingMyLocalDocument);
        }
      }
    }, "30e499e6a1227f3686fff2d30d9e282b", "bd1fab10a593d823949c7a9fa9078c68");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only MyLocalDocument is observed, so queries on any other table would not be notified of
    // changes.
    return new InvalidationTracker(this, "MyLocalDocument");
  }

  @Override
  public void clearAllTables() {
    // This call throws if it is invoked on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MyLocalDocument`");
      super.setTransactionSuccessful();
    } finally {
      // These steps sit in finally, so they run even if the delete fails. VACUUM runs only outside
      // any still-open outer transaction, since SQLite refuses to vacuum inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MyLocalDocumentDao tempDao() {
    // Double-checked locking: the unlocked read serves the common case, and the re-check inside
    // the lock makes sure only one DAO is ever built.
    if (_myLocalDocumentDao != null) {
      return _myLocalDocumentDao;
    } else {
      synchronized(this) {
        if(_myLocalDocumentDao == null) {
          _myLocalDocumentDao = new MyLocalDocumentDao_Impl(this);
        }
        return _myLocalDocumentDao;
      }
    }
  }
}
