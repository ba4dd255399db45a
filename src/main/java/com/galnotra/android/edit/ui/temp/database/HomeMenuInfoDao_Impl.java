/*
 * Reads and writes two tables through Room: home_menu_list holds per-device menu rows, and
 * home_menu_language holds one row of localized names and an icon URL per menu id. The constructor
 * builds insert adapters and reusable write statements once, and every write method below reuses
 * them. Each write runs inside begin/setTransactionSuccessful/end, so a failure before the success
 * mark rolls that write back. Reads acquire a pooled RoomSQLiteQuery, bind arguments, and map
 * cursor columns by name into entities. They then close the cursor and release the query in a
 * finally block, on both the normal and the exception path.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuInfoEntity;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuLanguageEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeMenuInfoDao_Impl implements HomeMenuDao {
  // Shared by every method: writes use its transaction calls and reads go through its query
  // method, so all work here runs on this one database.
  public final RoomDatabase __db;

  // INSERT OR REPLACE makes this adapter an upsert: a new row that conflicts on a unique or
  // primary key deletes the old row before it is inserted.
  public final EntityInsertionAdapter<HomeMenuLanguageEntity> __insertionAdapterOfHomeMenuLanguageEntity;

  public final EntityInsertionAdapter<HomeMenuInfoEntity> __insertionAdapterOfHomeMenuInfoEntity;

  // Each SharedSQLiteStatement hands out one compiled statement per acquire and takes it back on
  // release, so callers must pair the two.
  public final SharedSQLiteStatement __preparedStmtOfUpdateNewStatus;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceName;

  public final SharedSQLiteStatement __preparedStmtOfClearMenuNames;

  public HomeMenuInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeMenuLanguageEntity = new EntityInsertionAdapter<HomeMenuLanguageEntity>(__db) {
      @Override
      public String createQuery() {
        // There are 31 placeholders in column order, so each bind index in bind() must match the
        // position of its column here; adding a language means changing both lists and the read
        // mapping in getMenuTypeNameByMenuId.
        return "INSERT OR REPLACE INTO `home_menu_language`(`menu_id`,`en`,`zh_CN`,`zh_TW`,`ja`,`fr`,`it`,`de`,`pl`,`es`,`ru`,`th`,`ko`,`pt`,`cs`,`ar`,`sv`,`sk`,`el`,`sl`,`vi`,`tr`,`hu`,`iw`,`nl`,`my`,`da`,`nb`,`fi`,`hr`,`menu_icon_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeMenuLanguageEntity value) {
        // Every nullable text field is bound as SQL NULL when missing rather than as an empty
        // string, so a missing translation reads back as null.
        stmt.bindLong(1, value.getMenuId());
        if (value.getNameEn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameEn());
        }
        if (value.getNameZhCN() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameZhCN());
        }
        if (value.getNameZhTW() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNameZhTW());
        }
        if (value.getNameJa() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameJa());
        }
        if (value.getNameFr() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNameFr());
        }
        if (value.getNameIt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNameIt());
        }
        if (value.getNameDe() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNameDe());
        }
        if (value.getNamePl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNamePl());
        }
        if (value.getNameEs() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNameEs());
        }
        if (value.getNameRu() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNameRu());
        }
        if (value.getNameTh() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNameTh());
        }
        if (value.getNameKo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNameKo());
        }
        if (value.getNamePt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNamePt());
        }
        if (value.getNameCs() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNameCs());
        }
        if (value.getNameAr() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNameAr());
        }
        if (value.getNameSv() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getNameSv());
        }
        if (value.getNameSk() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNameSk());
        }
        if (value.getNameEl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getNameEl());
        }
        if (value.getNameSl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getNameSl());
        }
        if (value.getNameVi() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getNameVi());
        }
        if (value.getNameTr() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNameTr());
        }
        if (value.getNameHu() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNameHu());
        }
        if (value.getNameIw() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getNameIw());
        }
        if (value.getNameNl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getNameNl());
        }
        if (value.getNameMy() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getNameMy());
        }
        if (value.getNameDa() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getNameDa());
        }
        if (value.getNameNb() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getNameNb());
        }
        if (value.getNameFi() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getNameFi());
        }
        if (value.getNameHr() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getNameHr());
        }
        // The icon URL is the last column, index 31, after the 29 language columns that follow
        // menu_id.
        if (value.getIconUrl() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getIconUrl());
        }
      }
    };
    this.__insertionAdapterOfHomeMenuInfoEntity = new EntityInsertionAdapter<HomeMenuInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set is not
        // stored under key 0. For example, id 0 is written as NULL, while id 7 is written as 7 and
        // replaces any row already holding id 7.
        return "INSERT OR REPLACE INTO `home_menu_list`(`id`,`menu_id`,`sort`,`menu_name`,`menu_Type`,`menu_icon_url`,`is_new`,`device`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeMenuInfoEntity value) {
        // The raw id is bound here even when it is 0; the nullif in the SQL does the conversion,
        // so this binding must stay at index 1.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.menuId);
        stmt.bindLong(3, value.sort);
        if (value.menuName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.menuName);
        }
        stmt.bindLong(5, value.menuType);
        if (value.iconUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.iconUrl);
        }
        // SQLite has no boolean type, so isNew is stored as 1 or 0; getMenuListByDeviceName maps
        // it back with != 0.
        final int _tmp = value.isNew ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.device == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.device);
        }
      }
    };
    this.__preparedStmtOfUpdateNewStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is is_new first, then menu_id, then device, and updateMenuItemNewStatus binds
        // indexes 1, 2 and 3 in that order.
        final String _query = "UPDATE home_menu_list SET is_new = ? WHERE menu_id = ? AND device = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDeviceName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This deletes only rows whose device equals the bound value, leaving other devices' menus
        // untouched.
        final String _query = "DELETE FROM home_menu_list WHERE device = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMenuNames = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every language row is deleted regardless of menu id.
        final String _query = "DELETE FROM home_menu_language";
        return _query;
      }
    };
  }

  @Override
  public void insertLanguageWithMenuType(HomeMenuLanguageEntity menuLanguage) {
    // A single-row insert still gets its own transaction, so it joins a transaction the caller may
    // already have open on __db.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeMenuLanguageEntity.insert(menuLanguage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMenuList(List<HomeMenuInfoEntity> menuList) {
    __db.beginTransaction();
    try {
      // The whole list is inserted inside one transaction: if any row throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every row in the list.
      // An empty list commits nothing.
      __insertionAdapterOfHomeMenuInfoEntity.insert(menuList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMenuItem(HomeMenuInfoEntity menuItem) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeMenuInfoEntity.insert(menuItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMenuItemNewStatus(int menuId, String device, boolean isNew) {
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it returns to the shared slot even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNewStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp = isNew ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, menuId);
      _argIndex = 3;
      // A null device binds SQL NULL, and `device = NULL` is never true in SQL, so a null device
      // updates no rows instead of matching rows with no device.
      if (device == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, device);
      }
      // This silently affects zero rows when no row matches menuId and device; the affected count
      // is not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNewStatus.release(_stmt);
    }
  }

  @Override
  public void clearMenuListByDeviceName(String devicesName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDeviceName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // As in the update, a null name binds NULL and `device = NULL` matches nothing, so null
      // deletes no rows rather than rows with a null device.
      if (devicesName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, devicesName);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDeviceName.release(_stmt);
    }
  }

  @Override
  public void clearAllMenuNames() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMenuNames.acquire();
    __db.beginTransaction();
    try {
      // No arguments are bound because the statement has no placeholders.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMenuNames.release(_stmt);
    }
  }

  @Override
  public List<HomeMenuInfoEntity> getMenuListByDeviceName(String devicesName) {
    // Ordering by sort ascending gives the list its display order; rows with equal sort values
    // come back in an order SQLite does not fix.
    final String _sql = "SELECT * FROM home_menu_list WHERE device = ? ORDER BY sort ASC";
    // The second argument, 1, is the number of placeholders, so exactly index 1 must be bound
    // before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (devicesName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devicesName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, so SELECT * works whatever
      // order the table's columns have. A missing column throws instead of reading the wrong
      // field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMenuId = _cursor.getColumnIndexOrThrow("menu_id");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfMenuName = _cursor.getColumnIndexOrThrow("menu_name");
      final int _cursorIndexOfMenuType = _cursor.getColumnIndexOrThrow("menu_Type");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("menu_icon_url");
      final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("is_new");
      final int _cursorIndexOfDevice = _cursor.getColumnIndexOrThrow("device");
      // The list is sized to the cursor's row count to avoid regrowth; with no matching rows it
      // stays empty and the method returns an empty list, never null.
      final List<HomeMenuInfoEntity> _result = new ArrayList<HomeMenuInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HomeMenuInfoEntity _item;
        _item = new HomeMenuInfoEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.menuId = _cursor.getInt(_cursorIndexOfMenuId);
        _item.sort = _cursor.getInt(_cursorIndexOfSort);
        // getString returns null for a NULL column, so menuName, iconUrl and device may be null on
        // the returned entities.
        _item.menuName = _cursor.getString(_cursorIndexOfMenuName);
        _item.menuType = _cursor.getInt(_cursorIndexOfMenuType);
        _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNew);
        // Any nonzero stored value counts as true, matching the 1/0 written by the insert adapter.
        _item.isNew = _tmp != 0;
        _item.device = _cursor.getString(_cursorIndexOfDevice);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HomeMenuLanguageEntity getMenuTypeNameByMenuId(int menuId) {
    final String _sql = "SELECT * FROM home_menu_language WHERE menu_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // menuId is bound as a long at the only placeholder.
    _statement.bindLong(_argIndex, menuId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMenuId = _cursor.getColumnIndexOrThrow("menu_id");
      final int _cursorIndexOfNameEn = _cursor.getColumnIndexOrThrow("en");
      final int _cursorIndexOfNameZhCN = _cursor.getColumnIndexOrThrow("zh_CN");
      final int _cursorIndexOfNameZhTW = _cursor.getColumnIndexOrThrow("zh_TW");
      final int _cursorIndexOfNameJa = _cursor.getColumnIndexOrThrow("ja");
      final int _cursorIndexOfNameFr = _cursor.getColumnIndexOrThrow("fr");
      final int _cursorIndexOfNameIt = _cursor.getColumnIndexOrThrow("it");
      final int _cursorIndexOfNameDe = _cursor.getColumnIndexOrThrow("de");
      final int _cursorIndexOfNamePl = _cursor.getColumnIndexOrThrow("pl");
      final int _cursorIndexOfNameEs = _cursor.getColumnIndexOrThrow("es");
      final int _cursorIndexOfNameRu = _cursor.getColumnIndexOrThrow("ru");
      final int _cursorIndexOfNameTh = _cursor.getColumnIndexOrThrow("th");
      final int _cursorIndexOfNameKo = _cursor.getColumnIndexOrThrow("ko");
      final int _cursorIndexOfNamePt = _cursor.getColumnIndexOrThrow("pt");
      final int _cursorIndexOfNameCs = _cursor.getColumnIndexOrThrow("cs");
      final int _cursorIndexOfNameAr = _cursor.getColumnIndexOrThrow("ar");
      final int _cursorIndexOfNameSv = _cursor.getColumnIndexOrThrow("sv");
      final int _cursorIndexOfNameSk = _cursor.getColumnIndexOrThrow("sk");
      final int _cursorIndexOfNameEl = _cursor.getColumnIndexOrThrow("el");
      final int _cursorIndexOfNameSl = _cursor.getColumnIndexOrThrow("sl");
      final int _cursorIndexOfNameVi = _cursor.getColumnIndexOrThrow("vi");
      final int _cursorIndexOfNameTr = _cursor.getColumnIndexOrThrow("tr");
      final int _cursorIndexOfNameHu = _cursor.getColumnIndexOrThrow("hu");
      final int _cursorIndexOfNameIw = _cursor.getColumnIndexOrThrow("iw");
      final int _cursorIndexOfNameNl = _cursor.getColumnIndexOrThrow("nl");
      final int _cursorIndexOfNameMy = _cursor.getColumnIndexOrThrow("my");
      final int _cursorIndexOfNameDa = _cursor.getColumnIndexOrThrow("da");
      final int _cursorIndexOfNameNb = _cursor.getColumnIndexOrThrow("nb");
      final int _cursorIndexOfNameFi = _cursor.getColumnIndexOrThrow("fi");
      final int _cursorIndexOfNameHr = _cursor.getColumnIndexOrThrow("hr");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("menu_icon_url");
      final HomeMenuLanguageEntity _result;
      // Only the first matching row is mapped; further rows with the same menu_id, if any, are
      // ignored.
      if (_cursor.moveToFirst()) {
        _result = new HomeMenuLanguageEntity();
        _result.setMenuId(_cursor.getInt(_cursorIndexOfMenuId));
        _result.setNameEn(_cursor.getString(_cursorIndexOfNameEn));
        _result.setNameZhCN(_cursor.getString(_cursorIndexOfNameZhCN));
        _result.setNameZhTW(_cursor.getString(_cursorIndexOfNameZhTW));
        _result.setNameJa(_cursor.getString(_cursorIndexOfNameJa));
        _result.setNameFr(_cursor.getString(_cursorIndexOfNameFr));
        _result.setNameIt(_cursor.getString(_cursorIndexOfNameIt));
        _result.setNameDe(_cursor.getString(_cursorIndexOfNameDe));
        _result.setNamePl(_cursor.getString(_cursorIndexOfNamePl));
        _result.setNameEs(_cursor.getString(_cursorIndexOfNameEs));
        _result.setNameRu(_cursor.getString(_cursorIndexOfNameRu));
        _result.setNameTh(_cursor.getString(_cursorIndexOfNameTh));
        _result.setNameKo(_cursor.getString(_cursorIndexOfNameKo));
        _result.setNamePt(_cursor.getString(_cursorIndexOfNamePt));
        _result.setNameCs(_cursor.getString(_cursorIndexOfNameCs));
        _result.setNameAr(_cursor.getString(_cursorIndexOfNameAr));
        _result.setNameSv(_cursor.getString(_cursorIndexOfNameSv));
        _result.setNameSk(_cursor.getString(_cursorIndexOfNameSk));
        _result.setNameEl(_cursor.getString(_cursorIndexOfNameEl));
        _result.setNameSl(_cursor.getString(_cursorIndexOfNameSl));
        _result.setNameVi(_cursor.getString(_cursorIndexOfNameVi));
        _result.setNameTr(_cursor.getString(_cursorIndexOfNameTr));
        _result.setNameHu(_cursor.getString(_cursorIndexOfNameHu));
        _result.setNameIw(_cursor.getString(_cursorIndexOfNameIw));
        _result.setNameNl(_cursor.getString(_cursorIndexOfNameNl));
        _result.setNameMy(_cursor.getString(_cursorIndexOfNameMy));
        _result.setNameDa(_cursor.getString(_cursorIndexOfNameDa));
        _result.setNameNb(_cursor.getString(_cursorIndexOfNameNb));
        _result.setNameFi(_cursor.getString(_cursorIndexOfNameFi));
        _result.setNameHr(_cursor.getString(_cursorIndexOfNameHr));
        _result.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
      } else {
        // No row for this menu id yields null, so callers must check before reading names;
        // countLanguageByMenuId offers a cheaper existence test.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countLanguage() {
    final String _sql = "SELECT COUNT(*) FROM home_menu_language";
    // Zero placeholders, so nothing is bound before the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always returns exactly one row, so the else branch returning 0 is only a fallback
      // for a cursor with no rows.
      if (_cursor.moveToFirst()) {
        // Column 0 is read by position because COUNT(*) has no stable column name to look up.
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

  @Override
  public int countMenuListByDeviceName(String devicesName) {
    // A null name counts 0 rows, since `device = NULL` never matches, even if rows with a NULL
    // device exist.
    final String _sql = "SELECT COUNT(*) FROM home_menu_list WHERE device = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (devicesName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devicesName);
    }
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

  @Override
  public int countLanguageByMenuId(int menuId) {
    final String _sql = "SELECT COUNT(*) FROM home_menu_language WHERE menu_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The count tells whether a language row exists for menuId without mapping all 31 columns as
    // getMenuTypeNameByMenuId does.
    _statement.bindLong(_argIndex, menuId);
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

  @Override
  public int countMenuList() {
    // Counts menu rows across all devices, unlike countMenuListByDeviceName, which filters by one
    // device.
    final String _sql = "SELECT COUNT(*) FROM home_menu_list";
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
}
