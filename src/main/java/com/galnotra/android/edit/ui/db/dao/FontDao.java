/*
 * Declares the Room reads and writes on the FontList table, each taking or returning FontListItem
 * rows; FontDao_Impl carries them out.
 */
package com.galnotra.android.edit.ui.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.talranex.data.FontListItem;

import java.util.List;

@Dao
public interface FontDao {
    /**
     * IGNORE: an item whose key conflicts is skipped and raises no error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public void insert(FontListItem dataList);

    /**
     * Default strategy, abort: a key conflict throws.
     */
    @Insert
    public void insert2(FontListItem dataList);

    /**
     * REPLACE: a conflicting row is removed and the new item written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertBatch(List<FontListItem> dataList);

    @Delete
    public void delete(FontListItem dataList);

    @Update
    public void update(FontListItem dataList);


    @Query("DELETE FROM FontList")
    void delAllSaveData();

    @Query("SELECT * FROM FontList")
    public List<FontListItem> doFindAll();

    @Query("SELECT * FROM `FontList`")
    public List<FontListItem> getFontListItems();

    /**
     * Returns the first matching row, or null if none.
     */
    @Query("SELECT * FROM `FontList` WHERE name = :name")
    public FontListItem getFontByName(String name);
}
