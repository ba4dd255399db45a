package com.galnotra.android.edit.ui.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import com.galnotra.android.edit.ui.db.bean.TemplateUploadRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The daily upload limit the template sync services check, through TemplateUploadRecordsDB_Impl. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateUploadRecordsDBTest {

    @Test
    public void aTemplateStopsUploadingAfterItsDailyAttemptsUntilItsRecordIsDeleted() {
        TemplateUploadRecordsDB records = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                TemplateUploadRecordsDB.class).allowMainThreadQueries().build();
        assertTrue(records.isCanUploadRecords(7));
        for (int i = 0; i < 2; i++) {
            TemplateUploadRecords r = records.getRecordsByTemplateId(7);
            records.updateUploadRecords(r == null ? new TemplateUploadRecords(7) : r);
        }
        assertEquals(2, records.getRecordsByTemplateId(7).getTodayUploadCounts());
        assertTrue(records.isCanUploadRecords(7));
        records.updateUploadRecords(records.getRecordsByTemplateId(7));
        assertFalse(records.isCanUploadRecords(7));
        assertTrue(records.isCanUploadRecords(8));

        assertEquals(1, records.deleteRecordsByTemplateId(7));
        assertTrue(records.isCanUploadRecords(7));
        records.close();
    }
}
