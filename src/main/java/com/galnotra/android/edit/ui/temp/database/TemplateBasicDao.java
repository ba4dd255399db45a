/*
 * Room DAO over the temp table of Template rows. It offers basic CRUD, newest-first listings, and
 * filtered pages that combine a substring match on supportDevices with optional paper-code and
 * size filters and a text search over ribbonData and name. Sorting is chosen at run time from a
 * column-name string that a CASE expression maps to name, updateTime or createTime.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.talranex.data.TemplateSize;
import com.galnotra.android.edit.ui.bean.Template;

import java.util.List;

@Dao
public interface TemplateBasicDao {

    // CRUD 操作
    @Insert
    long insertTemplate(Template template);

    /**
     * Any sort value other than the three listed makes the key NULL for every row, which leaves
     * the order unspecified.
     */
    @Query("SELECT * FROM `temp` ORDER BY CASE :sort WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime WHEN 'createTime' THEN createTime END DESC")
    List<Template> getTemplates(String sort);

    @Query("SELECT * FROM `temp` ORDER BY updateTime DESC")
    List<Template> getTemplates();

    /**
     * If several templates share a name, Room returns the first row it reads; if none match it
     * returns null.
     */
    @Query("SELECT * FROM `temp` WHERE name = :name")
    Template getTemplateByName(String name);

    @Update
    int updateTemplate(Template template);

    @Query("DELETE FROM `temp` WHERE id = :id")
    int deleteTemplateById(int id);

    @Query("DELETE FROM `temp` WHERE name = :name")
    int deleteTemplateByName(String name);

    @Query("DELETE FROM `temp`")
    void deleteTemplates();

    // 分页和筛选查询
    @Query("SELECT * FROM `temp` ORDER BY updateTime DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getTemplatesWithPage(int page);

    @Query("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || :devices || '%' ORDER BY updateTime DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getTemplatesWithDevicesAndPage(String devices,int page);

    /**
     * Always sorts descending on the column chosen by filed. filterName is matched as a substring
     * of ribbonData or name, so a null filterName makes both tests NULL and matches nothing.
     */
    @Query("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || :devices || '%' AND supportDevices LIKE '%' || :devices || '%' AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%' )ORDER BY CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getFilterTemplatesWithDevicesAndPageASC(String devices,int page,String filterName,String filed);

    /**
     * Room binds isAsc as 1 or 0, so only one of the two ORDER BY keys is non-NULL: true sorts
     * ascending and false sorts descending. A paperCode of '' or a width or height of 0 turns that
     * filter off, so width 40 with height 0 keeps every 40-wide template of any height.
     */
    @Query("SELECT * FROM `temp` WHERE  supportDevices LIKE '%' || :devices || '%' AND (:paperCode='' or paperCode=:paperCode )AND (:width=0 or width=:width) AND (:height=0 or height=:height) AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%' )ORDER BY CASE WHEN :isAsc = 1 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN :isAsc = 0 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getFilterTemplatesWithDevicesAndPage(String devices, int page, String paperCode, String filterName, boolean isAsc, float width,float height, String filed);

    @Query("SELECT * FROM `temp` WHERE (:paperCode='' or paperCode=:paperCode) AND supportDevices LIKE '%' || :devices || '%' AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%' )ORDER BY CASE WHEN :isAsc = 1 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN :isAsc = 0 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getFilterTemplatesWithDevicesAndPageNoWidth(String paperCode, int page, String devices, String filterName, boolean isAsc,String filed);

    /**
     * Same filters as the no-width query, but pages hold up to 10000 rows instead of ten.
     */
    @Query("SELECT * FROM `temp` WHERE (:paperCode='' or paperCode=:paperCode) AND supportDevices LIKE '%' || :devices || '%' AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%' )ORDER BY CASE WHEN :isAsc = 1 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN :isAsc = 0 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10000 Offset  '+('+((:page-1)*10000)+')'")
    List<Template> getFilterTemplatesWithDevicesAllSize(String paperCode,int page, String devices, String filterName, boolean isAsc,String filed);


    /**
     * Each width and height pair appears once among templates whose supportDevices contains
     * devices.
     */
    @Query("SELECT distinct width,height FROM `temp` Where supportDevices LIKE '%' || :devices || '%' ")
    List<TemplateSize> getTemplateSize(String devices);

    // 获取模板数量
    @Query("SELECT COUNT(*) FROM 'temp'")
    int getCount();

    //根据条件获取模板数量
    @Query("SELECT COUNT(*) FROM `temp` Where supportDevices LIKE '%' || :deviceName || '%'")
    int getCountByDeviceName(String deviceName);
}
