/*
 * Holds one app-wide Room database for the deviceOffset table, with helpers that cache a
 * horizontal and vertical offset for each device name and width. The key is the device name, an
 * underscore and the width. getInstance must run first because the helpers read the static
 * instance it sets, not this object.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.talranex.data.DeviceOffset;

@Database(entities = {DeviceOffset.class}, version = 1,  exportSchema = false)
public abstract class DeviceOffsetDB extends RoomDatabase {

    public abstract DeviceOffsetDao tempDao();

    private static DeviceOffsetDB db;
    private static final Object lock = new Object();

    // Builds the database once under the lock, from the application context and with main-thread
    // queries allowed; every later call returns that same instance.
    public static DeviceOffsetDB getInstance(Context context) {
        DeviceOffsetDB target;
        synchronized (DeviceOffsetDB.lock) {
            if (db == null) {
                db = Room.databaseBuilder(context.getApplicationContext(), DeviceOffsetDB.class, "deviceOffset.db").allowMainThreadQueries().build();
            }
            target = db;
        }
        return target;
    }


    public void cacheOffset(String devicesName, float tempWidth, float horizontalOffset, float verticalOffset) {
        // Example: device "A" with width 50.0f gives the key "A_50.0", because float concatenation
        // keeps the decimal part.
        String key = devicesName + "_" + tempWidth;
        db.tempDao();
        DeviceOffset deviceOffset = new DeviceOffset(devicesName, key, horizontalOffset, verticalOffset);
        updateOrInsert(deviceOffset);
    }

    public DeviceOffset getCacheOffset(String devicesName, float tempWidth) {
        String key = devicesName + "_" + tempWidth;
        return db.tempDao().getOffsetByKey(key);
    }


    // A row already stored under the same key passes its id on, so the update replaces that row
    // instead of adding a second one.
    public void updateOrInsert(DeviceOffset deviceOffset) {
        String offsetKey = deviceOffset.getOffsetKey();
        DeviceOffsetDao tempDao = db.tempDao();
        final DeviceOffset offsetByKey = tempDao.getOffsetByKey(offsetKey);
        if(offsetByKey!=null){
            deviceOffset.setId(offsetByKey.getId());
            tempDao.updateOffset(deviceOffset);
        }else{
            // With no row for the key, a new row is inserted inside a transaction.
            runInTransaction(()-> { tempDao.insertOffset(deviceOffset); });
        }
    }
}
