/*
 * Stores and reads rows of the DocumentHistory table through the one RoomDatabase handed to the
 * constructor, which every method shares. The constructor prepares an insert adapter, an update
 * adapter and five reusable delete statements. Each delete method acquires its shared statement,
 * runs it inside a transaction that is marked successful only after the statement returns, then
 * ends the transaction and releases the statement in a finally block. Read methods build a one-off
 * RoomSQLiteQuery, copy each cursor row into a new DocumentHistory, then close the cursor and
 * release the query; list reads order rows newest first by createTimestamp.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talranex.data.DocumentHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Database operations for DocumentPrint
 */
@SuppressWarnings("unchecked")
public final class DocumentPrintHistoryDao_Impl implements DocumentHistoryDao {
    /**
     * Database that every statement and transaction in this class runs on; the write methods begin
     * and end transactions on it directly rather than through a helper.
     */
    public final RoomDatabase db;

    /**
     * Writes one DocumentHistory with INSERT OR ABORT; a constraint violation aborts the statement
     * and the call throws.
     */
    public final EntityInsertionAdapter insertAdapter;

    /**
     * Rewrites every column of the row whose id matches the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Shared DELETE keyed on the code column, reused across calls to deleteTemplateByName.
     */
    public final SharedSQLiteStatement deleteByCodeStatement;

    public final SharedSQLiteStatement deleteByIdStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Keeps the newest N rows by createTimestamp and removes all others.
     */
    public final SharedSQLiteStatement deleteAfterLatestNStatement;

    /**
     * Removes the N rows with the smallest createTimestamp.
     */
    public final SharedSQLiteStatement deleteOldestStatement;

    public DocumentPrintHistoryDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter<DocumentHistory>(__db) {
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of an id of 0, so an entity whose id is still 0
                // is inserted without an explicit id value, while any nonzero id is written as
                // given.
                return "INSERT OR ABORT INTO `DocumentHistory`(`id`,`fileId`,`originalName`,`fileType`,`fileSuffix`,`code`,`fileSize`,`createTimestamp`,`url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Positions 1 to 9 follow the column list in createQuery; null strings go through
            // bindNull because Android's bindString rejects a null argument.
            public void bind(SupportSQLiteStatement stmt, DocumentHistory value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getFileId());
                if (value.getOriginalName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOriginalName());
                }
                stmt.bindLong(4, value.getFileType());
                if (value.getFileSuffix() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFileSuffix());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCode());
                }
                stmt.bindLong(7, value.getFileSize());
                stmt.bindLong(8, value.getCreateTimestamp());
                if (value.getUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUrl());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DocumentHistory>(__db) {
            public String createQuery() {
                // The WHERE clause uses the entity's id, and the SET clause writes that same id
                // back, so an update can change every other column but cannot move a row to a
                // different id.
                return "UPDATE OR ABORT `DocumentHistory` SET `id` = ?,`fileId` = ?,`originalName` = ?,`fileType` = ?,`fileSuffix` = ?,`code` = ?,`fileSize` = ?,`createTimestamp` = ?,`url` = ? WHERE `id` = ?";
            }

            // Parameters 1 to 9 are bound in the same order and with the same null handling as the
            // insert adapter.
            public void bind(SupportSQLiteStatement stmt, DocumentHistory value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getFileId());
                if (value.getOriginalName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOriginalName());
                }
                stmt.bindLong(4, value.getFileType());
                if (value.getFileSuffix() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFileSuffix());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCode());
                }
                stmt.bindLong(7, value.getFileSize());
                stmt.bindLong(8, value.getCreateTimestamp());
                if (value.getUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUrl());
                }
                // Tenth parameter feeds WHERE id = ?; if no row has this id, nothing changes and
                // handle reports 0 rows.
                stmt.bindLong(10, value.getId());
            }
        };
        this.deleteByCodeStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM `DocumentHistory` WHERE code = ?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM `DocumentHistory` WHERE id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM `DocumentHistory`";
            }
        };
        this.deleteAfterLatestNStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Example: with limit 3 and rows stamped 10, 20, 30, 40, 50, the subquery keeps
                // the ids of 50, 40 and 30, so rows 10 and 20 are deleted. A limit of 0 keeps no
                // ids and deletes every row, and in SQLite a negative LIMIT means no limit, so
                // nothing is deleted. Rows that tie on createTimestamp at the cutoff have no fixed
                // order.
                return "DELETE FROM DocumentHistory WHERE id NOT IN (SELECT id FROM DocumentHistory ORDER BY createTimestamp DESC LIMIT ?)";
            }
        };
        this.deleteOldestStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Example: with limit 2 and rows stamped 10, 20, 30, rows 10 and 20 are deleted; a
                // limit at or above the row count empties the table.
                return "DELETE FROM DocumentHistory WHERE id IN (SELECT id FROM DocumentHistory ORDER BY createTimestamp ASC LIMIT ?)";
            }
        };
    }

    /**
     * Deletes rows whose code column equals the argument and returns how many went. A null code is
     * bound as NULL, and code = NULL is never true in SQL, so it deletes nothing and returns 0.
     */
    public int deleteTemplateByName(String code) {
        // The statement is acquired before the transaction opens and released after it ends, so
        // one compiled DELETE is reused across calls.
        SupportSQLiteStatement _stmt = deleteByCodeStatement.acquire();
        db.beginTransaction();
        try {
            int _total = 0;
            if (code == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, code);
            }
            _total = _stmt.executeUpdateDelete();
            // Reached only when executeUpdateDelete did not throw; otherwise endTransaction in the
            // finally block rolls the delete back.
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
            deleteByCodeStatement.release(_stmt);
        }
    }

    /**
     * Deletes the row or rows with this id and returns the count: 0 when none match.
     */
    public int deleteTemplateById(int id) {
        SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        db.beginTransaction();
        try {
            int _total = 0;
            _stmt.bindLong(1, id);
            _total = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

    /**
     * Empties the whole table in one transaction; the deleted count is discarded.
     */
    public void deleteTemplates() {
        SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Runs deleteAfterLatestNStatement, keeping only the newest limit rows; see that statement for
     * the 0 and negative cases.
     */
    public void deleteAfterLatestN(int limit) {
        SupportSQLiteStatement _stmt = deleteAfterLatestNStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.bindLong(1, limit);

            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAfterLatestNStatement.release(_stmt);
        }
    }

    /**
     * Runs deleteOldestStatement, dropping the limit oldest rows by createTimestamp.
     */
    public void deleteOldest(int limit) {
        SupportSQLiteStatement _stmt = deleteOldestStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.bindLong(1, limit);

            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteOldestStatement.release(_stmt);
        }
    }
    
    /**
     * Returns the number of rows whose originalName equals fileName, not a boolean; callers treat
     * any value above 0 as a match. A null name binds NULL, which matches nothing, so the result
     * is 0.
     */
    @Override
    public int isFileNameExists(String fileName) {
        String _sql = "SELECT COUNT(*) FROM DocumentHistory WHERE originalName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (fileName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, fileName);
        }
        // Runs outside any transaction, on the calling thread.
        final Cursor _cursor = db.query(_statement);
        try {
            if (_cursor.moveToFirst()) {
                final int _tmp = _cursor.getInt(0);
                return _tmp;
            }
            else {
                return 0;
            }
        } finally {
            // The cursor is closed before the query is released back to Room.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the SQLite row id of the inserted row; if the insert aborts, the exception skips
     * setTransactionSuccessful and the transaction is rolled back.
     */
    public long insertTemplate(DocumentHistory template) {
        db.beginTransaction();
        try {
            long _retVal = insertAdapter.insertAndReturnId(template);
            db.setTransactionSuccessful();
            return _retVal;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the number of rows whose id matched the entity's id; 0 means no row was changed.
     */
    public int updateTemplate(DocumentHistory template) {
        db.beginTransaction();
        try {
            int _total = 0;
            _total +=updateAdapter.handle(template);
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the first row whose code equals the argument, or null when none matches. A null code
     * always yields null. With no ORDER BY, the row returned when several share a code is not
     * fixed.
     */
    public DocumentHistory getTemplateByName(String code) {
        String _sql = "SELECT * FROM `DocumentHistory` WHERE code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (code == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, code);
        }
        final Cursor _cursor = db.query(_statement);
        try {
            DocumentHistory _item;
            // Column positions are looked up by name once, so the column order of SELECT * does
            // not matter; getColumnIndexOrThrow throws if the table lacks a column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
            final int _cursorIndexOfOriginalName = _cursor.getColumnIndexOrThrow("originalName");
            final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
            final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("fileSuffix");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("createTimestamp");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            if (_cursor.moveToFirst()) {
                _item = new DocumentHistory();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setFileId(_cursor.getLong(_cursorIndexOfFileId));
                // getString returns null for a NULL column, mirroring the bindNull calls used on
                // insert.
                _item.setOriginalName(_cursor.getString(_cursorIndexOfOriginalName));
                _item.setFileType(_cursor.getInt(_cursorIndexOfFileType));
                _item.setFileSuffix(_cursor.getString(_cursorIndexOfFileSuffix));
                _item.setCode(_cursor.getString(_cursorIndexOfCode));
                _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
                _item.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            } else {
                _item = null;
            }
            return _item;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to count rows, newest first. A count of 0 gives an empty list, and a negative
     * count gives all rows because SQLite treats a negative LIMIT as unbounded.
     */
    public List<DocumentHistory> findLatestNDocumentHistory(int count) {
        String _sql = "SELECT * FROM DocumentHistory ORDER BY createTimestamp DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, count);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
            final int _cursorIndexOfOriginalName = _cursor.getColumnIndexOrThrow("originalName");
            final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
            final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("fileSuffix");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("createTimestamp");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            // The list is presized to the cursor's row count, and moveToNext starts before the
            // first row, so each row is read exactly once.
            final List<DocumentHistory> _result = new ArrayList<DocumentHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentHistory _item;
                _item = new DocumentHistory();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setFileId(_cursor.getLong(_cursorIndexOfFileId));
                _item.setOriginalName(_cursor.getString(_cursorIndexOfOriginalName));
                _item.setFileType(_cursor.getInt(_cursorIndexOfFileType));
                _item.setFileSuffix(_cursor.getString(_cursorIndexOfFileSuffix));
                _item.setCode(_cursor.getString(_cursorIndexOfCode));
                _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
                _item.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same mapping as findLatestNDocumentHistory, with the limit fixed at 50 in the SQL, so no
     * parameter is bound.
     */
    public List<DocumentHistory> findLatest50DocumentHistory() {
        String _sql = "SELECT * FROM DocumentHistory ORDER BY createTimestamp DESC LIMIT 50";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
            final int _cursorIndexOfOriginalName = _cursor.getColumnIndexOrThrow("originalName");
            final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
            final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("fileSuffix");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("createTimestamp");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final List<DocumentHistory> _result = new ArrayList<DocumentHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentHistory _item;
                _item = new DocumentHistory();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setFileId(_cursor.getLong(_cursorIndexOfFileId));
                _item.setOriginalName(_cursor.getString(_cursorIndexOfOriginalName));
                _item.setFileType(_cursor.getInt(_cursorIndexOfFileType));
                _item.setFileSuffix(_cursor.getString(_cursorIndexOfFileSuffix));
                _item.setCode(_cursor.getString(_cursorIndexOfCode));
                _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
                _item.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row newest first; an empty table gives an empty list, never null.
     */
    @Override
    public java.util.List<DocumentHistory> findAllDocumentHistory() {
        String _sql = "SELECT * FROM DocumentHistory ORDER BY createTimestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
            final int _cursorIndexOfOriginalName = _cursor.getColumnIndexOrThrow("originalName");
            final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
            final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("fileSuffix");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("createTimestamp");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final List<DocumentHistory> _result = new ArrayList<DocumentHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentHistory _item;
                _item = new DocumentHistory();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setFileId(_cursor.getLong(_cursorIndexOfFileId));
                _item.setOriginalName(_cursor.getString(_cursorIndexOfOriginalName));
                _item.setFileType(_cursor.getInt(_cursorIndexOfFileType));
                _item.setFileSuffix(_cursor.getString(_cursorIndexOfFileSuffix));
                _item.setCode(_cursor.getString(_cursorIndexOfCode));
                _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
                _item.setCreateTimestamp(_cursor.getLong(_cursorIndexOfCreateTimestamp));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
