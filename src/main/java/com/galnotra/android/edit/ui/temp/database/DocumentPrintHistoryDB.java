/*
 * Room database for document print history, with one DocumentHistory table at version 1 and a
 * lock-guarded lazy singleton. insertOrUpdateTemplate updates the row found by code, or inserts
 * and trims to a limit.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.Transaction;

import com.talranex.data.DocumentHistory;

@Database(entities = {DocumentHistory.class}, version = 1, exportSchema = false)
public abstract class DocumentPrintHistoryDB extends RoomDatabase {

    private static DocumentPrintHistoryDB db;
    private static final Object lock = new Object();

    public static DocumentPrintHistoryDB getInstance(Context context){
        synchronized (lock){
            if(db == null){
                // Built from the application context; later calls return this same instance
                // whatever context they pass.
                db = Room.databaseBuilder(context.getApplicationContext(), DocumentPrintHistoryDB.class, "document_print_history.db")
                        .allowMainThreadQueries()  //允许主线程查询
                        .build();
            }
            return db;
        }
    }

    public abstract DocumentHistoryDao tempDao();

    /**
     * @param saves_number 保存个数 如果个数超了 需要执行相应的操作
     * @param template {@link DocumentHistory}
     */
    @Transaction
    public void insertOrUpdateTemplate(int saves_number, DocumentHistory template){
        DocumentHistory temp = tempDao().getTemplateByName(template.getCode());

        if (temp != null){
            // Copying the stored id makes the update target the existing row.
            template.setId(temp.getId());
            tempDao().updateTemplate(template);
        } else {
            // Insert and trim commit together; e.g. saves_number 20 and a list of 20 from
            // findAllDocumentHistory: the insert makes 21 > 20, so deleteOldest(1) runs.
            runInTransaction(() -> {
                tempDao().insertTemplate(template);

                if (tempDao().findAllDocumentHistory().size() > saves_number){
                    tempDao().deleteOldest(1);
                }
            });
        }
    }
}
