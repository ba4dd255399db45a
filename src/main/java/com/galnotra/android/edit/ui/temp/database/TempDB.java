/*
 * Opens the single Room database file "temp.db", which holds Template rows in the table temp, and
 * upgrades older files to schema version 11. getInstance builds the database once under a lock and
 * hands every later caller the same object. On open, Room runs the MIGRATION_x_y objects below in
 * sequence, from the file's stored version up to 11. Each step alters the table, and several also
 * call TemplateDbMigration to rewrite row data. DAO access goes through tempDao on that shared
 * instance.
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
import com.galnotra.android.edit.ui.temp.conversion.TemplateDbMigration;

import com.galnotra.android.edit.ui.utils.LogUtils;

/**
 * The version must equal the end version of the last registered migration, here 11. Raising it
 * needs a matching Migration added to the list in getInstance, or Room finds no upgrade path for
 * existing files.
 */
@Database(entities = {Template.class}, version = 11, exportSchema = false)
public abstract class TempDB extends RoomDatabase {

    // Shared instance, read and written only inside the synchronized block on lock, so two threads
    // calling getInstance at the same time cannot build two databases.
    private static TempDB db;

    private static final Object lock = new Object();

    // Returns the lazily built singleton. Only the first call's context is used, and only its
    // application context, so the database keeps no reference to an Activity. Later calls ignore
    // the argument.
    public static TempDB getInstance(Context context) {
        synchronized (lock) {
            if (db == null) {
                // allowMainThreadQueries lets DAO calls run on the UI thread without Room
                // throwing. The migrations form a chain: a file at version 4, for example, runs
                // 4_5, 5_6 and so on through 10_11, in that order.
                db = Room.databaseBuilder(context.getApplicationContext(), TempDB.class, "temp.db")
                        .allowMainThreadQueries()
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
                                MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11)
                        .addCallback(new RoomDatabase.Callback() {

                            @Override
                            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                super.onCreate(db);
                                // Runs only when the file is first created, directly at version
                                // 11. Path and version are joined with no separator, so the log
                                // reads like ".../temp.db11".
                                LogUtils.d("onCreate:" + db.getPath() + db.getVersion());
                            }

                            @Override
                            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                                super.onOpen(db);
                                // Runs on every open, after any migrations have finished, so the
                                // logged version is the final one.
                                LogUtils.d("onOpen:" + db.getPath() + db.getVersion());
                            }
                        })
                        .build();
            }
            return db;
        }
    }

    // TempDB_Impl supplies the body, creating one DAO per database instance and reusing it.
    public abstract TempDao tempDao();

    /**
     * 添加 isGap 字段
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite needs a non-null default when ALTER TABLE adds a NOT NULL column, so every
            // existing row gets isGap = 1.
            database.execSQL("alter table `temp` add isGap integer not null default 1");
        }
    };

    /**
     * 添加 paperCode templateId 字段
     */
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        // Data conversion runs first, against the version-2 table, before that table is rebuilt.
        // The rebuild copies 19 columns by name into temp_new with the same layout, drops temp and
        // renames temp_new to temp. Only then are paperCode and templateId added, with defaults ''
        // and 0, so existing rows satisfy NOT NULL.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //1. 转换旧数据
            TemplateDbMigration.getInstance().conversionDataBeforeUpdate(database);
            //2. 创建新表 'temp_new'
            database.execSQL("CREATE TABLE `temp_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`modelName` TEXT NOT NULL, " +
                    "`ribbonData` TEXT NOT NULL, " +
                    "`referenceHeight` REAL NOT NULL, " +
                    "`rotation` INTEGER NOT NULL, " +
                    "`backgroundSrc` TEXT, " +
                    "`paperType` INTEGER NOT NULL, " +
                    "`appVersion` TEXT, " +
                    "`referenceWidth` INTEGER NOT NULL, " +
                    "`width` REAL NOT NULL, " +
                    "`height` REAL NOT NULL, " +
                    "`appPlatform` TEXT, " +
                    "`createTime` INTEGER NOT NULL, " +
                    "`updateTime` INTEGER NOT NULL, " +
                    "`preview` TEXT NOT NULL, " +
                    "`printImage` TEXT NOT NULL, " +
                    "`useCount` INTEGER NOT NULL, " +
                    "`isGap` INTEGER NOT NULL" +
                    ")");
            //3.    拷贝old数据到new表
            database.execSQL("INSERT INTO `temp_new` (id,name,modelName,ribbonData,referenceHeight,rotation,backgroundSrc,paperType,appVersion,referenceWidth,width,height,appPlatform,createTime,updateTime,preview,printImage,useCount,isGap)" + "SELECT id,name,modelName,ribbonData,referenceHeight,rotation,backgroundSrc,paperType,appVersion,referenceWidth,width,height,appPlatform,createTime,updateTime,preview,printImage,useCount,isGap FROM temp");
            //4.   移除旧表格
            database.execSQL("DROP TABLE temp");
            //5.   重命名新表为旧表名称
            database.execSQL("ALTER TABLE temp_new RENAME TO temp");
            //6. 添加2个字段
            database.execSQL("alter table `temp` add paperCode TEXT NOT NULL DEFAULT ''");
            database.execSQL("alter table `temp` add templateId integer NOT NULL DEFAULT 0");
        }
    };

    /**
     * 添加 supportDevices 字段
     */
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The column is added before the conversion call so that TemplateDbMigration can read
            // and rewrite it. Until then every existing row holds the default device list.
            database.execSQL("alter table `temp` add supportDevices TEXT not null default 'P21,P20,P31,P31S'");
            //转换已有数据
            TemplateDbMigration.getInstance().conversionDataAfterUpdateWhen3To4(database);
        }
    };

    /**
     * 无字段变化, 数据更新
     */
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The schema does not change: the layout at version 5 equals that at 4, and only row
            // contents are rewritten.
            TemplateDbMigration.getInstance().conversionDataAfterUpdateWhen4To5(database);
        }
    };

    /**
     * 添加outPutDirection isCable tailDirection tailLength hasPaperBg paperBg tempVersion 字段
     * 默认尾巴方向为180, 长度为0
     */
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        // All seven columns are added before the conversion so it can fill them. Rows it leaves
        // alone keep the defaults: tailDirection 180, tailLength 0, tempVersion 1, and NULL for
        // paperBg, the only nullable column among them.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //1. 添加字段
            database.execSQL("alter table `temp` add outPutDirection INTEGER NOT NULL DEFAULT 0");
            database.execSQL("alter table `temp` add isCable INTEGER NOT NULL DEFAULT 0");
            database.execSQL("alter table `temp` add tailDirection INTEGER NOT NULL DEFAULT 180");
            database.execSQL("alter table `temp` add tailLength REAL NOT NULL DEFAULT 0");
            database.execSQL("alter table `temp` add hasPaperBg INTEGER NOT NULL DEFAULT 0");
            database.execSQL("alter table `temp` add paperBg TEXT");
            database.execSQL("alter table `temp` add tempVersion INTEGER NOT NULL DEFAULT 1");
            //2. 转换已有数据
            TemplateDbMigration.getInstance().conversionDataAfterUpdateWhen5To6(database);
        }
    };

    /**
     * 添加isLengthFixed,标记素材长度是否固定
     */
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing rows get isLengthFixed = 0.
            database.execSQL("alter table `temp` add isLengthFixed INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * 删除modelName referenceHeight referenceWidth backgroundSrc isGap字段
     * 添加页边距字段gap
     */
    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        // Columns are removed by rebuilding the table: the new layout omits modelName,
        // referenceHeight, referenceWidth, backgroundSrc and isGap, and the copy does not select
        // them. gap is left out of the INSERT column list, so every copied row takes its default
        // 0. The conversion runs only after the rename, so it works on the rebuilt table under the
        // name temp.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //1. 创建新表 'temp_new'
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
            //2 拷贝old数据到new表
            database.execSQL("INSERT INTO `temp_new` (id,templateId,paperCode,name,ribbonData,rotation,paperType,appVersion,width,height,appPlatform,createTime,updateTime,preview,printImage,useCount,supportDevices,outPutDirection,isCable,tailLength,tailDirection,hasPaperBg,paperBg,isLengthFixed,tempVersion)" +
                    "SELECT id,templateId,paperCode,name,ribbonData,rotation,paperType,appVersion,width,height,appPlatform,createTime,updateTime,preview,printImage,useCount,supportDevices,outPutDirection,isCable,tailLength,tailDirection,hasPaperBg,paperBg,isLengthFixed,tempVersion FROM temp");
            //3   移除旧表格
            database.execSQL("DROP TABLE temp");
            //4   重命名新表为旧表名称
            database.execSQL("ALTER TABLE temp_new RENAME TO temp");
            TemplateDbMigration.getInstance().conversionDataAfterUpdateWhen7To8(database);
        }
    };


    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        // Only row data changes from 8 to 9; the table keeps the layout that 7_8 built.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            TemplateDbMigration.getInstance().conversionDataAfterUpdateWhen8To9(database);
        }
    };

    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        // Again a data-only step; the schema stays as it was at version 9.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            TemplateDbMigration.getInstance().conversionDataAfterUpdateWhen9To10(database);
        }
    };

    /**
     * 添加新字段
     */
    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The TEXT columns added here are nullable and have no default, so existing rows read
            // NULL for them. historyType and printTime are NOT NULL and default to 0.
            database.execSQL("ALTER TABLE temp ADD COLUMN historyType INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE temp ADD COLUMN deviceModel TEXT");
            database.execSQL("ALTER TABLE temp ADD COLUMN deviceImg TEXT");
            database.execSQL("ALTER TABLE temp ADD COLUMN macAddress TEXT");
            database.execSQL("ALTER TABLE temp ADD COLUMN settings TEXT");
            database.execSQL("ALTER TABLE temp ADD COLUMN historicalPaths TEXT");
            database.execSQL("ALTER TABLE temp ADD COLUMN printTime INTEGER NOT NULL DEFAULT 0");
        }
    };
}
