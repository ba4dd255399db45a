/*
 * Declares the Room operations on the supportDevices table: insert or update of one device,
 * deletion of rows by device name or of every row, and reads of all devices or of one device by
 * name.
 */
package com.galnotra.android.edit.ui.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galnotra.android.edit.ui.db.bean.SupportDevice;

import java.util.List;

@Dao
public interface SupportDeviceDao {

    @Insert
    long insertDevices(SupportDevice devices);
    @Update
    int updateDevices(SupportDevice devices);
    @Query("DELETE FROM `supportDevices` WHERE deviceName = :deviceName")
    int deleteDevicesByName(String deviceName);
    @Query("DELETE FROM `supportDevices`")
    void deleteAll();

    @Query("SELECT * FROM `supportDevices`")
    List<SupportDevice> getDevicesList();

    /**
     * The match uses SQL equality, so a null name matches no row and the call returns null.
     */
    @Query("SELECT * FROM `supportDevices` WHERE deviceName = :deviceName")
    SupportDevice getDeviceByName(String deviceName);

}
