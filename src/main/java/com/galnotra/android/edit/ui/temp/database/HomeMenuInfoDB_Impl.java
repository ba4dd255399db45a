/*
 * Implements HomeMenuInfoDB on Room, backing it with two tables, home_menu_list and
 * home_menu_language. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and
 * checks those tables, then wraps it in the SQLite helper made by the configuration's factory. On
 * open, the delegate stores the connection in mDatabase and starts the invalidation tracker, which
 * watches the same two tables. clearAllTables empties both tables in one transaction, then
 * checkpoints and vacuums. menuDao lazily builds a single HomeMenuInfoDao_Impl bound to this
 * database and returns that instance to every later caller.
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

@SuppressWarnings("unchecked")
public final class HomeMenuInfoDB_Impl extends HomeMenuInfoDB {
  /**
   * Cached DAO, volatile so that the unlocked null check in menuDao sees an instance fully
   * published by another thread.
   */
  private volatile HomeMenuDao _homeMenuInfoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) sets schema version 2, and RoomOpenHelper checks the two hash strings against
    // the identity hash stored in room_master_table to tell whether the file on disk matches this
    // schema or needs a migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The autoincrement id is the key, so menu_id may repeat across rows; each NOT NULL column
        // here must match a true nullability flag in validateMigration, or the check there fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home_menu_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `menu_id` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `menu_name` TEXT, `menu_Type` INTEGER NOT NULL, `menu_icon_url` TEXT, `is_new` INTEGER NOT NULL, `device` TEXT)");
        // Keyed by menu_id, so there is at most one row per menu, with one nullable TEXT column
        // per language code plus an icon URL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home_menu_language` (`menu_id` INTEGER NOT NULL, `en` TEXT, `zh_CN` TEXT, `zh_TW` TEXT, `ja` TEXT, `fr` TEXT, `it` TEXT, `de` TEXT, `pl` TEXT, `es` TEXT, `ru` TEXT, `th` TEXT, `ko` TEXT, `pt` TEXT, `cs` TEXT, `ar` TEXT, `sv` TEXT, `sk` TEXT, `el` TEXT, `sl` TEXT, `vi` TEXT, `tr` TEXT, `hu` TEXT, `iw` TEXT, `nl` TEXT, `my` TEXT, `da` TEXT, `nb` TEXT, `fi` TEXT, `hr` TEXT, `menu_icon_url` TEXT, PRIMARY KEY(`menu_id`))");
        // room_master_table holds the identity hash so that a later open can detect a schema
        // change; INSERT OR REPLACE keeps a single row under the same id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9f342c66bc40fd5c37cef460cc57bfb6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables and leaves room_master_table; RoomOpenHelper calls this
        // on a destructive migration and then recreates them with createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `home_menu_list`");
        _db.execSQL("DROP TABLE IF EXISTS `home_menu_language`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise each one is told in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts so that the tracker and later queries use
        // this same connection.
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
        // Expected shape of home_menu_list, with a capacity of 8 for its 8 columns; the last
        // Column argument is the column's position in the primary key, 1 for id and 0 for columns
        // outside it.
        final HashMap<String, TableInfo.Column> _columnsHomeMenuList = new HashMap<String, TableInfo.Column>(8);
        _columnsHomeMenuList.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHomeMenuList.put("menu_id", new TableInfo.Column("menu_id", "INTEGER", true, 0));
        _columnsHomeMenuList.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsHomeMenuList.put("menu_name", new TableInfo.Column("menu_name", "TEXT", false, 0));
        _columnsHomeMenuList.put("menu_Type", new TableInfo.Column("menu_Type", "INTEGER", true, 0));
        _columnsHomeMenuList.put("menu_icon_url", new TableInfo.Column("menu_icon_url", "TEXT", false, 0));
        _columnsHomeMenuList.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0));
        _columnsHomeMenuList.put("device", new TableInfo.Column("device", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeMenuList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeMenuList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeMenuList = new TableInfo("home_menu_list", _columnsHomeMenuList, _foreignKeysHomeMenuList, _indicesHomeMenuList);
        // Reads the table as it actually exists in SQLite, so the comparison below sees the real
        // columns, types, nullability and keys.
        final TableInfo _existingHomeMenuList = TableInfo.read(_db, "home_menu_list");
        // Any difference, including an extra or missing column, throws and aborts the open; the
        // message prints both the expected and the found layout.
        if (! _infoHomeMenuList.equals(_existingHomeMenuList)) {
          throw new IllegalStateException("Migration didn't properly handle home_menu_list(com.galnotra.android.edit.ui.bean.homemenu.HomeMenuInfoEntity).\n"
                  + " Expected:\n" + _infoHomeMenuList + "\n"
                  + " Found:\n" + _existingHomeMenuList);
        }
        // 31 entries: menu_id, the 29 language columns and menu_icon_url.
        final HashMap<String, TableInfo.Column> _columnsHomeMenuLanguage = new HashMap<String, TableInfo.Column>(31);
        _columnsHomeMenuLanguage.put("menu_id", new TableInfo.Column("menu_id", "INTEGER", true, 1));
        _columnsHomeMenuLanguage.put("en", new TableInfo.Column("en", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("zh_CN", new TableInfo.Column("zh_CN", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("zh_TW", new TableInfo.Column("zh_TW", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("ja", new TableInfo.Column("ja", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("fr", new TableInfo.Column("fr", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("it", new TableInfo.Column("it", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("de", new TableInfo.Column("de", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("pl", new TableInfo.Column("pl", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("es", new TableInfo.Column("es", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("ru", new TableInfo.Column("ru", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("th", new TableInfo.Column("th", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("ko", new TableInfo.Column("ko", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("pt", new TableInfo.Column("pt", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("cs", new TableInfo.Column("cs", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("ar", new TableInfo.Column("ar", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("sv", new TableInfo.Column("sv", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("sk", new TableInfo.Column("sk", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("el", new TableInfo.Column("el", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("sl", new TableInfo.Column("sl", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("vi", new TableInfo.Column("vi", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("tr", new TableInfo.Column("tr", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("hu", new TableInfo.Column("hu", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("iw", new TableInfo.Column("iw", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("nl", new TableInfo.Column("nl", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("my", new TableInfo.Column("my", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("da", new TableInfo.Column("da", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("nb", new TableInfo.Column("nb", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("fi", new TableInfo.Column("fi", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("hr", new TableInfo.Column("hr", "TEXT", false, 0));
        _columnsHomeMenuLanguage.put("menu_icon_url", new TableInfo.Column("menu_icon_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeMenuLanguage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeMenuLanguage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeMenuLanguage = new TableInfo("home_menu_language", _columnsHomeMenuLanguage, _foreignKeysHomeMenuLanguage, _indicesHomeMenuLanguage);
        final TableInfo _existingHomeMenuLanguage = TableInfo.read(_db, "home_menu_language");
        if (! _infoHomeMenuLanguage.equals(_existingHomeMenuLanguage)) {
          throw new IllegalStateException("Migration didn't properly handle home_menu_language(com.galnotra.android.edit.ui.bean.homemenu.HomeMenuLanguageEntity).\n"
                  + " Expected:\n" + _infoHomeMenuLanguage + "\n"
                  + " Found:\n" + _existingHomeMenuLanguage);
        }
      }
    }, "9f342c66bc40fd5c37cef460cc57bfb6", "c3102ccad71770f1dbaeb9335c98ae6e");
    // Uses the configured name; with a null name the SQLite helper opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite helper that actually opens the file
    // can be swapped without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Writes to either named table notify observers registered on it; a new table must be added
    // here too, or its observers are never told of changes.
    return new InvalidationTracker(this, "home_menu_list","home_menu_language");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes, checkpoint and vacuum all do disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure leaves neither table half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `home_menu_list`");
      _db.execSQL("DELETE FROM `home_menu_language`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends and moves the write-ahead log into the main
      // file; VACUUM cannot run inside a transaction, so if the caller had an outer transaction
      // open, endTransaction only closes the inner level and the vacuum is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HomeMenuDao menuDao() {
    // Fast path with no lock once the DAO exists.
    if (_homeMenuInfoDao != null) {
      return _homeMenuInfoDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null still create only one
        // instance.
        if(_homeMenuInfoDao == null) {
          _homeMenuInfoDao = new HomeMenuInfoDao_Impl(this);
        }
        return _homeMenuInfoDao;
      }
    }
  }
}
