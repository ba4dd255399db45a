/*
 * Stores, changes, deletes and searches Template rows in one SQLite table named temp through Room,
 * converting each row to and from a Template by column position on write and by column name on
 * read. Writes go through two entity adapters and three reusable DELETE statements that the
 * constructor builds over one shared RoomDatabase, and each write runs in its own transaction that
 * commits only if the statement returns without throwing. Reads build a RoomSQLiteQuery, bind
 * arguments by 1-based position, resolve every column index once, then copy each cursor row field
 * by field into a new Template. List and settings columns pass through ListTypeConverters and
 * PrintSettingsConverter on both paths. Filtering relies on bound strings inside LIKE patterns,
 * CASE-based sort keys and a computed LIMIT/OFFSET window, so callers choose columns, direction
 * and page by value while the SQL text stays fixed.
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
 * TemplateBasicDao implementation whose fields are all final and set once in the constructor, so
 * one instance can be shared across calls. The adapters and shared statements keep compiled SQL
 * for reuse, while every query method acquires and releases its own RoomSQLiteQuery. Room checks
 * the calling thread in query and beginTransaction, so these methods are expected to run off the
 * main thread unless the database was built to allow main-thread access.
 */
@SuppressWarnings("unchecked")
public final class DiyTempDao_Impl implements TemplateBasicDao {
    /**
     * Database behind every method. The write methods call beginTransaction,
     * setTransactionSuccessful and endTransaction on it in that order, and a transaction that ends
     * without the success mark is rolled back.
     */
    public final RoomDatabase __db;

    /**
     * Supplies and binds the 34-column INSERT used by insertTemplate; as a shared statement it
     * keeps its compiled form between calls and rebinds it for each Template passed in.
     */
    public final EntityInsertionAdapter<Template> __insertionAdapterOfTemplate;

    /**
     * Update counterpart of the insertion adapter: the same 34 columns in the same order, plus a
     * trailing id for the WHERE clause. Its handle method reports how many rows the UPDATE
     * changed.
     */
    public final EntityDeletionOrUpdateAdapter<Template> __updateAdapterOfTemplate;

    /**
     * Reusable DELETE keyed on name. deleteTemplateByName acquires it, binds the one argument and
     * must release it afterwards so later calls can reuse the compiled statement instead of
     * compiling a new one.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteTemplateByName;

    /**
     * Reusable DELETE keyed on id, used only by deleteTemplateById with the same acquire, bind,
     * execute and release sequence as the delete by name.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteTemplateById;

    /**
     * Parameterless DELETE for the whole temp table; deleteTemplates executes it without binding
     * anything.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteTemplates;

    /**
     * Only wires the adapters and statements to the given database. Each createQuery hands Room
     * SQL text to compile when the statement is first acquired, so constructing this class runs no
     * SQL and opens nothing.
     */
    public DiyTempDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Insert adapter. bind writes each Template value into the placeholder whose position
        // matches the column list in createQuery, so adding, removing or reordering a column means
        // changing that list and every bind index together.
        this.__insertionAdapterOfTemplate = new EntityInsertionAdapter<Template>(__db) {
            @Override
            public String createQuery() {
                // The 34 columns line up one-to-one with the 34 placeholders. INSERT OR ABORT
                // makes a constraint violation throw out of this statement, which leaves
                // insertTemplate's transaction unmarked so it rolls back. nullif(?, 0) writes NULL
                // instead of 0 into id when the Template's id is 0.
                return "INSERT OR ABORT INTO `temp`(`id`,`templateId`,`paperCode`,`name`,`ribbonData`,`rotation`,`paperType`,`appVersion`,`width`,`height`,`appPlatform`,`createTime`,`updateTime`,`preview`,`printImage`,`useCount`,`supportDevices`,`gap`,`outPutDirection`,`isCable`,`tailLength`,`tailDirection`,`hasPaperBg`,`paperBg`,`isLengthFixed`,`tempVersion`,`isVip`,`historyType`,`deviceModel`,`deviceImg`,`macAddress`,`printTime`,`settings`,`historicalPaths`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds all 34 positions on every call, writing NULL explicitly where a value is
            // missing, so no position is left holding whatever an earlier Template put there.
            @Override
            public void bind(SupportSQLiteStatement stmt, Template value) {
                // Position 1 is the slot wrapped by nullif in the SQL, so an id of 0 arrives as
                // NULL; any other id is inserted exactly as given.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTemplateId());
                // Every nullable String column follows this rule: a null getter result binds SQL
                // NULL, otherwise the text is bound. Android's bindString rejects null with an
                // exception, which is why each string slot is guarded.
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
                // Primitive int fields can never be null, so they bind without a guard; the value
                // widens to long here and the queries read it back with getInt.
                stmt.bindLong(6, value.getRotation());
                stmt.bindLong(7, value.getPaperType());
                if (value.getAppVersion() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAppVersion());
                }
                // Width and height are floats widened to double for bindDouble. The widening is
                // exact and getFloat narrows them back on read, so a stored 50.5 returns as 50.5.
                // The size filter in getFilterTemplatesWithDevicesAndPage compares these columns
                // for exact equality.
                stmt.bindDouble(9, value.getWidth());
                stmt.bindDouble(10, value.getHeight());
                if (value.getAppPlatform() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAppPlatform());
                }
                // createTime and updateTime are stored as longs. updateTime is the default sort
                // key of most list queries, so the value written here decides where a Template
                // lands in those pages.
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
                // SQLite has no boolean type, so isCable is stored as 1 or 0; the read side turns
                // any non-zero value back into true.
                final int _tmp;
                _tmp = value.isCable() ? 1 : 0;
                stmt.bindLong(20, _tmp);
                stmt.bindDouble(21, value.getTailLength());
                stmt.bindLong(22, value.getTailDirection());
                final int _tmp_1;
                // hasPaperBg uses the same 1/0 encoding. By contrast isLengthFixed and isVip below
                // come from int getters and are stored as whatever number they hold, not narrowed
                // to 1/0.
                _tmp_1 = value.isHasPaperBg() ? 1 : 0;
                stmt.bindLong(23, _tmp_1);
                // paperBg is a list: ListTypeConverters.fromArrayList flattens it to one string,
                // and a null converter result binds NULL instead of reaching bindString. Reads
                // pass the stored text through ListTypeConverters.fromString, so the two converter
                // methods must stay inverse for a list to survive a round trip.
                final String _tmp_2 = ListTypeConverters.fromArrayList(value.getPaperBg());
                if (_tmp_2 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, _tmp_2);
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
                // settings is read from the public field, not a getter, and serialised by
                // PrintSettingsConverter.fromObject. The queries assign it back to the same field
                // through PrintSettingsConverter.fromString, so that pair defines the stored
                // format of the settings column.
                final String _tmp_3 = PrintSettingsConverter.fromObject(value.settings);
                if (_tmp_3 == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, _tmp_3);
                }
                // historicalPaths uses the same list converter as paperBg, so both columns share
                // one text format. This is slot 34, matching the last column named in the INSERT.
                final String _tmp_4 = ListTypeConverters.fromArrayList(value.getHistoricalPaths());
                if (_tmp_4 == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, _tmp_4);
                }
            }
        };
        // Update adapter. Its UPDATE names the same columns as the INSERT, so any schema change
        // touches both createQuery strings and both bind methods.
        this.__updateAdapterOfTemplate = new EntityDeletionOrUpdateAdapter<Template>(__db) {
            @Override
            public String createQuery() {
                // Every column, id included, is overwritten in the row whose id matches. There are
                // 35 placeholders: the first 34 follow the column list and the 35th selects the
                // row. UPDATE OR ABORT stops the statement on a constraint violation rather than
                // skipping the row.
                return "UPDATE OR ABORT `temp` SET `id` = ?,`templateId` = ?,`paperCode` = ?,`name` = ?,`ribbonData` = ?,`rotation` = ?,`paperType` = ?,`appVersion` = ?,`width` = ?,`height` = ?,`appPlatform` = ?,`createTime` = ?,`updateTime` = ?,`preview` = ?,`printImage` = ?,`useCount` = ?,`supportDevices` = ?,`gap` = ?,`outPutDirection` = ?,`isCable` = ?,`tailLength` = ?,`tailDirection` = ?,`hasPaperBg` = ?,`paperBg` = ?,`isLengthFixed` = ?,`tempVersion` = ?,`isVip` = ?,`historyType` = ?,`deviceModel` = ?,`deviceImg` = ?,`macAddress` = ?,`printTime` = ?,`settings` = ?,`historicalPaths` = ? WHERE `id` = ?";
            }

            // Positions 1 to 34 mirror the insert adapter's bind exactly; a change made to one
            // bind method and not the other would put values into the wrong columns for one of the
            // two operations.
            @Override
            public void bind(SupportSQLiteStatement stmt, Template value) {
                // Unlike the insert, id is bound here without nullif, so SET id = ? writes back
                // the same value the WHERE clause looks for and the row keeps its key.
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
                final int _tmp;
                _tmp = value.isCable() ? 1 : 0;
                stmt.bindLong(20, _tmp);
                stmt.bindDouble(21, value.getTailLength());
                stmt.bindLong(22, value.getTailDirection());
                final int _tmp_1;
                _tmp_1 = value.isHasPaperBg() ? 1 : 0;
                stmt.bindLong(23, _tmp_1);
                final String _tmp_2 = ListTypeConverters.fromArrayList(value.getPaperBg());
                if (_tmp_2 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, _tmp_2);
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
                final String _tmp_3 = PrintSettingsConverter.fromObject(value.settings);
                if (_tmp_3 == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, _tmp_3);
                }
                final String _tmp_4 = ListTypeConverters.fromArrayList(value.getHistoricalPaths());
                if (_tmp_4 == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, _tmp_4);
                }
                // The 35th slot feeds WHERE id = ?. A Template whose id matches no row changes
                // nothing, and updateTemplate then returns 0 instead of throwing, so the count is
                // the only sign that no row existed.
                stmt.bindLong(35, value.getId());
            }
        };
        // Statement for deleteTemplateByName. The = comparison removes only rows whose name equals
        // the argument, and removes all of them if several share that name, unlike the substring
        // LIKE filters used by the queries.
        this.__preparedStmtOfDeleteTemplateByName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM `temp` WHERE name = ?";
                return _query;
            }
        };
        // Statement for deleteTemplateById; it removes the rows whose id equals the bound value.
        this.__preparedStmtOfDeleteTemplateById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM `temp` WHERE id = ?";
                return _query;
            }
        };
        // Statement for deleteTemplates; with no WHERE clause it removes every row of temp.
        this.__preparedStmtOfDeleteTemplates = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM `temp`";
                return _query;
            }
        };
    }

    /**
     * Inserts one Template and returns the row id SQLite reports for it. The transaction commits
     * only when insertAndReturnId returns normally; if it throws, for example on an ABORT
     * conflict, the finally block ends the transaction without the success mark, the insert is
     * rolled back and the exception reaches the caller.
     */
    @Override
    public long insertTemplate(Template template) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfTemplate.insertAndReturnId(template);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites the stored row with the same id as template and returns how many rows matched, 0
     * when none did. As with insertTemplate, an exception skips setTransactionSuccessful and the
     * finally block rolls the change back.
     */
    @Override
    public int updateTemplate(Template template) {
        __db.beginTransaction();
        try {
            // handle binds the Template through the update adapter's bind and returns the row
            // count from executing that one UPDATE.
            int _total = __updateAdapterOfTemplate.handle(template);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes every row whose name equals the argument and returns how many were removed. A null
     * name binds NULL, and name = NULL is never true in SQL, so a null argument deletes nothing
     * and returns 0 rather than removing rows whose name is NULL.
     */
    @Override
    public int deleteTemplateByName(String name) {
        // Acquire comes before beginTransaction and release comes after endTransaction in the
        // finally block, so the shared statement is handed back even when binding or execution
        // throws; without release, later calls could not reuse the cached statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplateByName.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (name == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, name);
            }
            // executeUpdateDelete returns the number of rows this DELETE removed, which becomes
            // the method's result.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTemplateByName.release(_stmt);
        }
    }

    /**
     * Deletes the rows whose id equals the given int and returns the count, 0 when no row has that
     * id. It uses the same acquire, transaction and release order as deleteTemplateByName.
     */
    @Override
    public int deleteTemplateById(int id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplateById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTemplateById.release(_stmt);
        }
    }

    /**
     * Empties the table. The count from executeUpdateDelete is discarded, so a caller cannot tell
     * from this method whether any rows were present.
     */
    @Override
    public void deleteTemplates() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplates.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTemplates.release(_stmt);
        }
    }

    /**
     * Returns every template, ordered descending by the column that sort names: 'name',
     * 'updateTime' or 'createTime'. For any other value the CASE gives NULL for every row, so the
     * ORDER BY has no effect and rows come back in whatever order SQLite reads them. Example: sort
     * 'createTime' puts the most recently created row first.
     */
    @Override
    public List<Template> getTemplates(String sort) {
        // The sort string is bound as a value, not spliced in as a column name: the CASE picks the
        // column it names. A null sort binds SQL NULL.
        final String _sql = "SELECT * FROM `temp` ORDER BY CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime WHEN 'createTime' THEN createTime END DESC";
        // The second argument to acquire is the placeholder count. Room pools RoomSQLiteQuery
        // objects by capacity, and release in the finally block returns this one to that pool, so
        // it must not be touched after release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sort == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sort);
        }
        // The query runs without an explicit transaction. The cursor must stay open until every
        // row has been copied out, and the finally block closes it even if mapping throws.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop, and reused for every
            // row. getColumnIndexOrThrow throws IllegalArgumentException when a name is absent
            // from the result, so a column renamed in the table but not here fails at the first
            // call.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
            final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotation");
            final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
            final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
            final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
            final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
            final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
            final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
            final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
            final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
            final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
            final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
            final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
            final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
            final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
            final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
            final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
            final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
            final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
            final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
            // getCount sizes the list up front so adding rows does not regrow it; an empty result
            // returns an empty list, never null.
            final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Template _item;
                _item = new Template();
                // id is read with getInt although the adapters bind it with bindLong, so ids are
                // expected to stay within the int range.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setTemplateId(_cursor.getLong(_cursorIndexOfTemplateId));
                final String _tmpPaperCode;
                // A NULL text column comes back from getString as null, so a String field that was
                // null when inserted is null again after reading.
                _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
                _item.setPaperCode(_tmpPaperCode);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpRibbonData;
                _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
                _item.setRibbonData(_tmpRibbonData);
                _item.setRotation(_cursor.getInt(_cursorIndexOfRotate));
                _item.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
                final String _tmpAppVersion;
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                _item.setAppVersion(_tmpAppVersion);
                _item.setWidth(_cursor.getFloat(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getFloat(_cursorIndexOfHeight));
                final String _tmpAppPlatform;
                _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
                _item.setAppPlatform(_tmpAppPlatform);
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                _item.setPreview(_tmpPreview);
                final String _tmpPrintImage;
                _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
                _item.setPrintImage(_tmpPrintImage);
                _item.setUseCount(_cursor.getInt(_cursorIndexOfUseCount));
                final String _tmpSupportDevices;
                _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
                _item.setSupportDevices(_tmpSupportDevices);
                _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
                _item.setOutPutDirection(_cursor.getInt(_cursorIndexOfOutPutDirection));
                final boolean _tmpIsCable;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCable);
                // Any non-zero stored value reads as true, matching the 1 and 0 written by the
                // adapters.
                _tmpIsCable = _tmp != 0;
                _item.setCable(_tmpIsCable);
                _item.setTailLength(_cursor.getFloat(_cursorIndexOfTailLength));
                _item.setTailDirection(_cursor.getInt(_cursorIndexOfTailDirection));
                final boolean _tmpHasPaperBg;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
                _tmpHasPaperBg = _tmp_1 != 0;
                _item.setHasPaperBg(_tmpHasPaperBg);
                // The stored paperBg text is turned back into a list by
                // ListTypeConverters.fromString; whatever that converter returns for the column,
                // including for a NULL column, is what setPaperBg receives.
                _item.setPaperBg(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfPaperBg)));
                _item.setIsLengthFixed(_cursor.getInt(_cursorIndexOfIsLengthFixed));
                _item.setTempVersion(_cursor.getInt(_cursorIndexOfTempVersion));
                _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
                _item.setHistoryType(_cursor.getInt(_cursorIndexOfHistoryType));
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                _item.setDeviceModel(_tmpDeviceModel);
                final String _tmpImg;
                _tmpImg = _cursor.getString(_cursorIndexOfDeviceImg);
                _item.setDeviceImg(_tmpImg);
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                _item.setMacAddress(_tmpMacAddress);
                _item.setPrintTime(_cursor.getLong(_cursorIndexOfPrintTime));
                // settings is assigned directly to the public field, mirroring how the adapters
                // read that field when writing.
                _item.settings = PrintSettingsConverter.fromString(_cursor.getString(_cursorIndexOfSettings));
                _item.setHistoricalPaths(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfHistoricalPaths)));
                _result.add(_item);
            }
            // Rows are returned in the order the ORDER BY produced. The list and its Templates are
            // built fresh on each call, so changing a returned Template does not alter the table
            // until it is passed to updateTemplate.
            return _result;
        } finally {
            // Closing the cursor and releasing the query both sit in finally, so they run on
            // success and when any getter or converter throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every template, most recently updated first, with no filter and no page limit; rows
     * with equal updateTime have no defined order between them.
     */
    @Override
    public List<Template> getTemplates() {
        // The sort column is fixed in the SQL text here, so no argument is needed and the query is
        // acquired with zero placeholders.
        final String _sql = "SELECT * FROM `temp` ORDER BY updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
            final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotation");
            final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
            final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
            final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
            final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
            final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
            final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
            final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
            final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
            final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
            final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
            final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
            final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
            final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
            final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
            final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
            final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
            final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
            final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
            // With no LIMIT, the list holds one Template per row in the table, so its size grows
            // with the table.
            final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Template _item;
                _item = new Template();
                // Each pass of the loop builds a new Template from the current row only; nothing
                // is carried from one row to the next.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                // templateId is read with getLong and kept separate from id, which is read as an
                // int.
                _item.setTemplateId(_cursor.getLong(_cursorIndexOfTemplateId));
                final String _tmpPaperCode;
                _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
                _item.setPaperCode(_tmpPaperCode);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpRibbonData;
                _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
                _item.setRibbonData(_tmpRibbonData);
                _item.setRotation(_cursor.getInt(_cursorIndexOfRotate));
                _item.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
                final String _tmpAppVersion;
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                _item.setAppVersion(_tmpAppVersion);
                _item.setWidth(_cursor.getFloat(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getFloat(_cursorIndexOfHeight));
                final String _tmpAppPlatform;
                _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
                _item.setAppPlatform(_tmpAppPlatform);
                // createTime and updateTime come back with getLong, the same width they were bound
                // with, so timestamps round-trip without loss.
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                _item.setPreview(_tmpPreview);
                final String _tmpPrintImage;
                _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
                _item.setPrintImage(_tmpPrintImage);
                _item.setUseCount(_cursor.getInt(_cursorIndexOfUseCount));
                final String _tmpSupportDevices;
                _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
                _item.setSupportDevices(_tmpSupportDevices);
                _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
                _item.setOutPutDirection(_cursor.getInt(_cursorIndexOfOutPutDirection));
                final boolean _tmpIsCable;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCable);
                _tmpIsCable = _tmp != 0;
                _item.setCable(_tmpIsCable);
                _item.setTailLength(_cursor.getFloat(_cursorIndexOfTailLength));
                _item.setTailDirection(_cursor.getInt(_cursorIndexOfTailDirection));
                final boolean _tmpHasPaperBg;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
                _tmpHasPaperBg = _tmp_1 != 0;
                _item.setHasPaperBg(_tmpHasPaperBg);
                _item.setPaperBg(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfPaperBg)));
                _item.setIsLengthFixed(_cursor.getInt(_cursorIndexOfIsLengthFixed));
                _item.setTempVersion(_cursor.getInt(_cursorIndexOfTempVersion));
                _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
                _item.setHistoryType(_cursor.getInt(_cursorIndexOfHistoryType));
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                _item.setDeviceModel(_tmpDeviceModel);
                final String _tmpImg;
                _tmpImg = _cursor.getString(_cursorIndexOfDeviceImg);
                _item.setDeviceImg(_tmpImg);
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                _item.setMacAddress(_tmpMacAddress);
                _item.setPrintTime(_cursor.getLong(_cursorIndexOfPrintTime));
                // Settings are rebuilt per row through PrintSettingsConverter.fromString, so each
                // Template gets its own settings object rather than sharing one.
                _item.settings = PrintSettingsConverter.fromString(_cursor.getString(_cursorIndexOfSettings));
                _item.setHistoricalPaths(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfHistoricalPaths)));
                _result.add(_item);
            }
            // The list is ordered newest update first, the same order the paged queries use.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one page of ten templates, most recently updated first. page is 1-based, so page 1
     * is the first ten rows, and a page past the last row returns an empty list.
     */
    @Override
    public List<Template> getTemplatesWithPage(int page) {
        // LIMIT 10 gives ten rows per page. The OFFSET expression adds the text literals '+(' and
        // ')' to ((?-1)*10); SQLite treats text with no leading number as 0 in arithmetic, so the
        // whole expression evaluates to (page-1)*10. Example: page 3 gives 0 + 20 + 0 = 20,
        // skipping the first two pages and returning rows 21 to 30 in updateTime order.
        final String _sql = "SELECT * FROM `temp` ORDER BY updateTime DESC Limit 10 Offset  '+('+((?-1)*10)+')'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The single placeholder sits inside the OFFSET arithmetic, so page is bound as a number;
        // page 1 gives an offset of 0.
        _statement.bindLong(_argIndex, page);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
            final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotation");
            final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
            final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
            final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
            final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
            final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
            final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
            final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
            final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
            final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
            final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
            final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
            final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
            final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
            final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
            final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
            final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
            final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
            final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
            // The list holds at most ten Templates because of the LIMIT.
            final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Template _item;
                _item = new Template();
                // Paged rows are mapped exactly like the unpaged ones, so a Template read from any
                // page has all 34 columns filled.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setTemplateId(_cursor.getLong(_cursorIndexOfTemplateId));
                final String _tmpPaperCode;
                _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
                _item.setPaperCode(_tmpPaperCode);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpRibbonData;
                _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
                _item.setRibbonData(_tmpRibbonData);
                _item.setRotation(_cursor.getInt(_cursorIndexOfRotate));
                _item.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
                final String _tmpAppVersion;
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                _item.setAppVersion(_tmpAppVersion);
                _item.setWidth(_cursor.getFloat(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getFloat(_cursorIndexOfHeight));
                final String _tmpAppPlatform;
                _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
                _item.setAppPlatform(_tmpAppPlatform);
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                _item.setPreview(_tmpPreview);
                final String _tmpPrintImage;
                _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
                _item.setPrintImage(_tmpPrintImage);
                _item.setUseCount(_cursor.getInt(_cursorIndexOfUseCount));
                final String _tmpSupportDevices;
                _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
                _item.setSupportDevices(_tmpSupportDevices);
                _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
                _item.setOutPutDirection(_cursor.getInt(_cursorIndexOfOutPutDirection));
                final boolean _tmpIsCable;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCable);
                _tmpIsCable = _tmp != 0;
                _item.setCable(_tmpIsCable);
                _item.setTailLength(_cursor.getFloat(_cursorIndexOfTailLength));
                _item.setTailDirection(_cursor.getInt(_cursorIndexOfTailDirection));
                final boolean _tmpHasPaperBg;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
                _tmpHasPaperBg = _tmp_1 != 0;
                _item.setHasPaperBg(_tmpHasPaperBg);
                _item.setPaperBg(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfPaperBg)));
                _item.setIsLengthFixed(_cursor.getInt(_cursorIndexOfIsLengthFixed));
                _item.setTempVersion(_cursor.getInt(_cursorIndexOfTempVersion));
                _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
                _item.setHistoryType(_cursor.getInt(_cursorIndexOfHistoryType));
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                _item.setDeviceModel(_tmpDeviceModel);
                final String _tmpImg;
                _tmpImg = _cursor.getString(_cursorIndexOfDeviceImg);
                _item.setDeviceImg(_tmpImg);
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                _item.setMacAddress(_tmpMacAddress);
                _item.setPrintTime(_cursor.getLong(_cursorIndexOfPrintTime));
                _item.settings = PrintSettingsConverter.fromString(_cursor.getString(_cursorIndexOfSettings));
                _item.setHistoricalPaths(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfHistoricalPaths)));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one page of ten templates whose supportDevices text contains devices anywhere, most
     * recently updated first. The match is a substring test, so a devices value of B1 also matches
     * a row listing B12. An empty string matches every row whose supportDevices is not NULL, and a
     * null devices matches nothing because '%' || NULL || '%' is NULL.
     */
    @Override
    public List<Template> getTemplatesWithDevicesAndPage(String devices, int page) {
        // Placeholder 1 is the device text inside the LIKE pattern and placeholder 2 is the page
        // inside the OFFSET arithmetic. SQLite's LIKE ignores ASCII case by default, and a % or _
        // inside devices acts as a wildcard rather than a literal character.
        final String _sql = "SELECT * FROM `temp` WHERE supportDevices LIKE '%' || ? || '%' ORDER BY updateTime DESC Limit 10 Offset  '+('+((?-1)*10)+')'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (devices == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, devices);
        }
        // _argIndex is set to an explicit number before each bind, so positions follow the order
        // of the ? marks in the SQL text rather than the order of the Java parameters.
        _argIndex = 2;
        _statement.bindLong(_argIndex, page);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
            final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotation");
            final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
            final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
            final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
            final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
            final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
            final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
            final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
            final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
            final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
            final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
            final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
            final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
            final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
            final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
            final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
            final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
            final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
            final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
            // Rows in this list all passed the device substring test, ten at most.
            final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Template _item;
                _item = new Template();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setTemplateId(_cursor.getLong(_cursorIndexOfTemplateId));
                final String _tmpPaperCode;
                _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
                _item.setPaperCode(_tmpPaperCode);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpRibbonData;
                _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
                _item.setRibbonData(_tmpRibbonData);
                _item.setRotation(_cursor.getInt(_cursorIndexOfRotate));
                _item.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
                final String _tmpAppVersion;
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                _item.setAppVersion(_tmpAppVersion);
                _item.setWidth(_cursor.getFloat(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getFloat(_cursorIndexOfHeight));
                final String _tmpAppPlatform;
                _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
                _item.setAppPlatform(_tmpAppPlatform);
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                _item.setPreview(_tmpPreview);
                final String _tmpPrintImage;
                _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
                _item.setPrintImage(_tmpPrintImage);
                _item.setUseCount(_cursor.getInt(_cursorIndexOfUseCount));
                final String _tmpSupportDevices;
                // supportDevices is copied back as the raw stored text that the LIKE filter
                // searched, not split or normalised.
                _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
                _item.setSupportDevices(_tmpSupportDevices);
                _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
                _item.setOutPutDirection(_cursor.getInt(_cursorIndexOfOutPutDirection));
                final boolean _tmpIsCable;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCable);
                _tmpIsCable = _tmp != 0;
                _item.setCable(_tmpIsCable);
                _item.setTailLength(_cursor.getFloat(_cursorIndexOfTailLength));
                _item.setTailDirection(_cursor.getInt(_cursorIndexOfTailDirection));
                final boolean _tmpHasPaperBg;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
                _tmpHasPaperBg = _tmp_1 != 0;
                _item.setHasPaperBg(_tmpHasPaperBg);
                _item.setPaperBg(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfPaperBg)));
                _item.setIsLengthFixed(_cursor.getInt(_cursorIndexOfIsLengthFixed));
                _item.setTempVersion(_cursor.getInt(_cursorIndexOfTempVersion));
                _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
                _item.setHistoryType(_cursor.getInt(_cursorIndexOfHistoryType));
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                _item.setDeviceModel(_tmpDeviceModel);
                final String _tmpImg;
                _tmpImg = _cursor.getString(_cursorIndexOfDeviceImg);
                _item.setDeviceImg(_tmpImg);
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                _item.setMacAddress(_tmpMacAddress);
                _item.setPrintTime(_cursor.getLong(_cursorIndexOfPrintTime));
                _item.settings = PrintSettingsConverter.fromString(_cursor.getString(_cursorIndexOfSettings));
                _item.setHistoricalPaths(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfHistoricalPaths)));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first row whose name equals the argument, or null when none does. With no ORDER
     * BY, which row is returned when several share the name is not defined, and a null name
     * matches no row and also returns null.
     */
    @Override
    public Template getTemplateByName(String name) {
        // Equality, not LIKE, is used here, so neither wildcards nor ASCII case folding apply to
        // the name.
        final String _sql = "SELECT * FROM `temp` WHERE name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
            final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotation");
            final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
            final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
            final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
            final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
            final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
            final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
            final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
            final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
            final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
            final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
            final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
            final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
            final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
            final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
            final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
            final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
            final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
            final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
            final Template _result;
            // moveToFirst is false on an empty result, which selects the null branch; only the
            // first row is read even when more rows matched.
            if (_cursor.moveToFirst()) {
                _result = new Template();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setTemplateId(_cursor.getLong(_cursorIndexOfTemplateId));
                final String _tmpPaperCode;
                _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
                _result.setPaperCode(_tmpPaperCode);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpRibbonData;
                _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
                _result.setRibbonData(_tmpRibbonData);
                _result.setRotation(_cursor.getInt(_cursorIndexOfRotate));
                _result.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
                final String _tmpAppVersion;
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                _result.setAppVersion(_tmpAppVersion);
                _result.setWidth(_cursor.getFloat(_cursorIndexOfWidth));
                _result.setHeight(_cursor.getFloat(_cursorIndexOfHeight));
                final String _tmpAppPlatform;
                _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
                _result.setAppPlatform(_tmpAppPlatform);
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                _result.setPreview(_tmpPreview);
                final String _tmpPrintImage;
                _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
                _result.setPrintImage(_tmpPrintImage);
                _result.setUseCount(_cursor.getInt(_cursorIndexOfUseCount));
                final String _tmpSupportDevices;
                _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
                _result.setSupportDevices(_tmpSupportDevices);
                _result.setGap(_cursor.getFloat(_cursorIndexOfGap));
                _result.setOutPutDirection(_cursor.getInt(_cursorIndexOfOutPutDirection));
                final boolean _tmpIsCable;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCable);
                _tmpIsCable = _tmp != 0;
                _result.setCable(_tmpIsCable);
                _result.setTailLength(_cursor.getFloat(_cursorIndexOfTailLength));
                _result.setTailDirection(_cursor.getInt(_cursorIndexOfTailDirection));
                final boolean _tmpHasPaperBg;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
                _tmpHasPaperBg = _tmp_1 != 0;
                _result.setHasPaperBg(_tmpHasPaperBg);
                _result.setPaperBg(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfPaperBg)));
                _result.setIsLengthFixed(_cursor.getInt(_cursorIndexOfIsLengthFixed));
                _result.setTempVersion(_cursor.getInt(_cursorIndexOfTempVersion));
                _result.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
                _result.setHistoryType(_cursor.getInt(_cursorIndexOfHistoryType));
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                _result.setDeviceModel(_tmpDeviceModel);
                final String _tmpImg;
                _tmpImg = _cursor.getString(_cursorIndexOfDeviceImg);
                _result.setDeviceImg(_tmpImg);
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                _result.setMacAddress(_tmpMacAddress);
                _result.setPrintTime(_cursor.getLong(_cursorIndexOfPrintTime));
                _result.settings = PrintSettingsConverter.fromString(_cursor.getString(_cursorIndexOfSettings));
                _result.setHistoricalPaths(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfHistoricalPaths)));
            } else {
                // Callers must handle a null result for an unknown name.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns templates filtered by paper code, device and a search text, sorted by filed in the
     * direction isAsc selects, in pages of up to 10000 rows. It applies no width or height filter,
     * which is what separates it from getFilterTemplatesWithDevicesAndPage.
     */
    @Override
    public List<Template> getFilterTemplatesWithDevicesAllSize(String devices, int page, String filterName,
            String filed, boolean isAsc, String paperCode) {
        // paperCode fills both slots of (?='' or paperCode=?): an empty string makes the first
        // test true and disables the paper filter, any other value keeps only rows with that exact
        // code, and null makes both tests NULL and excludes every row. The search text must occur
        // in ribbonData or in name; a row passes if either matches.
        final String _sql = "SELECT * FROM `temp` WHERE (?='' or paperCode=? )AND supportDevices LIKE '%' || ? || '%' AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' )ORDER BY CASE WHEN ? = 1 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN ? = 0 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10000 Offset  '+('+((?-1)*10000)+')'";
        // Ten placeholders: paperCode twice, devices, filterName twice, isAsc, filed, isAsc, filed
        // and page, in the order they appear in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
        int _argIndex = 1;
        // paperCode is the last Java parameter but fills positions 1 and 2 because its test comes
        // first in the SQL text.
        if (paperCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, paperCode);
        }
        _argIndex = 2;
        if (paperCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, paperCode);
        }
        _argIndex = 3;
        if (devices == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, devices);
        }
        _argIndex = 4;
        // filterName fills positions 4 and 5, one for the ribbonData pattern and one for the name
        // pattern; an empty filterName matches any row where either column is not NULL.
        if (filterName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterName);
        }
        _argIndex = 5;
        if (filterName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterName);
        }
        _argIndex = 6;
        final int _tmp;
        // isAsc is bound as 1 or 0 for the first WHEN test. With 1 the first CASE yields the sort
        // value and the second yields NULL for every row, so only the ascending key orders the
        // rows; with 0 the reverse holds. Example: isAsc false, filed 'updateTime' gives an
        // all-NULL first key and sorts newest first by the second.
        _tmp = isAsc ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 7;
        // filed fills slots 7 and 9, selecting the column used as the THEN value of each CASE. It
        // is bound as a string value like any other argument.
        if (filed == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filed);
        }
        _argIndex = 8;
        final int _tmp_1;
        // The second copy of isAsc feeds the ? = 0 test of the descending key; both copies must
        // come from the same flag or both keys could be NULL or both active.
        _tmp_1 = isAsc ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp_1);
        _argIndex = 9;
        if (filed == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filed);
        }
        _argIndex = 10;
        // The OFFSET here multiplies by 10000 to match the LIMIT, so page 2 skips the first 10000
        // rows; page 1 returns up to 10000 rows from the start.
        _statement.bindLong(_argIndex, page);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
            final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotation");
            final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
            final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
            final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
            final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
            final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
            final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
            final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
            final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
            final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
            final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
            final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
            final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
            final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
            final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
            final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
            final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
            final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
            final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
            // With pages of 10000, this list can be far larger than the ten-row pages of the other
            // filtered queries.
            final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Template _item;
                _item = new Template();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setTemplateId(_cursor.getLong(_cursorIndexOfTemplateId));
                final String _tmpPaperCode;
                _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
                _item.setPaperCode(_tmpPaperCode);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpRibbonData;
                _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
                _item.setRibbonData(_tmpRibbonData);
                _item.setRotation(_cursor.getInt(_cursorIndexOfRotate));
                _item.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
                final String _tmpAppVersion;
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                _item.setAppVersion(_tmpAppVersion);
                _item.setWidth(_cursor.getFloat(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getFloat(_cursorIndexOfHeight));
                final String _tmpAppPlatform;
                _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
                _item.setAppPlatform(_tmpAppPlatform);
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                _item.setPreview(_tmpPreview);
                final String _tmpPrintImage;
                _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
                _item.setPrintImage(_tmpPrintImage);
                _item.setUseCount(_cursor.getInt(_cursorIndexOfUseCount));
                final String _tmpSupportDevices;
                _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
                _item.setSupportDevices(_tmpSupportDevices);
                _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
                _item.setOutPutDirection(_cursor.getInt(_cursorIndexOfOutPutDirection));
                final boolean _tmpIsCable;
                // The boolean temporaries are numbered _tmp_2 and _tmp_3 here because _tmp and
                // _tmp_1 already hold the isAsc values in this method's scope.
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsCable);
                _tmpIsCable = _tmp_2 != 0;
                _item.setCable(_tmpIsCable);
                _item.setTailLength(_cursor.getFloat(_cursorIndexOfTailLength));
                _item.setTailDirection(_cursor.getInt(_cursorIndexOfTailDirection));
                final boolean _tmpHasPaperBg;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfHasPaperBg);
                _tmpHasPaperBg = _tmp_3 != 0;
                _item.setHasPaperBg(_tmpHasPaperBg);
                _item.setPaperBg(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfPaperBg)));
                _item.setIsLengthFixed(_cursor.getInt(_cursorIndexOfIsLengthFixed));
                _item.setTempVersion(_cursor.getInt(_cursorIndexOfTempVersion));
                _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
                _item.setHistoryType(_cursor.getInt(_cursorIndexOfHistoryType));
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                _item.setDeviceModel(_tmpDeviceModel);
                final String _tmpImg;
                _tmpImg = _cursor.getString(_cursorIndexOfDeviceImg);
                _item.setDeviceImg(_tmpImg);
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                _item.setMacAddress(_tmpMacAddress);
                _item.setPrintTime(_cursor.getLong(_cursorIndexOfPrintTime));
                _item.settings = PrintSettingsConverter.fromString(_cursor.getString(_cursorIndexOfSettings));
                _item.setHistoricalPaths(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfHistoricalPaths)));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns ten-row pages filtered by device, paper code, exact width and height and a search
     * text, sorted by filed in the direction isAsc selects. Passing 0 for width or height turns
     * that dimension's filter off.
     */
    @Override
    public List<Template> getFilterTemplatesWithDevicesAndPage(String devices, int page, String filterName,
            String filed, boolean isAsc, float width, float height, String paperCode) {
        // Here the device test comes first, then paper code, width, height and the search text, so
        // the bind order differs from the other filtered queries. (?=0 or width=?) passes every
        // row when width is 0 and otherwise only rows whose stored width equals it exactly; height
        // works the same way.
        final String _sql = "SELECT * FROM `temp` WHERE  supportDevices LIKE '%' || ? || '%' AND (?='' or paperCode=? )AND (?=0 or width=?) AND (?=0 or height=?) AND (ribbonData LIKE '%' || ? || '%'"
                + " OR name LIKE '%' || ? || '%' )ORDER BY CASE WHEN ? = 1 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN ? = 0 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10 Offset  '+('+((?-1)*10)+')'";
        // Fourteen placeholders: devices, paperCode twice, width twice, height twice, filterName
        // twice, isAsc, filed, isAsc, filed and page.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 14);
        int _argIndex = 1;
        if (devices == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, devices);
        }
        _argIndex = 2;
        if (paperCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, paperCode);
        }
        _argIndex = 3;
        if (paperCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, paperCode);
        }
        _argIndex = 4;
        // width fills positions 4 and 5 as doubles. Example: width 40 with height 0 returns
        // templates exactly 40 wide at any height, subject to the other conditions.
        _statement.bindDouble(_argIndex, width);
        _argIndex = 5;
        _statement.bindDouble(_argIndex, width);
        _argIndex = 6;
        // height fills positions 6 and 7 the same way; 0 disables the height test even when width
        // is set.
        _statement.bindDouble(_argIndex, height);
        _argIndex = 7;
        _statement.bindDouble(_argIndex, height);
        _argIndex = 8;
        // filterName fills positions 8 and 9, the ribbonData and name patterns, which sit after
        // the size tests in this query.
        if (filterName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterName);
        }
        _argIndex = 9;
        if (filterName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterName);
        }
        // From here the sort and page placeholders follow the same isAsc, filed, isAsc, filed,
        // page pattern as the method without a size filter, shifted to positions 10 to 14.
        _argIndex = 10;
        final int _tmp;
        _tmp = isAsc ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 11;
        if (filed == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filed);
        }
        _argIndex = 12;
        final int _tmp_1;
        _tmp_1 = isAsc ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp_1);
        _argIndex = 13;
        if (filed == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filed);
        }
        // page fills the last slot; the OFFSET multiplies by 10, matching LIMIT 10.
        _argIndex = 14;
        _statement.bindLong(_argIndex, page);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
            final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotation");
            final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
            final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
            final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
            final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
            final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
            final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
            final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
            final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
            final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
            final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
            final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
            final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
            final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
            final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
            final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
            final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
            final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
            final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
            // At most ten Templates, each already matching every enabled filter.
            final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Template _item;
                _item = new Template();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setTemplateId(_cursor.getLong(_cursorIndexOfTemplateId));
                final String _tmpPaperCode;
                _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
                _item.setPaperCode(_tmpPaperCode);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpRibbonData;
                _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
                _item.setRibbonData(_tmpRibbonData);
                _item.setRotation(_cursor.getInt(_cursorIndexOfRotate));
                _item.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
                final String _tmpAppVersion;
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                _item.setAppVersion(_tmpAppVersion);
                // When a non-zero width or height was passed, the values read here equal it
                // exactly, since the filter compared for equality.
                _item.setWidth(_cursor.getFloat(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getFloat(_cursorIndexOfHeight));
                final String _tmpAppPlatform;
                _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
                _item.setAppPlatform(_tmpAppPlatform);
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                _item.setPreview(_tmpPreview);
                final String _tmpPrintImage;
                _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
                _item.setPrintImage(_tmpPrintImage);
                _item.setUseCount(_cursor.getInt(_cursorIndexOfUseCount));
                final String _tmpSupportDevices;
                _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
                _item.setSupportDevices(_tmpSupportDevices);
                _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
                _item.setOutPutDirection(_cursor.getInt(_cursorIndexOfOutPutDirection));
                final boolean _tmpIsCable;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsCable);
                _tmpIsCable = _tmp_2 != 0;
                _item.setCable(_tmpIsCable);
                _item.setTailLength(_cursor.getFloat(_cursorIndexOfTailLength));
                _item.setTailDirection(_cursor.getInt(_cursorIndexOfTailDirection));
                final boolean _tmpHasPaperBg;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfHasPaperBg);
                _tmpHasPaperBg = _tmp_3 != 0;
                _item.setHasPaperBg(_tmpHasPaperBg);
                _item.setPaperBg(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfPaperBg)));
                _item.setIsLengthFixed(_cursor.getInt(_cursorIndexOfIsLengthFixed));
                _item.setTempVersion(_cursor.getInt(_cursorIndexOfTempVersion));
                _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
                _item.setHistoryType(_cursor.getInt(_cursorIndexOfHistoryType));
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                _item.setDeviceModel(_tmpDeviceModel);
                final String _tmpImg;
                _tmpImg = _cursor.getString(_cursorIndexOfDeviceImg);
                _item.setDeviceImg(_tmpImg);
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                _item.setMacAddress(_tmpMacAddress);
                _item.setPrintTime(_cursor.getLong(_cursorIndexOfPrintTime));
                _item.settings = PrintSettingsConverter.fromString(_cursor.getString(_cursorIndexOfSettings));
                _item.setHistoricalPaths(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfHistoricalPaths)));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns ten-row pages filtered by devices and by a search text in ribbonData or name, sorted
     * by filed in descending order. There is no paper code, size or direction argument, and 'name'
     * and 'updateTime' are the only values of filed that produce a sort key.
     */
    @Override
    public List<Template> getFilterTemplatesWithDevicesAndPageASC(String devices, int page,
            String filterName, String filed) {
        // devices fills both supportDevices conditions; the search text must occur in ribbonData
        // or name, and the single CASE key always sorts DESC.
        final String _sql = "SELECT * FROM `temp` WHERE supportDevices LIKE '%' || ? || '%' AND supportDevices LIKE '%' || ? || '%' AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' )ORDER BY CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END DESC Limit 10 Offset  '+('+((?-1)*10)+')'";
        // Six placeholders: devices twice, filterName twice, filed, then page.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        if (devices == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, devices);
        }
        _argIndex = 2;
        if (devices == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, devices);
        }
        _argIndex = 3;
        if (filterName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterName);
        }
        _argIndex = 4;
        if (filterName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterName);
        }
        // filed picks the sort key; any value other than 'name' or 'updateTime' gives every row a
        // NULL key and leaves the order undefined.
        _argIndex = 5;
        if (filed == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filed);
        }
        // page fills the OFFSET arithmetic, giving (page-1)*10 rows skipped.
        _argIndex = 6;
        _statement.bindLong(_argIndex, page);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
            final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotation");
            final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
            final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
            final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
            final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
            final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
            final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
            final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
            final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
            final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
            final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
            final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
            final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
            final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
            final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
            final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
            final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
            final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
            final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
            // Same per-row mapping as the other queries, so Templates from any list method can be
            // passed to updateTemplate unchanged.
            final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Template _item;
                _item = new Template();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setTemplateId(_cursor.getLong(_cursorIndexOfTemplateId));
                final String _tmpPaperCode;
                _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
                _item.setPaperCode(_tmpPaperCode);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpRibbonData;
                _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
                _item.setRibbonData(_tmpRibbonData);
                _item.setRotation(_cursor.getInt(_cursorIndexOfRotate));
                _item.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
                final String _tmpAppVersion;
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                _item.setAppVersion(_tmpAppVersion);
                _item.setWidth(_cursor.getFloat(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getFloat(_cursorIndexOfHeight));
                final String _tmpAppPlatform;
                _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
                _item.setAppPlatform(_tmpAppPlatform);
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                _item.setPreview(_tmpPreview);
                final String _tmpPrintImage;
                _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
                _item.setPrintImage(_tmpPrintImage);
                _item.setUseCount(_cursor.getInt(_cursorIndexOfUseCount));
                final String _tmpSupportDevices;
                _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
                _item.setSupportDevices(_tmpSupportDevices);
                _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
                _item.setOutPutDirection(_cursor.getInt(_cursorIndexOfOutPutDirection));
                final boolean _tmpIsCable;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCable);
                _tmpIsCable = _tmp != 0;
                _item.setCable(_tmpIsCable);
                _item.setTailLength(_cursor.getFloat(_cursorIndexOfTailLength));
                _item.setTailDirection(_cursor.getInt(_cursorIndexOfTailDirection));
                final boolean _tmpHasPaperBg;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasPaperBg);
                _tmpHasPaperBg = _tmp_1 != 0;
                _item.setHasPaperBg(_tmpHasPaperBg);
                _item.setPaperBg(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfPaperBg)));
                _item.setIsLengthFixed(_cursor.getInt(_cursorIndexOfIsLengthFixed));
                _item.setTempVersion(_cursor.getInt(_cursorIndexOfTempVersion));
                _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
                _item.setHistoryType(_cursor.getInt(_cursorIndexOfHistoryType));
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                _item.setDeviceModel(_tmpDeviceModel);
                final String _tmpImg;
                _tmpImg = _cursor.getString(_cursorIndexOfDeviceImg);
                _item.setDeviceImg(_tmpImg);
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                _item.setMacAddress(_tmpMacAddress);
                _item.setPrintTime(_cursor.getLong(_cursorIndexOfPrintTime));
                _item.settings = PrintSettingsConverter.fromString(_cursor.getString(_cursorIndexOfSettings));
                _item.setHistoricalPaths(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfHistoricalPaths)));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns ten-row pages with the same filters and sort as
     * getFilterTemplatesWithDevicesAllSize: paper code, device, search text, sort column and
     * direction. Only the page size differs, 10 instead of 10000.
     */
    @Override
    public List<Template> getFilterTemplatesWithDevicesAndPageNoWidth(String devices, int page,
            String filterName, String filed, boolean isAsc, String paperCode) {
        // The WHERE and ORDER BY text match the 10000-row variant exactly, so the bind positions
        // are the same; only LIMIT 10 and the factor 10 in the OFFSET change.
        final String _sql = "SELECT * FROM `temp` WHERE (?='' or paperCode=? )AND supportDevices LIKE '%' || ? || '%' AND (ribbonData LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' )ORDER BY CASE WHEN ? = 1 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN ? = 0 THEN CASE ? WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10 Offset  '+('+((?-1)*10)+')'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
        int _argIndex = 1;
        // paperCode fills positions 1 and 2; an empty string disables the paper filter and null
        // excludes every row.
        if (paperCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, paperCode);
        }
        _argIndex = 2;
        if (paperCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, paperCode);
        }
        _argIndex = 3;
        if (devices == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, devices);
        }
        _argIndex = 4;
        if (filterName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterName);
        }
        _argIndex = 5;
        if (filterName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterName);
        }
        // isAsc fills positions 6 and 8 as 1 or 0; exactly one of the two sort keys is non-NULL
        // for a given call.
        _argIndex = 6;
        final int _tmp;
        _tmp = isAsc ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 7;
        if (filed == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filed);
        }
        _argIndex = 8;
        final int _tmp_1;
        _tmp_1 = isAsc ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp_1);
        _argIndex = 9;
        if (filed == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filed);
        }
        // page is the tenth and last placeholder.
        _argIndex = 10;
        _statement.bindLong(_argIndex, page);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            final int _cursorIndexOfPaperCode = _cursor.getColumnIndexOrThrow("paperCode");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfRibbonData = _cursor.getColumnIndexOrThrow("ribbonData");
            final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotation");
            final int _cursorIndexOfPaperType = _cursor.getColumnIndexOrThrow("paperType");
            final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfAppPlatform = _cursor.getColumnIndexOrThrow("appPlatform");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
            final int _cursorIndexOfPrintImage = _cursor.getColumnIndexOrThrow("printImage");
            final int _cursorIndexOfUseCount = _cursor.getColumnIndexOrThrow("useCount");
            final int _cursorIndexOfSupportDevices = _cursor.getColumnIndexOrThrow("supportDevices");
            final int _cursorIndexOfGap = _cursor.getColumnIndexOrThrow("gap");
            final int _cursorIndexOfOutPutDirection = _cursor.getColumnIndexOrThrow("outPutDirection");
            final int _cursorIndexOfIsCable = _cursor.getColumnIndexOrThrow("isCable");
            final int _cursorIndexOfTailLength = _cursor.getColumnIndexOrThrow("tailLength");
            final int _cursorIndexOfTailDirection = _cursor.getColumnIndexOrThrow("tailDirection");
            final int _cursorIndexOfHasPaperBg = _cursor.getColumnIndexOrThrow("hasPaperBg");
            final int _cursorIndexOfPaperBg = _cursor.getColumnIndexOrThrow("paperBg");
            final int _cursorIndexOfIsLengthFixed = _cursor.getColumnIndexOrThrow("isLengthFixed");
            final int _cursorIndexOfTempVersion = _cursor.getColumnIndexOrThrow("tempVersion");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
            final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
            final int _cursorIndexOfDeviceImg = _cursor.getColumnIndexOrThrow("deviceImg");
            final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
            final int _cursorIndexOfPrintTime = _cursor.getColumnIndexOrThrow("printTime");
            final int _cursorIndexOfSettings = _cursor.getColumnIndexOrThrow("settings");
            final int _cursorIndexOfHistoricalPaths = _cursor.getColumnIndexOrThrow("historicalPaths");
            // At most ten Templates per call.
            final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Template _item;
                _item = new Template();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setTemplateId(_cursor.getLong(_cursorIndexOfTemplateId));
                final String _tmpPaperCode;
                _tmpPaperCode = _cursor.getString(_cursorIndexOfPaperCode);
                _item.setPaperCode(_tmpPaperCode);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpRibbonData;
                _tmpRibbonData = _cursor.getString(_cursorIndexOfRibbonData);
                _item.setRibbonData(_tmpRibbonData);
                _item.setRotation(_cursor.getInt(_cursorIndexOfRotate));
                _item.setPaperType(_cursor.getInt(_cursorIndexOfPaperType));
                final String _tmpAppVersion;
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                _item.setAppVersion(_tmpAppVersion);
                _item.setWidth(_cursor.getFloat(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getFloat(_cursorIndexOfHeight));
                final String _tmpAppPlatform;
                _tmpAppPlatform = _cursor.getString(_cursorIndexOfAppPlatform);
                _item.setAppPlatform(_tmpAppPlatform);
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpPreview;
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
                _item.setPreview(_tmpPreview);
                final String _tmpPrintImage;
                _tmpPrintImage = _cursor.getString(_cursorIndexOfPrintImage);
                _item.setPrintImage(_tmpPrintImage);
                _item.setUseCount(_cursor.getInt(_cursorIndexOfUseCount));
                final String _tmpSupportDevices;
                _tmpSupportDevices = _cursor.getString(_cursorIndexOfSupportDevices);
                _item.setSupportDevices(_tmpSupportDevices);
                _item.setGap(_cursor.getFloat(_cursorIndexOfGap));
                _item.setOutPutDirection(_cursor.getInt(_cursorIndexOfOutPutDirection));
                final boolean _tmpIsCable;
                // Named _tmp_2 because _tmp and _tmp_1 are already declared for the isAsc bindings
                // in this method.
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsCable);
                _tmpIsCable = _tmp_2 != 0;
                _item.setCable(_tmpIsCable);
                _item.setTailLength(_cursor.getFloat(_cursorIndexOfTailLength));
                _item.setTailDirection(_cursor.getInt(_cursorIndexOfTailDirection));
                final boolean _tmpHasPaperBg;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfHasPaperBg);
                _tmpHasPaperBg = _tmp_3 != 0;
                _item.setHasPaperBg(_tmpHasPaperBg);
                _item.setPaperBg(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfPaperBg)));
                _item.setIsLengthFixed(_cursor.getInt(_cursorIndexOfIsLengthFixed));
                _item.setTempVersion(_cursor.getInt(_cursorIndexOfTempVersion));
                _item.setIsVip(_cursor.getInt(_cursorIndexOfIsVip));
                _item.setHistoryType(_cursor.getInt(_cursorIndexOfHistoryType));
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                _item.setDeviceModel(_tmpDeviceModel);
                final String _tmpImg;
                _tmpImg = _cursor.getString(_cursorIndexOfDeviceImg);
                _item.setDeviceImg(_tmpImg);
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                _item.setMacAddress(_tmpMacAddress);
                _item.setPrintTime(_cursor.getLong(_cursorIndexOfPrintTime));
                _item.settings = PrintSettingsConverter.fromString(_cursor.getString(_cursorIndexOfSettings));
                _item.setHistoricalPaths(ListTypeConverters.fromString(_cursor.getString(_cursorIndexOfHistoricalPaths)));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the templates whose supportDevices contains deviceName as a substring, using the same
     * LIKE rules as the device filters; a null deviceName gives 0 and an empty one counts every
     * row with non-NULL supportDevices.
     */
    @Override
    public int getCountByDeviceName(String deviceName) {
        // Only the device test applies; no paper code, size or search text narrows the count.
        final String _sql = "SELECT COUNT(*) FROM `temp` Where supportDevices LIKE '%' || ? || '%'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deviceName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceName);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // COUNT(*) returns exactly one row, so the result is that count, 0 when nothing
            // matched; the else branch maps a missing row to 0 as well.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the total number of rows in temp, regardless of device or any other column.
     */
    @Override
    public int getCount() {
        // SQLite accepts a single-quoted name where a table name is expected, so 'temp' here
        // refers to the same table as `temp` in the other queries.
        final String _sql = "SELECT COUNT(*) FROM 'temp'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns each distinct width and height pair among templates whose supportDevices contains
     * devices, in no defined order; a null devices returns an empty list.
     */
    @Override
    public List<TemplateSize> getTemplateSize(String devices) {
        // DISTINCT compares the pair, not each column: rows of 40×30 and 40×60 give two entries,
        // while two rows of 40×30 give one.
        final String _sql = "SELECT distinct width,height FROM `temp` Where supportDevices LIKE '%' || ? || '%' ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (devices == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, devices);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            // Only width and height are selected, so TemplateSize receives just those two values
            // and no other Template column is read.
            final List<TemplateSize> _result = new ArrayList<TemplateSize>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TemplateSize _item;
                _item = new TemplateSize();
                // The sizes come back as floats from the double-bound columns, so they compare
                // equal to the width and height arguments accepted by the size filter.
                _item.setWidth(_cursor.getFloat(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getFloat(_cursorIndexOfHeight));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
