/*
 * Declares a Room database for MyLocalDocument rows, handed out as one lazily built process-wide
 * instance. It also adds an update-or-insert helper that looks up an existing row by code.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.Transaction;

import com.talranex.data.MyLocalDocument;

@Database(entities = MyLocalDocument.class, version = 1, exportSchema = false)
public abstract class MyLocalDocumentDB extends RoomDatabase {

    public abstract MyLocalDocumentDao tempDao();

    private static MyLocalDocumentDB db;
    private static final Object lock = new Object();

    /**
     * Every caller gets the same instance. The lock ensures concurrent first calls build it only
     * once, and the application context keeps the singleton from holding on to a shorter-lived
     * context.
     */
    public static MyLocalDocumentDB getInstance(Context context) {
        synchronized (lock) {
            if (db == null) {
                db = Room.databaseBuilder(context.getApplicationContext(), MyLocalDocumentDB.class, "my_local_document_print.db").allowMainThreadQueries().build();
            }
            return db;
        }
    }

    @Transaction
    public void insertOrUpdateTemplate(MyLocalDocument temp) {
        // When a row is found, temp takes that row's id before the update, so it carries the
        // stored primary key.
        MyLocalDocument template = tempDao().getTemplateByName(temp.getCode());
        if (template != null) {
            temp.setId(template.getId());
            tempDao().updateTemplate(temp);
        }
        else {
            runInTransaction(() -> {
                tempDao().insertTemplate(temp);
            });
        }
    }
}
