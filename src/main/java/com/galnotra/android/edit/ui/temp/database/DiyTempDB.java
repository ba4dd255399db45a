/*
 * Provides the single Room database for Template rows at schema version 3, together with the steps
 * that bring older files up to it. Both migrations are registered, so a version 1 file runs
 * MIGRATION_1_2 and then MIGRATION_2_3 when it opens, while a version 2 file runs only the second.
 * The first step rebuilds the temp table by copying its rows into a new table and swapping the
 * names. The second adds seven columns through addColumn, which skips any column that already
 * exists.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galnotra.android.edit.ui.bean.Template;

@Database(entities = {Template.class}, version = 3, exportSchema = false)
public abstract class DiyTempDB extends RoomDatabase {
  public abstract TemplateBasicDao tempDao();

  private static DiyTempDB db;
  private static final Object lock = new Object();

  // Locking on a private object makes concurrent first calls share one instance. The static field
  // keeps only the application context.
  public static DiyTempDB getInstance(Context context) {
    synchronized (lock) {
      if (db == null) {
        db = Room.databaseBuilder(context.getApplicationContext(), DiyTempDB.class, "diyTemp.db").allowMainThreadQueries()
        .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
        .build();
      }
      return db;
    }
  }
 
  /*********************************** 数据库更新 ********************************************/
  static final Migration MIGRATION_1_2 = new Migration(1, 2) {
    // The new table is created and filled before the old one is dropped and the new one renamed;
    // dropping first would lose every row. The copy lists 26 of the 27 columns and leaves out
    // isVip, so each copied row gets isVip 0. The old table must already have all 26 columns, and
    // a NULL in a NOT NULL column such as name makes the insert fail.
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      // 创建新表
      database.execSQL(
        "CREATE TABLE  `temp_new` (" +
          "    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
          "    `templateId` INTEGER NOT NULL DEFAULT 0," +
          "    `paperCode` TEXT NOT NULL DEFAULT ''," +
          "    `name` TEXT NOT NULL," +
          "    `ribbonData` TEXT NOT NULL," +
          "    `rotation` INTEGER NOT NULL," +
          "    `paperType` INTEGER NOT NULL," +
          "    `appVersion` TEXT," +
          "    `width` REAL NOT NULL," +
          "    `height` REAL NOT NULL," +
          "    `appPlatform` TEXT," +
          "    `createTime` INTEGER NOT NULL," +
          "    `updateTime` INTEGER NOT NULL," +
          "    `preview` TEXT NOT NULL," +
          "    `printImage` TEXT NOT NULL," +
          "    `useCount` INTEGER NOT NULL," +
          "    `supportDevices` TEXT NOT NULL DEFAULT ''," +
          "    `gap` REAL NOT NULL DEFAULT 0," +
          "    `outPutDirection` INTEGER NOT NULL DEFAULT 0," +
          "    `isCable` INTEGER NOT NULL DEFAULT 0," +
          "    `tailLength` REAL NOT NULL DEFAULT 0," +
          "    `tailDirection` INTEGER NOT NULL DEFAULT 180," +
          "    `hasPaperBg` INTEGER NOT NULL," +
          "    `paperBg` TEXT," +
          "    `isLengthFixed` INTEGER NOT NULL DEFAULT 0," +
          "    `tempVersion` INTEGER NOT NULL DEFAULT 1," +
          "    `isVip` INTEGER NOT NULL DEFAULT 0" +
          "  )"
      );

      // 复制数据
      database.execSQL(
        "INSERT INTO `temp_new` (id,templateId,paperCode,name,ribbonData,rotation,paperType,appVersion,width,height,appPlatform,createTime,updateTime,preview,printImage,useCount,supportDevices,gap,outPutDirection,isCable,tailLength,tailDirection,hasPaperBg,paperBg,isLengthFixed,tempVersion)" +
          "SELECT id,templateId,paperCode,name,ribbonData,rotation,paperType,appVersion,width,height,appPlatform,createTime,updateTime,preview,printImage,useCount,supportDevices,gap,outPutDirection,isCable,tailLength,tailDirection,hasPaperBg,paperBg,isLengthFixed,tempVersion FROM temp"
      );

      // 删除旧表
      database.execSQL("DROP TABLE temp");

      // 重命名新表
      database.execSQL("ALTER TABLE temp_new RENAME TO temp");

    }
  };

  static final Migration MIGRATION_2_3 = new Migration(2, 3) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      String tableName = "temp";
      // 1. 添加 historyType 列
      addColumn(database, tableName, "historyType", "INTEGER NOT NULL DEFAULT 0");
      // 2. 添加 deviceModel 列
      addColumn(database, tableName, "deviceModel", "TEXT");
      // 3. 添加 deviceImg 列
      addColumn(database, tableName,"deviceImg", "TEXT");
      // 4. 添加 macAddress 列
      addColumn(database, tableName,"macAddress", "TEXT");
      // 5. 添加 settings 列
      addColumn(database, tableName,"settings", "TEXT");
      // 6. 添加 historicalPaths 列
      addColumn(database, tableName,"historicalPaths", "TEXT");
      // 7. 添加 printTime 列
      addColumn(database, tableName,"printTime", "INTEGER NOT NULL DEFAULT 0");

    }
  };

  // Forwards straight to the existence check, so callers outside the migrations get the same
  // skip-if-present behaviour.
  public static void addColumn(SupportSQLiteDatabase database, String tableName,String columnName, String columnType) {
    addColumnIfNotExists(database, tableName,columnName, columnType);
  }

  private static void addColumnIfNotExists(
    SupportSQLiteDatabase db,
    String tableName,
    String columnName,
    String columnType
  ) {
    // 检查列是否存在
    Cursor cursor = db.query("PRAGMA table_info(" + tableName + ")");
    boolean columnExists = false;

    if (cursor != null) {
      try {
        // A result with no rows, or with no name column (index -1), leaves columnExists false, so
        // the ALTER below still runs.
        if (cursor.getColumnCount() > 0) {
          int nameColumnIndex = cursor.getColumnIndex("name");
          while (cursor.moveToNext()) {
            if (nameColumnIndex >= 0) {
              String existingColumn = cursor.getString(nameColumnIndex);
              // Names are matched ignoring case, as SQLite column names are, so a requested
              // HISTORYTYPE finds an existing historyType.
              if (columnName.equalsIgnoreCase(existingColumn)) {
                columnExists = true;
                break;
              }
            }
          }
        }
      } finally {
       cursor.close();
      }
    }
    // 如果列不存在，则添加
    if (!columnExists) {
      // Example: columnName printTime with type INTEGER NOT NULL DEFAULT 0 gives ALTER TABLE temp
      // ADD COLUMN printTime INTEGER NOT NULL DEFAULT 0, and existing rows then read 0.
      String addColumnSQL = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType;
      db.execSQL(addColumnSQL);
    }
  }
}
