/*
 * Holds a single Room database file for the Template table named temp and upgrades older files
 * through three migrations up to schema version 4. getInstance builds the database once under a
 * lock, and insertNewTemplate and updateOrInsert read that static instance, so getInstance must
 * run before either is called. The first two migrations rebuild the table by creating temp_new,
 * copying every old row across, dropping temp and renaming temp_new, while the third only appends
 * columns. Each write helper catches exceptions from its DAO write and prints or drops them
 * instead of passing them on.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galnotra.android.edit.ui.bean.Template;

/**
 * Version 4 must equal the end version of the last migration and the version given to the open
 * helper delegate; raising it needs a Migration starting at 4, or Room fails when it opens an
 * older file and finds no path.
 */
@Database(entities = {Template.class}, version = 4, exportSchema = false)
public abstract class PrintHistoryTempDB extends RoomDatabase {
    // Implemented by PrintHistoryTempDB_Impl, which keeps one DAO per database instance.
    public abstract PrintHistoryTempDao tempDao();

    // Null until getInstance runs, then set once and read directly by the write helpers below.
    private static PrintHistoryTempDB db;
    private static final Object lock = new Object();

    // The whole check-and-build runs inside the lock, so threads calling at the same time all get
    // the same instance; later calls still take the lock before returning the cached one.
    public static PrintHistoryTempDB getInstance(Context context) {
        synchronized (lock) {
            if (db == null) {
                // The application context keeps the database from holding the passed Activity or
                // Service. Room chains the migrations, so a version 1 file goes 1 to 2, 2 to 3,
                // then 3 to 4 on first open, and allowMainThreadQueries lets DAO calls run on the
                // UI thread.
                db = Room.databaseBuilder(context.getApplicationContext(), PrintHistoryTempDB.class, "print_history_temp.db")
                        .allowMainThreadQueries()
                        .addMigrations(MIGRATION_1_2)
                        .addMigrations(MIGRATION_2_3)
                        .addMigrations(MIGRATION_3_4)
                        .build();
            }

            return db;
        }
    }

    /**
     * 数据库升級 添加 gap 字段
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // gap is the only column here left out of the copy below, so every existing row gets
            // gap 0 from its DEFAULT; a version 1 file must have every other listed column, or the
            // SELECT fails.
            database.execSQL("CREATE TABLE  `temp_new` (" +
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
                    "    `outPutDirection` INTEGER NOT NULL DEFAULT 0," +
                    "    `isCable` INTEGER NOT NULL DEFAULT 0," +
                    "    `tailLength` REAL NOT NULL DEFAULT 0," +
                    "    `tailDirection` INTEGER NOT NULL DEFAULT 180," +
                    "    `hasPaperBg` INTEGER NOT NULL," +
                    "    `paperBg` TEXT," +
                    "    `isLengthFixed` INTEGER NOT NULL DEFAULT 0," +
                    "    `tempVersion` INTEGER NOT NULL DEFAULT 1," +
                    "    `gap` REAL NOT NULL DEFAULT 0" +
                    "  )");

            // INSERT ... SELECT pairs values with target columns by position in the two lists, not
            // by name, so both lists must keep the same order; listing columns explicitly keeps
            // each row's id.
            database.execSQL("INSERT INTO `temp_new` (" +
                    "id," +
                    "templateId," +
                    "paperCode," +
                    "name," +
                    "ribbonData," +
                    "rotation," +
                    "paperType," +
                    "appVersion," +
                    "width," +
                    "height," +
                    "appPlatform," +
                    "createTime," +
                    "updateTime," +
                    "preview," +
                    "printImage," +
                    "useCount," +
                    "supportDevices," +
                    "outPutDirection," +
                    "isCable," +
                    "tailLength," +
                    "tailDirection," +
                    "hasPaperBg," +
                    "paperBg," +
                    "isLengthFixed," +
                    "tempVersion" +
                    ")" +
                    "SELECT " +
                    "id," +
                    "templateId," +
                    "paperCode," +
                    "name," +
                    "ribbonData," +
                    "rotation," +
                    "paperType," +
                    "appVersion," +
                    "width," +
                    "height," +
                    "appPlatform," +
                    "createTime," +
                    "updateTime," +
                    "preview," +
                    "printImage," +
                    "useCount," +
                    "supportDevices," +
                    "outPutDirection," +
                    "isCable," +
                    "tailLength," +
                    "tailDirection," +
                    "hasPaperBg," +
                    "paperBg," +
                    "isLengthFixed," +
                    "tempVersion" +
                    " FROM temp");

            // temp has to be dropped first, because renaming temp_new to temp fails while a table
            // named temp still exists.
            database.execSQL("DROP TABLE temp");
            database.execSQL("ALTER TABLE temp_new RENAME TO temp");
        }
    };


    /**
     * 数据库升級 添加 Vip 字段
     */
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Same rebuild, but gap now sits right after supportDevices and isVip is the only
            // column not copied, so every existing row gets isVip 0.
            database.execSQL("CREATE TABLE  `temp_new` (" +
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
                    "  )");

            // gap is copied this time, since a version 2 file already has it.
            database.execSQL("INSERT INTO `temp_new` (" +
                    "id," +
                    "templateId," +
                    "paperCode," +
                    "name," +
                    "ribbonData," +
                    "rotation," +
                    "paperType," +
                    "appVersion," +
                    "width," +
                    "height," +
                    "appPlatform," +
                    "createTime," +
                    "updateTime," +
                    "preview," +
                    "printImage," +
                    "useCount," +
                    "supportDevices," +
                    "gap," +
                    "outPutDirection," +
                    "isCable," +
                    "tailLength," +
                    "tailDirection," +
                    "hasPaperBg," +
                    "paperBg," +
                    "isLengthFixed," +
                    "tempVersion" +
                    ")" +
                    "SELECT " +
                    "id," +
                    "templateId," +
                    "paperCode," +
                    "name," +
                    "ribbonData," +
                    "rotation," +
                    "paperType," +
                    "appVersion," +
                    "width," +
                    "height," +
                    "appPlatform," +
                    "createTime," +
                    "updateTime," +
                    "preview," +
                    "printImage," +
                    "useCount," +
                    "supportDevices," +
                    "gap," +
                    "outPutDirection," +
                    "isCable," +
                    "tailLength," +
                    "tailDirection," +
                    "hasPaperBg," +
                    "paperBg," +
                    "isLengthFixed," +
                    "tempVersion" +
                    " FROM temp");

            database.execSQL("DROP TABLE temp");
            database.execSQL("ALTER TABLE temp_new RENAME TO temp");
        }
    };


    /**
     * 数据库升級 添加 7个字段
     */
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        // Appending puts printTime last, after settings and historicalPaths, unlike the order in
        // createAllTables; the check in PrintHistoryTempDB_Impl keys columns by name, so the order
        // does not matter to it.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite allows ADD COLUMN with NOT NULL only when a non-null DEFAULT is given, so
            // historyType and printTime get DEFAULT 0 and existing rows read 0, while the nullable
            // text columns start as NULL.
            database.execSQL("ALTER TABLE temp ADD COLUMN historyType INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE temp ADD COLUMN deviceModel TEXT");
            database.execSQL("ALTER TABLE temp ADD COLUMN deviceImg TEXT");
            database.execSQL("ALTER TABLE temp ADD COLUMN macAddress TEXT");
            database.execSQL("ALTER TABLE temp ADD COLUMN settings TEXT");
            database.execSQL("ALTER TABLE temp ADD COLUMN historicalPaths TEXT");
            database.execSQL("ALTER TABLE temp ADD COLUMN printTime INTEGER NOT NULL DEFAULT 0");
        }
    };

    // Passes 50 as the limit argument of the DAO's insertWithLimit. db.tempDao() runs outside the
    // try, so an exception there reaches the caller, while a failure in insertWithLimit is only
    // printed.
    public void insertNewTemplate(Template item) {
        final PrintHistoryTempDao tempDao = db.tempDao();
        try {
            tempDao.insertWithLimit(item, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Looks up the row by the item's id, updates it if found and inserts it otherwise. The lookup
    // runs outside the try, so its exceptions reach the caller, while a failing update or insert
    // is dropped without a trace.
    public void updateOrInsert(Template item) {
        final int id = item.getId();
        final PrintHistoryTempDao tempDao = db.tempDao();
        Template templateById = tempDao.getTemplateById(id);
        try {
            if (templateById != null) {
                tempDao.updateTemplate(item);
            } else {
                tempDao.insertTemplate(item);
            }
        } catch (Exception e) {
        }
    }

}
