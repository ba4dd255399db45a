package com.galnotra.android.edit.ui.temp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;

import com.talranex.data.DocumentHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The document print history, through DocumentPrintHistoryDB_Impl on an in-memory database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentHistoryDaoTest {

    private DocumentPrintHistoryDB db;

    @Before
    public void setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DocumentPrintHistoryDB.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static DocumentHistory document(String code, long time) {
        DocumentHistory d = new DocumentHistory();
        d.setCode(code);
        d.setOriginalName(code + ".pdf");
        d.setCreateTimestamp(time);
        return d;
    }

    @Test
    public void aReprintedDocumentIsUpdatedAndTheOldestGoesPastTheLimit() {
        for (int i = 0; i < 3; i++) {
            db.insertOrUpdateTemplate(3, document("d" + i, i));
        }
        db.insertOrUpdateTemplate(3, document("d1", 10));
        List<DocumentHistory> all = db.tempDao().findAllDocumentHistory();
        assertEquals(3, all.size());
        assertEquals("d1", all.get(0).getCode());

        db.insertOrUpdateTemplate(3, document("d3", 11));
        all = db.tempDao().findAllDocumentHistory();
        assertEquals(3, all.size());
        assertNull(db.tempDao().getTemplateByName("d0"));
        assertEquals(1, db.tempDao().isFileNameExists("d3.pdf"));
    }
}
