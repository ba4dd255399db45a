/*
 * Declares the Room queries on the temp table for inserting, counting, paging, looking up,
 * updating, listing with a chosen sort, and deleting templates.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galnotra.android.edit.ui.bean.Template;

import java.util.List;

@Dao
public interface TempDao extends TemplateDao2 {


    @Insert
    long insertTemplate(Template template);

    @Query("SELECT COUNT(*) FROM 'temp'")
    int getCount();

    /***
     * 按照时间最新版
     */
    @Query("SELECT * FROM `temp` ORDER BY updateTime DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getTemplatesWithPage(int page);

    /**
     * A row matches when supportDevices contains the devices text anywhere, because the LIKE
     * pattern wraps it in % on both sides.
     */
    @Query("SELECT * FROM `temp` WHERE supportDevices LIKE '%'||:devices||'%' ORDER BY updateTime DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getTemplatesWithDevicesAndPage(String devices,int page);

    @Query("SELECT * FROM `temp` WHERE name = :name")
    Template getTemplateByName(String name);


    @Update
    int updateTemplate(Template template);

    @Query ("SELECT * FROM `temp` ORDER BY updateTime DESC")
    List<Template> getTemplates();

    /**
     * Sorting uses one of three columns chosen by the sort text, always descending; a sort value
     * that matches none of the three gives NULL for every row, so the order is then unspecified.
     */
    @Query ("SELECT * FROM `temp` ORDER BY CASE :sort WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime WHEN 'createTime' THEN createTime END DESC")
    List<Template> getTemplates(String sort);

    @Query("DELETE FROM `temp` WHERE id = :id")
    int deleteTemplateById(int id);

    @Query("DELETE FROM `temp` WHERE name = :name")
    int deleteTemplateByName(String name);

    @Query("DELETE FROM `temp`")
    void deleteTemplates();
}
