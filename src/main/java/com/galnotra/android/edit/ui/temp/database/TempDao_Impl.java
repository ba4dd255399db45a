/*
 * Stores and queries Template records in the SQLite table `temp` through Room. The constructor
 * builds two entity adapters and four shared statements once. Each write method runs one of them
 * inside its own transaction, so an exception before setTransactionSuccessful leaves the table
 * unchanged. Each read acquires a pooled RoomSQLiteQuery, binds its placeholders in order, and
 * copies cursor rows into Template objects, counts or width/height pairs. Columns paperBg,
 * historicalPaths and settings pass through ListTypeConverters or PrintSettingsConverter in both
 * directions. Most filters switch off on an empty string or zero, and paged reads turn a page
 * number into a row offset.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galnotra.android.edit.ui.temp.database.ListTypeConverters;
import com.talranex.data.TemplateSize;
import com.galnotra.android.edit.ui.bean.PrintSettingsConverter;
import com.galnotra.android.edit.ui.bean.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the `temp` table. Every method reaches the database only through
 * __db and the statements prepared in the constructor. The insert and update SQL name the same 34
 * columns in the same order, and every method that returns Template objects looks up those 34
 * column names and fills the same setters. Adding or renaming a stored field therefore means
 * changing both SQL strings, both bind methods and every mapping block in this class together.
 */
public final class TempDao_Impl implements TempDao {
    /**
     * Database handle shared by every method. Writes use it to begin, mark and end transactions,
     * reads use it to run cursor queries, and the adapters and shared statements below are all
     * created against it.
     */
    public final RoomDatabase __db;
    /**
     * Used only by deleteTemplates. The SQL has no placeholders, so nothing is bound before it
     * runs, and it removes every row of `temp`.
     */
    public final SharedSQLiteStatement __deleteAllStatement;
    /**
     * Used only by deleteTemplateById. Its single placeholder takes the row id, widened from int
     * to long before binding.
     */
    public final SharedSQLiteStatement __deleteByIdStatement;
    /**
     * Used only by deleteTemplateByName. Its single placeholder takes the name, compared with = so
     * the match is exact and case-sensitive, not a LIKE pattern.
     */
    public final SharedSQLiteStatement __deleteByNameStatement;
    /**
     * Writes a whole Template as a new row. Only insertTemplate uses it, and that method also
     * supplies the transaction around it.
     */
    public final EntityInsertionAdapter<Template> __insertAdapter;
    /**
     * Used only by updateNameById. Placeholder one is the new name and placeholder two the row id,
     * and the binds must follow that order.
     */
    public final SharedSQLiteStatement __updateNameStatement;
    /**
     * Rewrites every stored column of an existing row, chosen by id. Only updateTemplate uses it,
     * inside its own transaction.
     */
    public final EntityDeletionOrUpdateAdapter<Template> __updateAdapter;

    /**
     * Prepares the SQL text and bind logic for every write. The statements themselves are compiled
     * through acquire when a method first needs them, so constructing this object runs no SQL.
     */
    public TempDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Insert adapter: createQuery supplies the SQL and bind fills its 34 placeholders from one
        // Template. insertAndReturnId in insertTemplate drives both, so this object is never
        // called directly elsewhere in the class.
        this.__insertAdapter = new EntityInsertionAdapter<Template>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a constraint conflict stop the statement with an exception
                // instead of replacing the existing row. nullif(?, 0) turns an id of 0 into NULL,
                // so a Template whose id is 0 is written with NULL in that position instead of the
                // literal 0. The order of the column list fixes the placeholder numbers used in
                // bind below.
                return "INSERT OR ABORT INTO `temp`(`id`,`templateId`,`paperCode`,`name`,`ribbonData`,`rotation`,`paperType`,`appVersion`,`width`,`height`,`appPlatform`,`createTime`,`updateTime`,`preview`,`printImage`,`useCount`,`supportDevices`,`gap`,`outPutDirection`,`isCable`,`tailLength`,`tailDirection`,`hasPaperBg`,`paperBg`,`isLengthFixed`,`tempVersion`,`isVip`,`historyType`,`deviceModel`,`deviceImg`,`macAddress`,`printTime`,`settings`,`historicalPaths`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Template value) {
                // Placeholder n receives the n-th column of the INSERT list: position 1 is id and
                // position 34 is historicalPaths. Inserting a column in the SQL without shifting
                // every later bind would put values into the wrong columns.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTemplateId());
                // Nullable text fields are bound as SQL NULL instead of being passed to
                // bindString, which rejects null. The same null check repeats for every String
                // column in both bind methods.
                if (value.getPaperCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPaperCode());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getRibbonData() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getRibbonData());
                }
                // Rotation and paper type are ints widened to long for binding; the read methods
                // take them back with getInt.
                stmt.bindLong(6, value.getRotation());
                stmt.bindLong(7, value.getPaperType());
                if (value.getAppVersion() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAppVersion());
                }
                // Width and height are bound as doubles widened from the Template's values. The
                // read methods take them back with getFloat, and the size filters compare them
                // with float arguments widened the same way, so a size that came from the same
                // float can match exactly.
                stmt.bindDouble(9, value.getWidth());
                stmt.bindDouble(10, value.getHeight());
                if (value.getAppPlatform() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAppPlatform());
                }
                // Creation and update times are stored as longs. updateTime is also the sort key
                // of several read queries below, so it decides which templates appear first in
                // those lists.
                stmt.bindLong(12, value.getCreateTime());
                stmt.bindLong(13, value.getUpdateTime());
                if (value.getPreview() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPreview());
                }
                if (value.getPrintImage() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPrintImage());
                }
                stmt.bindLong(16, value.getUseCount());
                if (value.getSupportDevices() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSupportDevices());
                }
                stmt.bindDouble(18, value.getGap());
                stmt.bindLong(19, value.getOutPutDirection());
                // Booleans are stored as 1 or 0. The read methods turn any non-zero value back
                // into true, so isCable and hasPaperBg round-trip unchanged.
                stmt.bindLong(20, value.isCable() ? 1L : 0L);
                stmt.bindDouble(21, value.getTailLength());
                stmt.bindLong(22, value.getTailDirection());
                stmt.bindLong(23, value.isHasPaperBg() ? 1L : 0L);
                // paperBg is a list, so ListTypeConverters.fromArrayList first turns it into one
                // string. A null result is bound as SQL NULL, and the read methods reverse the
                // conversion with ListTypeConverters.fromString.
                String paperBgString = ListTypeConverters.fromArrayList(value.getPaperBg());
                if (paperBgString == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, paperBgString);
                }
                // These four int fields are stored as plain integers with no conversion, and every
                // read path uses getInt for them.
                stmt.bindLong(25, value.getIsLengthFixed());
                stmt.bindLong(26, value.getTempVersion());
                stmt.bindLong(27, value.getIsVip());
                stmt.bindLong(28, value.getHistoryType());
                if (value.getDeviceModel() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getDeviceModel());
                }
                if (value.getDeviceImg() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getDeviceImg());
                }
                if (value.getMacAddress() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getMacAddress());
                }
                stmt.bindLong(32, value.getPrintTime());
                // settings is read from the public field directly, not through a getter, and
                // serialised by PrintSettingsConverter.fromObject. The read paths assign
                // PrintSettingsConverter.fromString back to that same field.
                String settingsString = PrintSettingsConverter.fromObject(value.settings);
                if (settingsString == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, settingsString);
                }
                // historicalPaths goes through the same list converter as paperBg, so both columns
                // hold text produced by the same function.
                String historicalPathsString = ListTypeConverters.fromArrayList(value.getHistoricalPaths());
                if (historicalPathsString == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, historicalPathsString);
                }
            }
        };
        // Update adapter: handle(template) in updateTemplate acquires this statement, calls bind
        // with the template, executes it and returns how many rows changed.
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<Template>(__db) {
            @Override
            public String createQuery() {
                // Every column, id included, is overwritten, and the WHERE clause picks the row by
                // id. A Template must therefore carry the id of an existing row, or nothing
                // changes and handle returns 0. UPDATE OR ABORT makes a constraint conflict end
                // the statement with an exception.
                return "UPDATE OR ABORT `temp` SET `id` = ?,`templateId` = ?,`paperCode` = ?,`name` = ?,`ribbonData` = ?,`rotation` = ?,`paperType` = ?,`appVersion` = ?,`width` = ?,`height` = ?,`appPlatform` = ?,`createTime` = ?,`updateTime` = ?,`preview` = ?,`printImage` = ?,`useCount` = ?,`supportDevices` = ?,`gap` = ?,`outPutDirection` = ?,`isCable` = ?,`tailLength` = ?,`tailDirection` = ?,`hasPaperBg` = ?,`paperBg` = ?,`isLengthFixed` = ?,`tempVersion` = ?,`isVip` = ?,`historyType` = ?,`deviceModel` = ?,`deviceImg` = ?,`macAddress` = ?,`printTime` = ?,`settings` = ?,`historicalPaths` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Template value) {
                // Positions 1 to 34 are bound exactly as in the insert adapter, except that id is
                // bound as it is, with no nullif. An id of 0 therefore matches only a row whose id
                // is 0.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTemplateId());
                if (value.getPaperCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPaperCode());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getRibbonData() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getRibbonData());
                }
                stmt.bindLong(6, value.getRotation());
                stmt.bindLong(7, value.getPaperType());
                if (value.getAppVersion() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAppVersion());
                }
                stmt.bindDouble(9, value.getWidth());
                stmt.bindDouble(10, value.getHeight());
                if (value.getAppPlatform() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAppPlatform());
                }
                stmt.bindLong(12, value.getCreateTime());
                stmt.bindLong(13, value.getUpdateTime());
                if (value.getPreview() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPreview());
                }
                if (value.getPrintImage() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPrintImage());
                }
                stmt.bindLong(16, value.getUseCount());
                if (value.getSupportDevices() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSupportDevices());
                }
                stmt.bindDouble(18, value.getGap());
                stmt.bindLong(19, value.getOutPutDirection());
                stmt.bindLong(20, value.isCable() ? 1L : 0L);
                stmt.bindDouble(21, value.getTailLength());
                stmt.bindLong(22, value.getTailDirection());
                stmt.bindLong(23, value.isHasPaperBg() ? 1L : 0L);
                String paperBgString = ListTypeConverters.fromArrayList(value.getPaperBg());
                if (paperBgString == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, paperBgString);
                }
                stmt.bindLong(25, value.getIsLengthFixed());
                stmt.bindLong(26, value.getTempVersion());
                stmt.bindLong(27, value.getIsVip());
                stmt.bindLong(28, value.getHistoryType());
                if (value.getDeviceModel() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getDeviceModel());
                }
                if (value.getDeviceImg() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getDeviceImg());
                }
                if (value.getMacAddress() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getMacAddress());
                }
                stmt.bindLong(32, value.getPrintTime());
                String settingsString = PrintSettingsConverter.fromObject(value.settings);
                if (settingsString == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, settingsString);
                }
                String historicalPathsString = ListTypeConverters.fromArrayList(value.getHistoricalPaths());
                if (historicalPathsString == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, historicalPathsString);
                }
                // The 35th placeholder is the WHERE id and repeats the value bound at position 1,
                // so the SET never changes the key of the row it matched.
                stmt.bindLong(35, value.getId());
            }
        };
        // Deletes every row whose name equals the bound value, so several templates sharing one
        // name are all removed by one call.
        this.__deleteByNameStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `temp` WHERE name = ?";
            }
        };
        // The number of rows this DELETE removes is what deleteTemplateById returns: 0 when no row
        // has that id.
        this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `temp` WHERE id = ?";
            }
        };
        // With no WHERE clause, every row of `temp` is removed in one statement.
        this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `temp`";
            }
        };
        // Changes only the name column. updateTime and every other column keep their values,
        // unlike updateTemplate, which rewrites the whole row.
        this.__updateNameStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE `temp` SET name = ? WHERE id = ?";
            }
        };
    }

    /**
     * Inserts one Template and returns the row id SQLite reports for the new row. The insert runs
     * in its own transaction: if it throws, setTransactionSuccessful is skipped, endTransaction
     * rolls the change back, and the exception reaches the caller.
     */
    @Override
    public long insertTemplate(Template template) {
        this.__db.beginTransaction();
        try {
            // insertAndReturnId acquires the compiled insert, calls bind with this template,
            // executes it and releases the statement again.
            long insertedId = this.__insertAdapter.insertAndReturnId(template);
            this.__db.setTransactionSuccessful();
            return insertedId;
        } finally {
            // Runs whether the insert returned or threw. Without a prior setTransactionSuccessful,
            // this call rolls the transaction back instead of committing it.
            this.__db.endTransaction();
        }
    }

    /**
     * Overwrites the row that matches template's id with all of the template's fields. It returns
     * the number of rows changed, 0 if no row has that id, and commits only if handle returns
     * normally.
     */
    @Override
    public int updateTemplate(Template template) {
        this.__db.beginTransaction();
        try {
            // handle binds all 35 placeholders through the adapter's bind, runs the UPDATE and
            // reports the changed-row count.
            int handled = this.__updateAdapter.handle(template);
            this.__db.setTransactionSuccessful();
            return handled;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes every row with exactly this name and returns how many were removed. A null name is
     * bound as SQL NULL, and name = NULL is never true in SQL, so a null argument deletes nothing
     * and returns 0.
     */
    @Override
    public int deleteTemplateByName(String name) {
        // Takes the shared compiled statement. It must be handed back with release in the finally
        // block; if it were not, later callers would each get a newly compiled statement instead
        // of this one.
        SupportSQLiteStatement statement = this.__deleteByNameStatement.acquire();
        this.__db.beginTransaction();
        try {
            if (name == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, name);
            }
            // executeUpdateDelete returns the number of rows the DELETE removed, and that count
            // becomes the method's result.
            int affectedRows = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return affectedRows;
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction, so the statement returns for reuse whether the delete
            // succeeded or threw.
            this.__deleteByNameStatement.release(statement);
        }
    }

    /**
     * Deletes the rows whose id equals the argument and returns how many were removed, 0 when none
     * matched. The delete commits in its own transaction.
     */
    @Override
    public int deleteTemplateById(int id) {
        SupportSQLiteStatement statement = this.__deleteByIdStatement.acquire();
        this.__db.beginTransaction();
        try {
            // The int id is widened to long because bindLong is the statement's only integer
            // binder.
            long rowId = id;
            statement.bindLong(1, rowId);
            int affectedRows = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return affectedRows;
        } finally {
            this.__db.endTransaction();
            this.__deleteByIdStatement.release(statement);
        }
    }

    /**
     * Empties the table in one transaction. The affected-row count from executeUpdateDelete is
     * discarded, so callers cannot tell how many rows were removed.
     */
    @Override
    public void deleteTemplates() {
        SupportSQLiteStatement statement = this.__deleteAllStatement.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__deleteAllStatement.release(statement);
        }
    }

    /**
     * Renames the row with the given id and returns the number of rows updated. Placeholder 1
     * takes the name and placeholder 2 the id, matching their order in the SQL; a null name sets
     * the column to NULL.
     */
    @Override
    public int updateNameById(int id, String name) {
        SupportSQLiteStatement statement = this.__updateNameStatement.acquire();
        this.__db.beginTransaction();
        try {
            if (name == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, name);
            }
            // The id fills the second placeholder, the one in the WHERE clause, after the name has
            // taken the first.
            long rowId = id;
            statement.bindLong(2, rowId);
            int affectedRows = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return affectedRows;
        } finally {
            this.__db.endTransaction();
            this.__updateNameStatement.release(statement);
        }
    }

    /**
     * Looks up a template by exact name and returns it, or null when no row has that name. Only
     * the first row the cursor returns is converted; the query has no ORDER BY, so among several
     * rows with the same name the one chosen is whichever SQLite returns first.
     */
    @Override
    public Template getTemplateByName(String name) {
        // acquire takes a query object from Room's pool sized for one argument. The count must
        // equal the number of ? in the SQL, and release in the finally block returns the object to
        // the pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE name = ?", 1);
        // A null name is bound as NULL, and name = NULL matches no row, so the method then returns
        // null.
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        Template template = null;
        // The query runs outside any transaction, and the cursor holds the result until it is
        // closed in the finally block.
        Cursor cursor = this.__db.query(query);
        try {
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
            // result missing any of these 34 columns fails here instead of producing half-filled
            // objects.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            // moveToFirst returns false for an empty result; template then stays null and is
            // returned as null.
            if (cursor.moveToFirst()) {
                Template found = new Template();
                // Each setter receives the value with the cursor getter matching its field type:
                // getInt for int fields, getLong for templateId and the time fields, getFloat for
                // the sizes and getString for text.
                found.setId(cursor.getInt(columnIndexOrThrow));
                found.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                found.setPaperCode(cursor.getString(columnIndexOrThrow3));
                found.setName(cursor.getString(columnIndexOrThrow4));
                found.setRibbonData(cursor.getString(columnIndexOrThrow5));
                found.setRotation(cursor.getInt(columnIndexOrThrow6));
                found.setPaperType(cursor.getInt(columnIndexOrThrow7));
                found.setAppVersion(cursor.getString(columnIndexOrThrow8));
                found.setWidth(cursor.getFloat(columnIndexOrThrow9));
                found.setHeight(cursor.getFloat(columnIndexOrThrow10));
                found.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                found.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                found.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                found.setPreview(cursor.getString(columnIndexOrThrow14));
                found.setPrintImage(cursor.getString(columnIndexOrThrow15));
                found.setUseCount(cursor.getInt(columnIndexOrThrow16));
                found.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                found.setGap(cursor.getFloat(columnIndexOrThrow18));
                found.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                // Any non-zero stored value reads back as true.
                found.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                found.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                found.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                found.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                // The stored text goes back into a list through the same converter class that
                // produced it on write.
                found.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                found.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                found.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                found.setIsVip(cursor.getInt(columnIndexOrThrow27));
                found.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                found.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                found.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                found.setMacAddress(cursor.getString(columnIndexOrThrow31));
                found.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                // settings is assigned straight to the public field, mirroring how the bind
                // methods read value.settings directly.
                found.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                found.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                template = found;
            }
            return template;
        } finally {
            // Cursor and pooled query are released on every exit path, including an exception
            // thrown by a converter while mapping.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns every template, newest updateTime first, with no filter and no limit. An empty table
     * gives an empty list, never null.
     */
    @Override
    public List<Template> getTemplates() {
        // Zero arguments: the SQL has no placeholders, so nothing is bound before it runs.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` ORDER BY updateTime DESC", 0);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            // The list is presized to the cursor's row count, so adding each mapped template does
            // not make it grow.
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row, so every row including the first is visited;
            // an empty cursor skips the loop and the empty list is returned.
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Counts every row in the table. SQLite accepts the single-quoted 'temp' as the table name
     * here, because a string literal where a table name is expected is read as an identifier.
     */
    @Override
    public int getCount() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM 'temp'", 0);
        Cursor cursor = this.__db.query(query);
        try {
            // COUNT(*) without GROUP BY always produces one row, so moveToFirst succeeds and
            // getInt(0) is the count; the 0 fallback only covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Counts templates whose supportDevices text contains deviceName anywhere. With deviceName
     * "B1", a row holding "B1,B21" counts, and so does one holding only "AB10", because the test
     * is a substring match, not a list lookup.
     */
    @Override
    public int getCountByDeviceName(String deviceName) {
        // '%' || ? || '%' builds the pattern at run time. SQLite's LIKE ignores ASCII letter case
        // by default, and a % or _ inside deviceName acts as a wildcard. A null deviceName makes
        // the whole pattern NULL, so nothing counts and the result is 0; an empty string gives
        // '%%', which matches every row whose supportDevices is not NULL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `temp` Where supportDevices LIKE '%' || ? || '%'", 1);
        if (deviceName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, deviceName);
        }
        Cursor cursor = this.__db.query(query);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns every template for one device that passes the paper, size and text filters, sorted
     * by name or left unsorted, with no paging. devices is a substring match on supportDevices and
     * filterName a substring match on ribbonData or name. A paperCode of "", a width of 0 and a
     * height of 0 each switch their own test off. filed chooses the sort column and isAsc the
     * direction.
     */
    @Override
    public List<Template> getFilterTemplatesWithDevices(String devices, String filterName, String filed, boolean isAsc, float width, float height, String paperCode) {
        // Each switchable test binds its value twice: (?='' OR paperCode=?) passes every row when
        // the first copy is '' and otherwise demands equality with the second. The ORDER BY has
        // two keys, of which only one varies. With isAsc true and filed 'name', the first key
        // sorts name ascending and the second is NULL for every row; with isAsc false the first
        // key is NULL everywhere and the second sorts name descending. Any other filed leaves both
        // keys NULL, so the query imposes no order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || ? || '%' AND (?='' OR paperCode=?) AND (?=0 OR width=?) AND (?=0 OR height=?) AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%') ORDER BY CASE WHEN ? = 1 THEN    CASE WHEN ?='name' THEN name END END ASC, CASE WHEN ? = 0 THEN    CASE WHEN ?='name' THEN name END END DESC", 13);
        if (devices == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, devices);
        }
        // paperCode fills placeholders 2 and 3. If it is null, both comparisons in (?='' OR
        // paperCode=?) evaluate to NULL, so no row passes; callers must pass "" instead of null to
        // accept every paper code.
        if (paperCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, paperCode);
        }
        if (paperCode == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, paperCode);
        }
        // width fills placeholders 4 and 5, height 6 and 7. For width 50 and height 0 the clause
        // becomes (50=0 OR width=50) AND (0=0 OR height=0), so only rows 50 wide pass, at any
        // height.
        double d = width;
        query.bindDouble(4, d);
        query.bindDouble(5, d);
        double d2 = height;
        query.bindDouble(6, d2);
        query.bindDouble(7, d2);
        // filterName fills both halves of the OR, so a row matches when either ribbonData or name
        // contains it. "" matches every row where at least one of the two is not NULL, and null
        // matches no row.
        if (filterName == null) {
            query.bindNull(8);
        } else {
            query.bindString(8, filterName);
        }
        if (filterName == null) {
            query.bindNull(9);
        } else {
            query.bindString(9, filterName);
        }
        // isAsc is bound as 1 or 0 at positions 10 and 12, and filed at 11 and 13, because each
        // ORDER BY key tests them separately. Swapping any of these binds would compare a
        // direction flag against a column name and break the sort.
        query.bindLong(10, isAsc ? 1L : 0L);
        if (filed == null) {
            query.bindNull(11);
        } else {
            query.bindString(11, filed);
        }
        query.bindLong(12, isAsc ? 1L : 0L);
        if (filed == null) {
            query.bindNull(13);
        } else {
            query.bindString(13, filed);
        }
        // By this point all thirteen placeholders declared in acquire are bound, and the query
        // runs once to produce the cursor.
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            // Rows are mapped exactly as in getTemplates: one new Template per row, with
            // converters applied to paperBg, settings and historicalPaths.
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Like getFilterTemplatesWithDevices without the size tests, but recognising a second sort
     * column and returning blocks of up to 10000 rows. Arguments bind in SQL order: paperCode
     * twice, devices, filterName twice, isAsc and filed twice each, and page last, ten values in
     * all.
     */
    @Override
    public List<Template> getFilterTemplatesWithDevicesAllSize(String devices, int page, String filterName, String filed, boolean isAsc, String paperCode) {
        // The offset expression '+(' + ((page-1)*10000) + ')' relies on SQLite arithmetic: text
        // with no numeric prefix counts as 0, so both quoted pieces add nothing and the offset is
        // (page-1)*10000. Page 1 starts at the first row and page 2 at row 10001. filed may be
        // 'name' or 'updateTime', and each query takes only one CASE branch, so all sort keys come
        // from one column.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE (?='' or paperCode=? )AND supportDevices LIKE '%' || ? || '%' AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' )ORDER BY CASE WHEN ? = 1 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN ? = 0 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10000 Offset  '+('+((?-1)*10000)+')'", 10);
        // paperCode is bound first here because its test opens this WHERE clause, while
        // getFilterTemplatesWithDevices starts with the device pattern; the numbering follows each
        // SQL string, not the parameter list.
        if (paperCode == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, paperCode);
        }
        if (paperCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, paperCode);
        }
        // devices takes the third placeholder, the LIKE on supportDevices; a null value excludes
        // every row, just as a null paperCode does.
        if (devices == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, devices);
        }
        if (filterName == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, filterName);
        }
        if (filterName == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, filterName);
        }
        // Positions 6 to 9 drive the two ORDER BY keys: 6 and 8 are the direction flag, 7 and 9
        // the column name.
        query.bindLong(6, isAsc ? 1L : 0L);
        if (filed == null) {
            query.bindNull(7);
        } else {
            query.bindString(7, filed);
        }
        query.bindLong(8, isAsc ? 1L : 0L);
        if (filed == null) {
            query.bindNull(9);
        } else {
            query.bindString(9, filed);
        }
        // page is bound last because its placeholder sits inside the OFFSET, after every WHERE and
        // ORDER BY placeholder.
        query.bindLong(10, page);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Lists the distinct width/height pairs among templates whose supportDevices contains devices,
     * as TemplateSize objects. Two templates of the same size yield one entry, and since there is
     * no ORDER BY the order of sizes is whatever SQLite produces.
     */
    @Override
    public List<TemplateSize> getTemplateSize(String devices) {
        // DISTINCT applies to the pair, so 40×30 and 40×60 are separate entries while a second
        // 40×30 template adds nothing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT distinct width,height FROM `temp` Where supportDevices LIKE '%' || ? || '%' ", 1);
        if (devices == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, devices);
        }
        Cursor cursor = this.__db.query(query);
        try {
            // Only the two selected columns exist in this cursor, so only their positions are
            // looked up.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("height");
            ArrayList<TemplateSize> sizes = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TemplateSize templateSize = new TemplateSize();
                templateSize.setWidth(cursor.getFloat(columnIndexOrThrow));
                templateSize.setHeight(cursor.getFloat(columnIndexOrThrow2));
                sizes.add(templateSize);
            }
            return sizes;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Paged form of getFilterTemplatesWithDevices: the same device, paper, size and text tests, a
     * sort on name or updateTime, and 10 rows per page. Fourteen placeholders: devices, paperCode
     * twice, width twice, height twice, filterName twice, isAsc and filed twice each, then page.
     */
    @Override
    public List<Template> getFilterTemplatesWithDevicesAndPage(String devices, int page, String filterName, String filed, boolean isAsc, float width, float height, String paperCode) {
        // With filed 'updateTime' and isAsc false, the second key sorts newest first; with isAsc
        // true the first key sorts oldest first. The offset evaluates to (page-1)*10 because the
        // quoted '+(' and ')' count as 0 in SQLite addition, so page 3 returns rows 21 to 30 of
        // the sorted result.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE  supportDevices LIKE '%' || ? || '%' AND (?='' or paperCode=? )AND (?=0 or width=?) AND (?=0 or height=?) AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' )ORDER BY CASE WHEN ? = 1 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN ? = 0 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10 Offset  '+('+((?-1)*10)+')'", 14);
        if (devices == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, devices);
        }
        if (paperCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, paperCode);
        }
        if (paperCode == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, paperCode);
        }
        // The same width and height values feed the switch test and the comparison; passing 0 for
        // both lists every size.
        double d = width;
        query.bindDouble(4, d);
        query.bindDouble(5, d);
        double d2 = height;
        query.bindDouble(6, d2);
        query.bindDouble(7, d2);
        if (filterName == null) {
            query.bindNull(8);
        } else {
            query.bindString(8, filterName);
        }
        if (filterName == null) {
            query.bindNull(9);
        } else {
            query.bindString(9, filterName);
        }
        query.bindLong(10, isAsc ? 1L : 0L);
        if (filed == null) {
            query.bindNull(11);
        } else {
            query.bindString(11, filed);
        }
        query.bindLong(12, isAsc ? 1L : 0L);
        if (filed == null) {
            query.bindNull(13);
        } else {
            query.bindString(13, filed);
        }
        // Pages count from 1: page 1 gives offset 0 and page 2 gives offset 10.
        query.bindLong(14, page);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns ten templates per page whose supportDevices contains devices and whose ribbonData or
     * name contains filterName. The SQL always sorts descending on the column named by filed and
     * takes no paper or size filter.
     */
    @Override
    public List<Template> getFilterTemplatesWithDevicesAndPageASC(String devices, int page, String filterName, String filed) {
        // devices is bound to two identical LIKE tests, so a row passes exactly when
        // supportDevices contains it. filed picks name or updateTime, and any other value leaves
        // the rows unsorted. The offset is (page-1)*10 as in the other paged queries.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || ? || '%' AND supportDevices LIKE '%' || ? || '%' AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' )ORDER BY CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END DESC Limit 10 Offset  '+('+((?-1)*10)+')'", 6);
        if (devices == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, devices);
        }
        // The second copy of devices fills the second LIKE; both must be bound, or the unbound one
        // would stay NULL and exclude every row.
        if (devices == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, devices);
        }
        if (filterName == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, filterName);
        }
        if (filterName == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, filterName);
        }
        // filed is the fifth placeholder, the CASE selector; there is no direction flag to bind in
        // this query.
        if (filed == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, filed);
        }
        // page fills the sixth and last placeholder, the one in the OFFSET.
        query.bindLong(6, page);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns one page of all templates, ten per page, newest updateTime first, with no filtering.
     */
    @Override
    public List<Template> getTemplatesWithPage(int page) {
        // The only placeholder is page. Worked offsets: page 1 gives 0 + 0*10 + 0 = 0, and page 4
        // gives 0 + 3*10 + 0 = 30, so page 4 holds rows 31 to 40.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` ORDER BY updateTime DESC Limit 10 Offset  '+('+((?-1)*10)+')'", 1);
        query.bindLong(1, page);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            // A page past the end yields an empty cursor, so the loop never runs and an empty list
            // is returned.
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Pages through templates ten at a time, newest updateTime first, optionally restricted to one
     * device. Unlike the other device queries, a null or empty devices switches the filter off and
     * lists every row instead of none.
     */
    @Override
    public List<Template> getTemplatesByDevice(String devices, int page) {
        // The same devices value fills all three placeholders: ? IS NULL and ? = '' make the OR
        // true for a missing device, otherwise the LIKE does a substring test on supportDevices.
        // OFFSET here is the plain expression (page-1)*10, so page 2 starts at row 11.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE (? IS NULL OR ? = '' OR supportDevices LIKE '%' || ? || '%') ORDER BY updateTime DESC LIMIT 10 OFFSET (? - 1) * 10", 4);
        if (devices == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, devices);
        }
        // Each of the three conditions needs its own copy of devices, since every ? in the SQL is
        // a separate placeholder.
        if (devices == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, devices);
        }
        if (devices == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, devices);
        }
        // page is the fourth placeholder; every earlier one holds the devices string.
        query.bindLong(4, page);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Paged variant without the size tests: filters by paperCode ("" for any), device substring
     * and text substring, sorts by name or updateTime in the direction isAsc gives, and returns
     * ten rows per page. Its ten placeholders bind in the same order as
     * getFilterTemplatesWithDevicesAllSize, which differs only in its 10000-row page.
     */
    @Override
    public List<Template> getFilterTemplatesWithDevicesAndPageNoWidth(String devices, int page, String filterName, String filed, boolean isAsc, String paperCode) {
        // The offset is (page-1)*10 through the same string-to-zero addition, and a null paperCode
        // again leaves no row in the result.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE (?='' or paperCode=? )AND supportDevices LIKE '%' || ? || '%' AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' )ORDER BY CASE WHEN ? = 1 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN ? = 0 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10 Offset  '+('+((?-1)*10)+')'", 10);
        if (paperCode == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, paperCode);
        }
        if (paperCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, paperCode);
        }
        if (devices == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, devices);
        }
        if (filterName == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, filterName);
        }
        if (filterName == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, filterName);
        }
        query.bindLong(6, isAsc ? 1L : 0L);
        if (filed == null) {
            query.bindNull(7);
        } else {
            query.bindString(7, filed);
        }
        query.bindLong(8, isAsc ? 1L : 0L);
        if (filed == null) {
            query.bindNull(9);
        } else {
            query.bindString(9, filed);
        }
        // page takes placeholder 10, after the four ORDER BY values at positions 6 to 9.
        query.bindLong(10, page);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Overload without a page: the same paper, device and text filters, with every matching row
     * returned at once. Its ORDER BY recognises only 'name'; a filed of 'updateTime' leaves the
     * result unsorted, unlike the paged overload above.
     */
    @Override
    public List<Template> getFilterTemplatesWithDevicesAndPageNoWidth(String devices, String filterName, String filed, boolean isAsc, String paperCode) {
        // Nine placeholders: paperCode twice, devices, filterName twice, then isAsc, filed, isAsc,
        // filed for the two ORDER BY keys.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE (?='' OR paperCode=?) AND supportDevices LIKE '%' || ? || '%' AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' )ORDER BY CASE WHEN ? = 1 THEN    CASE WHEN ?='name' THEN name END END ASC, CASE WHEN ? = 0 THEN    CASE WHEN ?='name' THEN name END END DESC", 9);
        if (paperCode == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, paperCode);
        }
        if (paperCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, paperCode);
        }
        if (devices == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, devices);
        }
        if (filterName == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, filterName);
        }
        if (filterName == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, filterName);
        }
        // The direction flag precedes each filed copy, matching CASE WHEN ? = 1 THEN CASE WHEN
        // ?='name' in the SQL.
        query.bindLong(6, isAsc ? 1L : 0L);
        if (filed == null) {
            query.bindNull(7);
        } else {
            query.bindString(7, filed);
        }
        query.bindLong(8, isAsc ? 1L : 0L);
        if (filed == null) {
            query.bindNull(9);
        } else {
            query.bindString(9, filed);
        }
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Ten templates per page whose supportDevices contains devices, newest updateTime first, with
     * no other filter. A null devices returns an empty list.
     */
    @Override
    public List<Template> getTemplatesWithDevicesAndPage(String devices, int page) {
        // Placeholder 1 is the device pattern and placeholder 2 the page; page 5 gives offset 40,
        // so rows 41 to 50.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || ? || '%' ORDER BY updateTime DESC Limit 10 Offset  '+('+((?-1)*10)+')'", 2);
        if (devices == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, devices);
        }
        query.bindLong(2, page);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns every template sorted descending by the column named in sort: 'name', 'updateTime'
     * or 'createTime'. Any other value, including null, gives a NULL key for every row, so the
     * rows come back in no defined order.
     */
    @Override
    public List<Template> getTemplates(String sort) {
        // A bound ? cannot name a column directly in ORDER BY; it would sort by a constant string.
        // The CASE maps each allowed text value to its column, so a new sort column needs its own
        // WHEN.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` ORDER BY CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime WHEN 'createTime' THEN createTime END DESC", 1);
        if (sort == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sort);
        }
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Fetches one page of filtered templates, oldest updateTime first, with the caller choosing
     * page size and offset directly. The WHERE clause is the same as in
     * getFilterTemplatesWithDevices; only the fixed ORDER BY and the LIMIT ? OFFSET ? differ.
     */
    @Override
    public List<Template> getTemplatesOrderByUpdateTimeAsc(String devices, String filterName, float width, float height, String paperCode, int pageSize, int offset) {
        // With no CASE in the ORDER BY, the sort depends on no argument, and eleven placeholders
        // remain: seven for device, paper and size, two for filterName, then limit and offset.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || ? || '%' AND (?='' OR paperCode=?) AND (?=0 OR width=?) AND (?=0 OR height=?) AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%') ORDER BY updateTime ASC LIMIT ? OFFSET ?", 11);
        if (devices == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, devices);
        }
        if (paperCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, paperCode);
        }
        if (paperCode == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, paperCode);
        }
        // width 0 or height 0 disables that dimension's test, just as in the other filtered
        // queries.
        double d = width;
        query.bindDouble(4, d);
        query.bindDouble(5, d);
        double d2 = height;
        query.bindDouble(6, d2);
        query.bindDouble(7, d2);
        if (filterName == null) {
            query.bindNull(8);
        } else {
            query.bindString(8, filterName);
        }
        if (filterName == null) {
            query.bindNull(9);
        } else {
            query.bindString(9, filterName);
        }
        // pageSize and offset are bound as given. offset counts rows, not pages, so the third page
        // of 20 rows needs offset 40.
        query.bindLong(10, pageSize);
        query.bindLong(11, offset);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same filters and explicit paging as getTemplatesOrderByUpdateTimeAsc, with the most recently
     * updated template first.
     */
    @Override
    public List<Template> getTemplatesOrderByUpdateTimeDesc(String devices, String filterName, float width, float height, String paperCode, int pageSize, int offset) {
        // Only DESC in the ORDER BY separates this SQL from the ascending variant; the placeholder
        // numbering is identical.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || ? || '%' AND (?='' OR paperCode=?) AND (?=0 OR width=?) AND (?=0 OR height=?) AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%') ORDER BY updateTime DESC LIMIT ? OFFSET ?", 11);
        if (devices == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, devices);
        }
        if (paperCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, paperCode);
        }
        if (paperCode == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, paperCode);
        }
        double d = width;
        query.bindDouble(4, d);
        query.bindDouble(5, d);
        double d2 = height;
        query.bindDouble(6, d2);
        query.bindDouble(7, d2);
        if (filterName == null) {
            query.bindNull(8);
        } else {
            query.bindString(8, filterName);
        }
        if (filterName == null) {
            query.bindNull(9);
        } else {
            query.bindString(9, filterName);
        }
        // Limit and offset sit at positions 10 and 11, after the two filterName copies; an offset
        // of 0 starts at the newest row.
        query.bindLong(10, pageSize);
        query.bindLong(11, offset);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same filters and paging, sorted by name from lowest to highest. SQLite places NULL names
     * first in ascending order.
     */
    @Override
    public List<Template> getTemplatesOrderByNameAsc(String devices, String filterName, float width, float height, String paperCode, int pageSize, int offset) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || ? || '%' AND (?='' OR paperCode=?) AND (?=0 OR width=?) AND (?=0 OR height=?) AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%') ORDER BY name ASC LIMIT ? OFFSET ?", 11);
        if (devices == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, devices);
        }
        if (paperCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, paperCode);
        }
        if (paperCode == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, paperCode);
        }
        double d = width;
        query.bindDouble(4, d);
        query.bindDouble(5, d);
        double d2 = height;
        query.bindDouble(6, d2);
        query.bindDouble(7, d2);
        if (filterName == null) {
            query.bindNull(8);
        } else {
            query.bindString(8, filterName);
        }
        if (filterName == null) {
            query.bindNull(9);
        } else {
            query.bindString(9, filterName);
        }
        // pageSize 10 with offset 0 returns the first ten names in ascending order.
        query.bindLong(10, pageSize);
        query.bindLong(11, offset);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same filters and paging, names sorted from highest to lowest, with NULL names last.
     */
    @Override
    public List<Template> getTemplatesOrderByNameDesc(String devices, String filterName, float width, float height, String paperCode, int pageSize, int offset) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || ? || '%' AND (?='' OR paperCode=?) AND (?=0 OR width=?) AND (?=0 OR height=?) AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%') ORDER BY name DESC LIMIT ? OFFSET ?", 11);
        if (devices == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, devices);
        }
        if (paperCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, paperCode);
        }
        if (paperCode == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, paperCode);
        }
        double d = width;
        query.bindDouble(4, d);
        query.bindDouble(5, d);
        double d2 = height;
        query.bindDouble(6, d2);
        query.bindDouble(7, d2);
        if (filterName == null) {
            query.bindNull(8);
        } else {
            query.bindString(8, filterName);
        }
        if (filterName == null) {
            query.bindNull(9);
        } else {
            query.bindString(9, filterName);
        }
        // A pageSize of 0 returns no rows, and a negative pageSize removes the upper bound in
        // SQLite, so every row from the offset on is returned.
        query.bindLong(10, pageSize);
        // Offset 10 with pageSize 10 skips the first ten names in descending order and returns the
        // next ten.
        query.bindLong(11, offset);
        Cursor cursor = this.__db.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("templateId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("paperCode");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ribbonData");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("rotation");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("paperType");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("appVersion");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("width");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("height");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("appPlatform");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("createTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("updateTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("preview");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("printImage");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("useCount");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("supportDevices");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("gap");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("outPutDirection");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isCable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("tailLength");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("tailDirection");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("hasPaperBg");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("paperBg");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("isLengthFixed");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("tempVersion");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("isVip");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("historyType");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("deviceModel");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("deviceImg");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("macAddress");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("printTime");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("settings");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("historicalPaths");
            ArrayList<Template> templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Template template = new Template();
                template.setId(cursor.getInt(columnIndexOrThrow));
                template.setTemplateId(cursor.getLong(columnIndexOrThrow2));
                template.setPaperCode(cursor.getString(columnIndexOrThrow3));
                template.setName(cursor.getString(columnIndexOrThrow4));
                template.setRibbonData(cursor.getString(columnIndexOrThrow5));
                template.setRotation(cursor.getInt(columnIndexOrThrow6));
                template.setPaperType(cursor.getInt(columnIndexOrThrow7));
                template.setAppVersion(cursor.getString(columnIndexOrThrow8));
                template.setWidth(cursor.getFloat(columnIndexOrThrow9));
                template.setHeight(cursor.getFloat(columnIndexOrThrow10));
                template.setAppPlatform(cursor.getString(columnIndexOrThrow11));
                template.setCreateTime(cursor.getLong(columnIndexOrThrow12));
                template.setUpdateTime(cursor.getLong(columnIndexOrThrow13));
                template.setPreview(cursor.getString(columnIndexOrThrow14));
                template.setPrintImage(cursor.getString(columnIndexOrThrow15));
                template.setUseCount(cursor.getInt(columnIndexOrThrow16));
                template.setSupportDevices(cursor.getString(columnIndexOrThrow17));
                template.setGap(cursor.getFloat(columnIndexOrThrow18));
                template.setOutPutDirection(cursor.getInt(columnIndexOrThrow19));
                template.setCable(cursor.getInt(columnIndexOrThrow20) != 0);
                template.setTailLength(cursor.getFloat(columnIndexOrThrow21));
                template.setTailDirection(cursor.getInt(columnIndexOrThrow22));
                template.setHasPaperBg(cursor.getInt(columnIndexOrThrow23) != 0);
                template.setPaperBg(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow24)));
                template.setIsLengthFixed(cursor.getInt(columnIndexOrThrow25));
                template.setTempVersion(cursor.getInt(columnIndexOrThrow26));
                template.setIsVip(cursor.getInt(columnIndexOrThrow27));
                template.setHistoryType(cursor.getInt(columnIndexOrThrow28));
                template.setDeviceModel(cursor.getString(columnIndexOrThrow29));
                template.setDeviceImg(cursor.getString(columnIndexOrThrow30));
                template.setMacAddress(cursor.getString(columnIndexOrThrow31));
                template.setPrintTime(cursor.getLong(columnIndexOrThrow32));
                template.settings = PrintSettingsConverter.fromString(cursor.getString(columnIndexOrThrow33));
                template.setHistoricalPaths(ListTypeConverters.fromString(cursor.getString(columnIndexOrThrow34)));
                templates.add(template);
            }
            return templates;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
