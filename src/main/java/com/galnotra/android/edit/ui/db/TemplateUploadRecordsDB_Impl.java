package com.galnotra.android.edit.ui.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galnotra.android.edit.ui.db.dao.TemplateUploadRecordsDao;
import com.galnotra.android.edit.ui.db.dao.TemplateUploadRecordsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's concrete database for TemplateUploadRecordsDB, written in the form of the other *_Impl classes: it opens
 * the `tempUploadRecords` table and hands out the DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateUploadRecordsDB_Impl extends TemplateUploadRecordsDB {
  private volatile TemplateUploadRecordsDao _dao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `tempUploadRecords`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `tempUploadRecords` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` INTEGER NOT NULL, `lastUploadDate` TEXT, `todayUploadCounts` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f97633d68ba6ff3759c8cbd7b6805dc4\")");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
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
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(4);
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columns.put("templateId", new TableInfo.Column("templateId", "INTEGER", true, 0));
        _columns.put("lastUploadDate", new TableInfo.Column("lastUploadDate", "TEXT", false, 0));
        _columns.put("todayUploadCounts", new TableInfo.Column("todayUploadCounts", "INTEGER", true, 0));
        final TableInfo _info = new TableInfo("tempUploadRecords", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(db, "tempUploadRecords");
        if (!_info.equals(_existing)) {
          throw new IllegalStateException("Migration didn't properly handle tempUploadRecords(com.galnotra.android.edit.ui.db.bean.TemplateUploadRecords).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
      }
    }, "f97633d68ba6ff3759c8cbd7b6805dc4", "6bc8c3ecbbbc33711b203b1d08fda925");
    SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name).callback(callback).build();
    return configuration.sqliteOpenHelperFactory.create(config);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "tempUploadRecords");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tempUploadRecords`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TemplateUploadRecordsDao recordsDao() {
    if (_dao != null) {
      return _dao;
    } else {
      synchronized (this) {
        if (_dao == null) {
          _dao = new TemplateUploadRecordsDao_Impl(this);
        }
        return _dao;
      }
    }
  }
}
