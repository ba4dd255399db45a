/*
 * Supplies the storage plumbing for FontDB. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops and validates the single FontList table at version 3, and the configuration's
 * helper factory builds the actual SQLite helper. onOpen stores the database and starts
 * invalidation tracking, which covers only FontList. clearAllTables empties FontList, then
 * checkpoints and vacuums. fontDB lazily creates one FontDao_Impl per database object.
 */
package com.galnotra.android.edit.ui.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galnotra.android.edit.ui.db.dao.FontDao;
import com.galnotra.android.edit.ui.db.dao.FontDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FontDB_Impl extends FontDB {
  // volatile so that the unlocked first read in fontDB sees a fully constructed DAO.
  private volatile FontDao _fontDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 3 must equal the @Database version in FontDB, and the first trailing string
    // must equal the hash written into room_master_table at creation.
    SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `FontList`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The column list and types must agree with validateMigration below, so that a freshly
        // created table passes the same check as a migrated one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FontList` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `attachment` TEXT, `attachmentUrl` TEXT, `code` TEXT, `image` TEXT, `copyright` TEXT, `createTimeStamp` INTEGER NOT NULL, `hasProtocol` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `protocolLink` TEXT, `protocolName` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity under row 42, and on later opens RoomOpenHelper reads it
        // back and compares it with the hash passed to its constructor.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4b93320201986e5660a3442d6b0a31cb\")");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // The null check covers a database built without any builder callbacks, and registered
        // callbacks run in list order.
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the open database for RoomDatabase before tracker setup and before user callbacks
        // run.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase db) {
        // Describes the expected FontList shape, where each Column gives name, affinity, notNull
        // and primary-key position, so localId at position 1 is the only key column.
        final HashMap<String, TableInfo.Column> _columnsFontList = new HashMap<String, TableInfo.Column>(14);
        _columnsFontList.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1));
        _columnsFontList.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsFontList.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFontList.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0));
        _columnsFontList.put("attachmentUrl", new TableInfo.Column("attachmentUrl", "TEXT", false, 0));
        _columnsFontList.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsFontList.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsFontList.put("copyright", new TableInfo.Column("copyright", "TEXT", false, 0));
        _columnsFontList.put("createTimeStamp", new TableInfo.Column("createTimeStamp", "INTEGER", true, 0));
        _columnsFontList.put("hasProtocol", new TableInfo.Column("hasProtocol", "INTEGER", true, 0));
        _columnsFontList.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0));
        _columnsFontList.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
        _columnsFontList.put("protocolLink", new TableInfo.Column("protocolLink", "TEXT", false, 0));
        _columnsFontList.put("protocolName", new TableInfo.Column("protocolName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFontList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFontList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFontList = new TableInfo("FontList", _columnsFontList, _foreignKeysFontList, _indicesFontList);
        // Reads the live table schema and compares it with the expected one; any difference, such
        // as createTimeStamp left nullable by a migration, raises an IllegalStateException that
        // prints both shapes.
        final TableInfo _existingFontList = TableInfo.read(db, "FontList");
        if (!_infoFontList.equals(_existingFontList)) {
          throw new IllegalStateException("Migration didn't properly handle FontList(com.talranex.data.FontListItem).\n"
                  + " Expected:\n" + _infoFontList + "\n"
                  + " Found:\n" + _existingFontList);
        }
      }
    }, "4b93320201986e5660a3442d6b0a31cb", "de4d5cbb3f6f9d89b673c9a6ebc23553");
    // Opens the file named by configuration.name with the callback above, using whichever helper
    // factory the builder configured.
    SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name).callback(callback).build();
    return configuration.sqliteOpenHelperFactory.create(config);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // FontList is the only table in this database, so it is the only one whose changes notify
    // observers.
    return new InvalidationTracker(this, "FontList");
  }

  @Override
  public void clearAllTables() {
    // Rejects main-thread calls unless main-thread queries were allowed, which FontDB's builder
    // does enable.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // endTransaction in the finally block commits only if setTransactionSuccessful was reached,
      // and otherwise rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FontList`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves changes into the main file, and VACUUM runs only when no outer
      // transaction is open, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FontDao fontDB() {
    // This fast path skips locking; the synchronized double check keeps a single DAO even when two
    // threads race on first use.
    if (_fontDao != null) {
      return _fontDao;
    } else {
      synchronized(this) {
        if(_fontDao == null) {
          _fontDao = new FontDao_Impl(this);
        }
        return _fontDao;
      }
    }
  }
}
