/*
 * Provides one shared Room database for SupportDevice rows, created from the application context
 * with main-thread queries allowed. It also offers an upsert helper that looks a device up by name
 * and then updates or inserts it.
 */
package com.galnotra.android.edit.ui.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galnotra.android.edit.ui.db.bean.SupportDevice;
import com.galnotra.android.edit.ui.db.dao.SupportDeviceDao;

import log.Logger;

@Database(entities = {SupportDevice.class},version = 1,exportSchema = false)
public abstract class SupportDeviceDB extends RoomDatabase {
    public abstract SupportDeviceDao devicesDB();
    private static final Object lock=new Object();//声明并创建一把锁
    private static SupportDeviceDB db;
    public static SupportDeviceDB getInstance(Context context){
        synchronized (lock){
            if (db==null){
                db= Room.databaseBuilder(context.getApplicationContext(), SupportDeviceDB.class, "supportDeviceDB.db")
                        // 允许在主线程运行
                        .allowMainThreadQueries()
                        .build();
            }
            return db;
        }
    }

    /**
     * 更新或插入支持设备信息
     *
     * */
    public  void  updateOrInsert(SupportDevice device){
         String deviceName = device.getDeviceName();
         // This reads the static db rather than this instance, so getInstance must have run before
         // the call.
         SupportDeviceDao supportDeviceDao= db.devicesDB();
        // The lookup sits outside the try, so a failing query propagates, while update or insert
        // failures are only logged.
        SupportDevice querySupportDevice=  supportDeviceDao.getDeviceByName(deviceName);
        try {
            // A stored row with the same device name means update; otherwise the device is
            // inserted.
            if(querySupportDevice!=null){
                supportDeviceDao.updateDevices(device);
            }else{
                supportDeviceDao.insertDevices(device);
            }
        }catch (Exception e){
            Logger.e("更新/插入支持设备异常："+e.getMessage());
        }

    }
}
