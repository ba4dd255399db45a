/*
 * Room DAO over the same temp table of Template rows. It covers the basic template queries plus a
 * rename by id, unpaged filtered lists, and paged filters that take an explicit pageSize and
 * offset. Filtering follows one pattern throughout: a substring match on supportDevices, an
 * optional exact paperCode, optional exact width and height, and search text matched inside
 * ribbonData or name. Callers pick the sort either with a column-name string plus an isAsc flag or
 * by calling one of the four fixed-order methods.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.talranex.data.TemplateSize;
import com.galnotra.android.edit.ui.bean.Template;

import java.util.List;

/**
 * LIKE on supportDevices treats % and _ in devices as wildcards and ignores ASCII case in SQLite,
 * so a device name matches any supportDevices text that contains it.
 */
@Dao
public interface TemplateDao2 {

    // CRUD 操作
    @Insert
    long insertTemplate(Template template);

    @Query("SELECT * FROM `temp` ORDER BY CASE :sort WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime WHEN 'createTime' THEN createTime END DESC")
    List<Template> getTemplates(String sort);

    /**
     * Returns every template, most recently updated first, with no paging.
     */
    @Query("SELECT * FROM `temp` ORDER BY updateTime DESC")
    List<Template> getTemplates();

    @Query("SELECT * FROM `temp` WHERE name = :name")
    Template getTemplateByName(String name);

    /**
     * Matches the row by primary key and overwrites all its columns; returns 0 if no such row
     * exists.
     */
    @Update
    int updateTemplate(Template template);

    /**
     * Renames in place without loading the row, and returns the number of rows changed, which is 0
     * when the id is absent.
     */
    @Query("UPDATE `temp` SET name = :name WHERE id = :id")
    int updateNameById(int id,String name);

    @Query("DELETE FROM `temp` WHERE id = :id")
    int deleteTemplateById(int id);

    /**
     * Deletes every template with this name and returns how many were removed.
     */
    @Query("DELETE FROM `temp` WHERE name = :name")
    int deleteTemplateByName(String name);

    @Query("DELETE FROM `temp`")
    void deleteTemplates();

    // 分页和筛选查询
    @Query("SELECT * FROM `temp` ORDER BY updateTime DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getTemplatesWithPage(int page);

    /**
     * Returns ten templates per page, newest updateTime first, limited to those whose
     * supportDevices contains devices.
     */
    @Query("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || :devices || '%' ORDER BY updateTime DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getTemplatesWithDevicesAndPage(String devices,int page);

    /**
     * Sorts descending on name or updateTime as chosen by filed; any other filed leaves the order
     * unspecified.
     */
    @Query("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || :devices || '%' AND supportDevices LIKE '%' || :devices || '%' AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%' )ORDER BY CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getFilterTemplatesWithDevicesAndPageASC(String devices,int page,String filterName,String filed);

    /**
     * With isAsc bound as 1 or 0, one ORDER BY key is NULL for every row and the other does the
     * sorting, so a single query can sort either way.
     */
    @Query("SELECT * FROM `temp` WHERE  supportDevices LIKE '%' || :devices || '%' AND (:paperCode='' or paperCode=:paperCode )AND (:width=0 or width=:width) AND (:height=0 or height=:height) AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%' )ORDER BY CASE WHEN :isAsc = 1 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN :isAsc = 0 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getFilterTemplatesWithDevicesAndPage(String devices, int page, String paperCode, String filterName, boolean isAsc, float width,float height, String filed);

    // 不分页的筛选查询，仅支持按名称排序
    @Query("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || :devices || '%' AND (:paperCode='' OR paperCode=:paperCode) AND (:width=0 OR width=:width) AND (:height=0 OR height=:height) AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%') ORDER BY CASE WHEN :isAsc = 1 THEN    CASE WHEN :filed='name' THEN name END END ASC, CASE WHEN :isAsc = 0 THEN    CASE WHEN :filed='name' THEN name END END DESC")
    List<Template> getFilterTemplatesWithDevices(String devices, String paperCode, String filterName, boolean isAsc, float width, float height, String filed);

    /**
     * Same filters as the sized query but without width and height. Unlike the overload below, it
     * takes devices first and returns ten rows per page.
     */
    @Query("SELECT * FROM `temp` WHERE (:paperCode='' or paperCode=:paperCode) AND supportDevices LIKE '%' || :devices || '%' AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%' )ORDER BY CASE WHEN :isAsc = 1 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN :isAsc = 0 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getFilterTemplatesWithDevicesAndPageNoWidth(String devices, int page,String paperCode, String filterName, boolean isAsc,String filed);

    /**
     * Unpaged overload in which only filed equal to 'name' sorts, since any other value leaves
     * both ORDER BY keys NULL and the order unspecified.
     */
    @Query("SELECT * FROM `temp` WHERE (:paperCode='' OR paperCode=:paperCode) AND supportDevices LIKE '%' || :devices || '%' AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%' )ORDER BY CASE WHEN :isAsc = 1 THEN    CASE WHEN :filed='name' THEN name END END ASC, CASE WHEN :isAsc = 0 THEN    CASE WHEN :filed='name' THEN name END END DESC")
    List<Template> getFilterTemplatesWithDevicesAndPageNoWidth(String paperCode, String devices, String filterName, boolean isAsc,String filed);

    /**
     * Takes paperCode before page and devices, unlike the paged overload above, so two swapped
     * string arguments still compile but filter on the wrong field.
     */
    @Query("SELECT * FROM `temp` WHERE (:paperCode='' or paperCode=:paperCode) AND supportDevices LIKE '%' || :devices || '%' AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%' )ORDER BY CASE WHEN :isAsc = 1 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END ASC, CASE WHEN :isAsc = 0 THEN CASE :filed WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime END END DESC Limit 10000 Offset  '+('+((:page-1)*10000)+')'")
    List<Template> getFilterTemplatesWithDevicesAllSize(String paperCode,int page, String devices, String filterName, boolean isAsc,String filed);


    /**
     * Each width and height pair appears once, however many templates share it.
     */
    @Query("SELECT distinct width,height FROM `temp` Where supportDevices LIKE '%' || :devices || '%' ")
    List<TemplateSize> getTemplateSize(String devices);

    // 获取模板数量
    @Query("SELECT COUNT(*) FROM 'temp'")
    int getCount();

    //根据条件获取模板数量
    @Query("SELECT COUNT(*) FROM `temp` Where supportDevices LIKE '%' || :deviceName || '%'")
    int getCountByDeviceName(String deviceName);

    // 根据设备支持和分页获取模板
    @Query("SELECT * FROM `temp` WHERE (:devices IS NULL OR :devices = '' OR supportDevices LIKE '%' || :devices || '%') ORDER BY updateTime DESC LIMIT 10 OFFSET (:page - 1) * 10")
    List<Template> getTemplatesByDevice(String devices, int page);


    // 按名称或更新时间排序的分页筛选查询
    @Query("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || :devices || '%' AND (:paperCode='' OR paperCode=:paperCode) AND (:width=0 OR width=:width) AND (:height=0 OR height=:height) AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%') ORDER BY name ASC LIMIT :pageSize OFFSET :offset")
    List<Template> getTemplatesOrderByNameAsc(String devices, String paperCode, float width, float height, String filterName, int pageSize, int offset);

    /**
     * The caller computes offset itself: with pageSize 20, page 3 uses offset 40 and returns rows
     * 41 to 60, sorted by name descending.
     */
    @Query("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || :devices || '%' AND (:paperCode='' OR paperCode=:paperCode) AND (:width=0 OR width=:width) AND (:height=0 OR height=:height) AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%') ORDER BY name DESC LIMIT :pageSize OFFSET :offset")
    List<Template> getTemplatesOrderByNameDesc(String devices, String paperCode, float width, float height, String filterName, int pageSize, int offset);

    /**
     * Ascending updateTime puts the least recently updated templates first; width or height 0 and
     * a paperCode of '' turn those filters off, as in the other queries.
     */
    @Query("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || :devices || '%' AND (:paperCode='' OR paperCode=:paperCode) AND (:width=0 OR width=:width) AND (:height=0 OR height=:height) AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%') ORDER BY updateTime ASC LIMIT :pageSize OFFSET :offset")
    List<Template> getTemplatesOrderByUpdateTimeAsc(String devices, String paperCode, float width, float height, String filterName, int pageSize, int offset);

    /**
     * Newest updates come first. A negative pageSize is read by SQLite as no limit, so every
     * matching row after offset is returned.
     */
    @Query("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || :devices || '%' AND (:paperCode='' OR paperCode=:paperCode) AND (:width=0 OR width=:width) AND (:height=0 OR height=:height) AND (ribbonData LIKE '%' || :filterName || '%' OR name LIKE '%' || :filterName || '%') ORDER BY updateTime DESC LIMIT :pageSize OFFSET :offset")
    List<Template> getTemplatesOrderByUpdateTimeDesc(String devices, String paperCode, float width, float height, String filterName, int pageSize, int offset);
}
