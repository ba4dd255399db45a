/*
 * Declares a Room database that holds the FontListItem entity at schema version 3, and hands out
 * one shared instance built from the application context. Two migrations bring older files up to
 * date: 1→2 adds attachmentUrl and 2→3 adds seven columns. getInstance registers both, so a
 * version-1 file runs them in sequence before use.
 */
package com.galnotra.android.edit.ui.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.talranex.data.FontListItem;
import com.galnotra.android.edit.ui.db.dao.FontDao;

@Database(entities = {FontListItem.class}, version = 3, exportSchema = false)
public abstract class FontDB extends RoomDatabase {
  public abstract FontDao fontDB();
  private static final Object lock=new Object();//声明并创建一把锁
  private static FontDB db;
  public static FontDB getInstance(Context context){
    // Locking before the null check stops two threads from each building and keeping a separate
    // instance, at the cost of taking the lock on every call.
    synchronized (lock){
      if (db==null){
        // The application context is used so that the static instance holds no Activity, and
        // main-thread queries are allowed so that UI-thread callers are not rejected by Room.
        db= Room.databaseBuilder(context.getApplicationContext(), FontDB.class, "FontDB.db")
            //设置数据库版本变更
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
            // 允许在主线程运行
            .allowMainThreadQueries()
            .build();
      }
      return db;
    }
  }

  static final Migration MIGRATION_1_2 = new Migration(1, 2) {
   @Override
   public void migrate(@NonNull SupportSQLiteDatabase database) {
    // Adds a nullable TEXT column, which matches the expected attachmentUrl column, and rows that
    // existed before the upgrade get an empty string.
    database.execSQL("alter table `FontList` add COLUMN  `attachmentUrl` TEXT default ''");
   }
  };
  static final Migration MIGRATION_2_3 = new Migration(2, 3) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE `FontList` ADD COLUMN `copyright` TEXT DEFAULT null");
      // NOT NULL matters here because FontDB_Impl's validation expects these integer columns to be
      // non-null, and a nullable column would make the schema check fail.
      database.execSQL("ALTER TABLE `FontList` ADD COLUMN `createTimeStamp` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `FontList` ADD COLUMN `hasProtocol` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `FontList` ADD COLUMN `isVip` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `FontList` ADD COLUMN `priority` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `FontList` ADD COLUMN `protocolLink` TEXT DEFAULT null");
      database.execSQL("ALTER TABLE `FontList` ADD COLUMN `protocolName` TEXT DEFAULT null");
    }
  };

}
