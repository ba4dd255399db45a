/*
 * Room DAO for device offset rows keyed by offsetKey: it inserts them, reads one by key, updates
 * them, counts key matches to test existence and clears the table.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.talranex.data.DeviceOffset;

@Dao
public interface DeviceOffsetDao {

    @Insert
    long insertOffset(DeviceOffset deviceOffset);


    /**
     * Returns null when no row has this key.
     */
    @Query("SELECT * FROM `deviceOffset` WHERE offsetKey = :offsetKey")
    DeviceOffset getOffsetByKey(String offsetKey);

    @Update
    int updateOffset(DeviceOffset deviceOffset);

    // 检查设备偏移设置是否存在
    @Query("SELECT COUNT(*) FROM deviceOffset WHERE offsetKey = :offsetKey")
    int isOffsetExists(String offsetKey);

    /**
     * 删除全部信息
     */
    @Query("DELETE FROM `deviceOffset`")
    void deleteAllOffset();


}
