package com.galnotra.android.edit.ui.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galnotra.android.edit.ui.db.bean.TemplateUploadRecords;
import com.galnotra.android.edit.ui.db.dao.TemplateUploadRecordsDao;

/**
 * Counts, per local template, the upload attempts of the current day, so the sync services stop
 * retrying a template once it reached TemplateUploadRecords.maxUploadsPerDay.
 */
@Database(entities = {TemplateUploadRecords.class}, version = 1, exportSchema = false)
public abstract class TemplateUploadRecordsDB extends RoomDatabase {
    public abstract TemplateUploadRecordsDao recordsDao();

    private static final Object lock = new Object();
    private static TemplateUploadRecordsDB db;

    public static TemplateUploadRecordsDB getInstance(Context context) {
        synchronized (lock) {
            if (db == null) {
                db = Room.databaseBuilder(context.getApplicationContext(), TemplateUploadRecordsDB.class, "templateUploadRecords.db")
                        .allowMainThreadQueries()
                        .build();
            }
            return db;
        }
    }

    public TemplateUploadRecords getRecordsByTemplateId(int templateId) {
        return recordsDao().getRecordsByTemplateId(templateId);
    }

    /**
     * A template without a record has never failed, so it may upload.
     */
    public boolean isCanUploadRecords(int templateId) {
        TemplateUploadRecords records = getRecordsByTemplateId(templateId);
        return records == null || records.isCanUploadRecords();
    }

    /**
     * Counts one more attempt for the record's day and stores it: a record not stored yet (id 0)
     * is inserted, a stored one updated.
     */
    public void updateUploadRecords(TemplateUploadRecords records) {
        records.updateUploadRecords();
        if (records.getId() == 0) {
            records.setId((int) recordsDao().insertRecords(records));
        } else {
            recordsDao().updateRecords(records);
        }
    }

    public int deleteRecordsByTemplateId(int templateId) {
        return recordsDao().deleteRecordsByTemplateId(templateId);
    }
}
