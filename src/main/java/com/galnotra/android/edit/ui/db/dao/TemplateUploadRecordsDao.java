/*
 * Declares the Room operations on the tempUploadRecords table, looked up and deleted by an integer
 * template id, along with insert, update by id, clearing every row and a row count.
 */
package com.galnotra.android.edit.ui.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galnotra.android.edit.ui.db.bean.TemplateUploadRecords;

@Dao
public interface TemplateUploadRecordsDao {

    @Insert
    long insertRecords(TemplateUploadRecords template);

    @Update
    int updateRecords(TemplateUploadRecords template);

    @Query("DELETE FROM `tempUploadRecords` WHERE templateId = :templateId")
    int deleteRecordsByTemplateId(int templateId);

    @Query("DELETE FROM `tempUploadRecords`")
    void deleteAll();

    /**
     * Returns null when no row has the given template id.
     */
    @Query("SELECT * FROM `tempUploadRecords` WHERE templateId = :templateId")
    TemplateUploadRecords getRecordsByTemplateId(int templateId);

    @Query("SELECT COUNT(*) FROM tempUploadRecords")
    int getCount();
}
