/*
 * Implements FontDao against a RoomDatabase by pairing each method with a prepared SQL statement
 * on the FontList table. The constructor builds one adapter per write: three INSERT variants that
 * differ only in their conflict clause, a DELETE and an UPDATE keyed on localId, and a reusable
 * DELETE-all statement. Each write method runs inside a transaction that commits only when
 * setTransactionSuccessful is reached before endTransaction. Each read method acquires a pooled
 * query, maps every cursor row column by column into a new FontListItem, then closes the cursor
 * and releases the query in a finally block.
 */
package com.galnotra.android.edit.ui.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talranex.data.FontListItem;

import java.util.ArrayList;
import java.util.List;

public final class FontDao_Impl implements FontDao {
  /**
   * Every adapter, statement and query below runs through this database, and each method opens and
   * ends its transaction on it.
   */
  public final RoomDatabase __db;

  /**
   * Used by insert; its query is INSERT OR IGNORE.
   */
  public final EntityInsertionAdapter<FontListItem> __insertionAdapterOfFontListItem;

  /**
   * Used by insert2; its query is INSERT OR ABORT.
   */
  public final EntityInsertionAdapter<FontListItem> __insertionAdapterOfFontListItem_1;

  /**
   * Used by insertBatch; its query is INSERT OR REPLACE.
   */
  public final EntityInsertionAdapter<FontListItem> __insertionAdapterOfFontListItem_2;

  /**
   * Used by delete; matches rows by localId only.
   */
  public final EntityDeletionOrUpdateAdapter<FontListItem> __deletionAdapterOfFontListItem;

  /**
   * Used by update; matches rows by localId only.
   */
  public final EntityDeletionOrUpdateAdapter<FontListItem> __updateAdapterOfFontListItem;

  /**
   * Reusable DELETE-all statement; each use must acquire it and release it afterwards.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelAllSaveData;

  /**
   * Only builds the adapter objects; no statement is run here.
   */
  public FontDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFontListItem = new EntityInsertionAdapter<FontListItem>(__db) {
      @Override
      public String createQuery() {
        // The fourteen placeholders follow the column list in order, and bind must fill them in
        // that same order. nullif sends a localId of 0 as NULL and any other value unchanged, so 0
        // becomes NULL while 7 stays 7.
        return "INSERT OR IGNORE INTO `FontList`(`localId`,`id`,`name`,`attachment`,`attachmentUrl`,`code`,`image`,`copyright`,`createTimeStamp`,`hasProtocol`,`isVip`,`priority`,`protocolLink`,`protocolName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FontListItem value) {
        // Positions are 1-based; localId is bound as is, even when it is 0, because the nullif in
        // the query does the conversion.
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        // Android's bindString rejects null, so each nullable text field is checked and bound as
        // SQL NULL instead.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAttachment());
        }
        if (value.getAttachmentUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttachmentUrl());
        }
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCode());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getCopyright() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCopyright());
        }
        // Positions 9 to 12 go through bindLong with no null branch, so they are written as
        // numbers every time.
        stmt.bindLong(9, value.getCreateTimeStamp());
        stmt.bindLong(10, value.getHasProtocol());
        stmt.bindLong(11, value.getIsVip());
        stmt.bindLong(12, value.getPriority());
        if (value.getProtocolLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProtocolLink());
        }
        if (value.getProtocolName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProtocolName());
        }
      }
    };
    // Same columns and binding as the IGNORE adapter; only the conflict clause differs, so a
    // duplicate key throws instead of being skipped.
    this.__insertionAdapterOfFontListItem_1 = new EntityInsertionAdapter<FontListItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `FontList`(`localId`,`id`,`name`,`attachment`,`attachmentUrl`,`code`,`image`,`copyright`,`createTimeStamp`,`hasProtocol`,`isVip`,`priority`,`protocolLink`,`protocolName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FontListItem value) {
        // This binding must match the other two insert adapters position for position; a column
        // added to one query needs the same slot in all three.
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAttachment());
        }
        if (value.getAttachmentUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttachmentUrl());
        }
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCode());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getCopyright() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCopyright());
        }
        stmt.bindLong(9, value.getCreateTimeStamp());
        stmt.bindLong(10, value.getHasProtocol());
        stmt.bindLong(11, value.getIsVip());
        stmt.bindLong(12, value.getPriority());
        if (value.getProtocolLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProtocolLink());
        }
        if (value.getProtocolName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProtocolName());
        }
      }
    };
    // REPLACE variant: the row holding a conflicting key is deleted and this item written in its
    // place, so the call does not fail on duplicates.
    this.__insertionAdapterOfFontListItem_2 = new EntityInsertionAdapter<FontListItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FontList`(`localId`,`id`,`name`,`attachment`,`attachmentUrl`,`code`,`image`,`copyright`,`createTimeStamp`,`hasProtocol`,`isVip`,`priority`,`protocolLink`,`protocolName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FontListItem value) {
        // Same fourteen positions as the other insert adapters.
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAttachment());
        }
        if (value.getAttachmentUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttachmentUrl());
        }
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCode());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getCopyright() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCopyright());
        }
        stmt.bindLong(9, value.getCreateTimeStamp());
        stmt.bindLong(10, value.getHasProtocol());
        stmt.bindLong(11, value.getIsVip());
        stmt.bindLong(12, value.getPriority());
        if (value.getProtocolLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProtocolLink());
        }
        if (value.getProtocolName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProtocolName());
        }
      }
    };
    // Deletes by localId alone, so every other field of the passed item is ignored; an item whose
    // localId is not stored deletes nothing.
    this.__deletionAdapterOfFontListItem = new EntityDeletionOrUpdateAdapter<FontListItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FontList` WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FontListItem value) {
        // The only placeholder is the key in the WHERE clause.
        stmt.bindLong(1, value.getLocalId());
      }
    };
    // Rewrites every column of the row whose localId matches, including localId itself, so the key
    // is bound twice.
    this.__updateAdapterOfFontListItem = new EntityDeletionOrUpdateAdapter<FontListItem>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: fourteen in the SET list, then one for the WHERE clause.
        return "UPDATE OR ABORT `FontList` SET `localId` = ?,`id` = ?,`name` = ?,`attachment` = ?,`attachmentUrl` = ?,`code` = ?,`image` = ?,`copyright` = ?,`createTimeStamp` = ?,`hasProtocol` = ?,`isVip` = ?,`priority` = ?,`protocolLink` = ?,`protocolName` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FontListItem value) {
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAttachment());
        }
        if (value.getAttachmentUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttachmentUrl());
        }
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCode());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getCopyright() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCopyright());
        }
        stmt.bindLong(9, value.getCreateTimeStamp());
        stmt.bindLong(10, value.getHasProtocol());
        stmt.bindLong(11, value.getIsVip());
        stmt.bindLong(12, value.getPriority());
        if (value.getProtocolLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProtocolLink());
        }
        if (value.getProtocolName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProtocolName());
        }
        // Position 15 feeds the WHERE clause with the same getLocalId value as position 1, so the
        // row keeps its key; localId 5 both selects row 5 and writes 5 back.
        stmt.bindLong(15, value.getLocalId());
      }
    };
    // DELETE with no WHERE, so it empties the whole table; built once and reused through acquire
    // and release.
    this.__preparedStmtOfDelAllSaveData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FontList";
        return _query;
      }
    };
  }

  @Override
  public void insert(FontListItem data) {
    // If the adapter call throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // work back.
    __db.beginTransaction();
    try {
      // With IGNORE, a conflicting item leaves the stored row unchanged and the transaction still
      // commits.
      __insertionAdapterOfFontListItem.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert2(FontListItem data) {
    __db.beginTransaction();
    try {
      // With ABORT, a conflict throws out of this call; the finally block still ends the
      // transaction without committing.
      __insertionAdapterOfFontListItem_1.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertBatch(List<FontListItem> data) {
    __db.beginTransaction();
    try {
      // The whole list goes in within one transaction, so an exception on any item rolls back the
      // items written before it; an empty list commits nothing.
      __insertionAdapterOfFontListItem_2.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FontListItem data) {
    __db.beginTransaction();
    try {
      // handle returns the count of rows removed, which is dropped here, so deleting an absent row
      // is not an error.
      __deletionAdapterOfFontListItem.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(FontListItem data) {
    __db.beginTransaction();
    try {
      // The affected-row count is dropped too; updating an item whose localId is not stored
      // changes nothing and raises no error.
      __updateAdapterOfFontListItem.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delAllSaveData() {
    // The shared statement is taken before the transaction and handed back in finally after it
    // ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelAllSaveData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelAllSaveData.release(_stmt);
    }
  }

  @Override
  public List<FontListItem> doFindAll() {
    final String _sql = "SELECT * FROM FontList";
    // No arguments are bound; the pooled query must be released once the cursor is finished.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; a missing column throws
      // IllegalArgumentException, and the finally block still closes the cursor.
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("localId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAttachment = _cursor.getColumnIndexOrThrow("attachment");
      final int _cursorIndexOfAttachmentUrl = _cursor.getColumnIndexOrThrow("attachmentUrl");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfCopyright = _cursor.getColumnIndexOrThrow("copyright");
      final int _cursorIndexOfCreateTimeStamp = _cursor.getColumnIndexOrThrow("createTimeStamp");
      final int _cursorIndexOfHasProtocol = _cursor.getColumnIndexOrThrow("hasProtocol");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfProtocolLink = _cursor.getColumnIndexOrThrow("protocolLink");
      final int _cursorIndexOfProtocolName = _cursor.getColumnIndexOrThrow("protocolName");
      // getCount only sizes the list up front; an empty table gives an empty list, never null.
      final List<FontListItem> _result = new ArrayList<FontListItem>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, in the order
      // the database returns them.
      while(_cursor.moveToNext()) {
        final FontListItem _item;
        // A new item is built for every row, so no two list entries share an object.
        _item = new FontListItem();
        final int _tmpLocalId;
        _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
        _item.setLocalId(_tmpLocalId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAttachment;
        _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
        _item.setAttachment(_tmpAttachment);
        final String _tmpAttachmentUrl;
        _tmpAttachmentUrl = _cursor.getString(_cursorIndexOfAttachmentUrl);
        _item.setAttachmentUrl(_tmpAttachmentUrl);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpCopyright;
        _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
        _item.setCopyright(_tmpCopyright);
        final long _tmpCreateTimeStamp;
        _tmpCreateTimeStamp = _cursor.getLong(_cursorIndexOfCreateTimeStamp);
        _item.setCreateTimeStamp(_tmpCreateTimeStamp);
        final int _tmpHasProtocol;
        _tmpHasProtocol = _cursor.getInt(_cursorIndexOfHasProtocol);
        _item.setHasProtocol(_tmpHasProtocol);
        final int _tmpIsVip;
        _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
        _item.setIsVip(_tmpIsVip);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpProtocolLink;
        _tmpProtocolLink = _cursor.getString(_cursorIndexOfProtocolLink);
        _item.setProtocolLink(_tmpProtocolLink);
        final String _tmpProtocolName;
        _tmpProtocolName = _cursor.getString(_cursorIndexOfProtocolName);
        _item.setProtocolName(_tmpProtocolName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping finished or threw, so neither the cursor nor the pooled query is left
      // open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FontListItem getFontByName(String name) {
    final String _sql = "SELECT * FROM `FontList` WHERE name = ?";
    // One argument slot, filled at position 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name = NULL is never true in SQL, so the query matches no row
    // and the method returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Same column lookup as doFindAll; a missing column throws before any row is read.
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("localId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAttachment = _cursor.getColumnIndexOrThrow("attachment");
      final int _cursorIndexOfAttachmentUrl = _cursor.getColumnIndexOrThrow("attachmentUrl");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfCopyright = _cursor.getColumnIndexOrThrow("copyright");
      final int _cursorIndexOfCreateTimeStamp = _cursor.getColumnIndexOrThrow("createTimeStamp");
      final int _cursorIndexOfHasProtocol = _cursor.getColumnIndexOrThrow("hasProtocol");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfProtocolLink = _cursor.getColumnIndexOrThrow("protocolLink");
      final int _cursorIndexOfProtocolName = _cursor.getColumnIndexOrThrow("protocolName");
      final FontListItem _result;
      // Only the first row is read; if several rows share the name, the others are ignored, and
      // which one comes first depends on the order the database returns.
      if(_cursor.moveToFirst()) {
        _result = new FontListItem();
        final int _tmpLocalId;
        _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
        _result.setLocalId(_tmpLocalId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpAttachment;
        _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
        _result.setAttachment(_tmpAttachment);
        final String _tmpAttachmentUrl;
        _tmpAttachmentUrl = _cursor.getString(_cursorIndexOfAttachmentUrl);
        _result.setAttachmentUrl(_tmpAttachmentUrl);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpCopyright;
        _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
        _result.setCopyright(_tmpCopyright);
        final long _tmpCreateTimeStamp;
        _tmpCreateTimeStamp = _cursor.getLong(_cursorIndexOfCreateTimeStamp);
        _result.setCreateTimeStamp(_tmpCreateTimeStamp);
        final int _tmpHasProtocol;
        _tmpHasProtocol = _cursor.getInt(_cursorIndexOfHasProtocol);
        _result.setHasProtocol(_tmpHasProtocol);
        final int _tmpIsVip;
        _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
        _result.setIsVip(_tmpIsVip);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _result.setPriority(_tmpPriority);
        final String _tmpProtocolLink;
        _tmpProtocolLink = _cursor.getString(_cursorIndexOfProtocolLink);
        _result.setProtocolLink(_tmpProtocolLink);
        final String _tmpProtocolName;
        _tmpProtocolName = _cursor.getString(_cursorIndexOfProtocolName);
        _result.setProtocolName(_tmpProtocolName);
      } else {
        // No matching row gives null rather than an empty item, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query are released on both the found and the not-found path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FontListItem> getFontListItems() {
    // Same query text and mapping as doFindAll, so both methods return the same rows mapped the
    // same way.
    final String _sql = "SELECT * FROM `FontList`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("localId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAttachment = _cursor.getColumnIndexOrThrow("attachment");
      final int _cursorIndexOfAttachmentUrl = _cursor.getColumnIndexOrThrow("attachmentUrl");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfCopyright = _cursor.getColumnIndexOrThrow("copyright");
      final int _cursorIndexOfCreateTimeStamp = _cursor.getColumnIndexOrThrow("createTimeStamp");
      final int _cursorIndexOfHasProtocol = _cursor.getColumnIndexOrThrow("hasProtocol");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfProtocolLink = _cursor.getColumnIndexOrThrow("protocolLink");
      final int _cursorIndexOfProtocolName = _cursor.getColumnIndexOrThrow("protocolName");
      // Presized from the row count; an empty table returns an empty list.
      final List<FontListItem> _result = new ArrayList<FontListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FontListItem _item;
        _item = new FontListItem();
        final int _tmpLocalId;
        _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
        _item.setLocalId(_tmpLocalId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAttachment;
        _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
        _item.setAttachment(_tmpAttachment);
        final String _tmpAttachmentUrl;
        _tmpAttachmentUrl = _cursor.getString(_cursorIndexOfAttachmentUrl);
        _item.setAttachmentUrl(_tmpAttachmentUrl);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpCopyright;
        _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
        _item.setCopyright(_tmpCopyright);
        final long _tmpCreateTimeStamp;
        _tmpCreateTimeStamp = _cursor.getLong(_cursorIndexOfCreateTimeStamp);
        _item.setCreateTimeStamp(_tmpCreateTimeStamp);
        final int _tmpHasProtocol;
        _tmpHasProtocol = _cursor.getInt(_cursorIndexOfHasProtocol);
        _item.setHasProtocol(_tmpHasProtocol);
        final int _tmpIsVip;
        _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
        _item.setIsVip(_tmpIsVip);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpProtocolLink;
        _tmpProtocolLink = _cursor.getString(_cursorIndexOfProtocolLink);
        _item.setProtocolLink(_tmpProtocolLink);
        final String _tmpProtocolName;
        _tmpProtocolName = _cursor.getString(_cursorIndexOfProtocolName);
        _item.setProtocolName(_tmpProtocolName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing here keeps the cursor from leaking when a column lookup or a setter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
