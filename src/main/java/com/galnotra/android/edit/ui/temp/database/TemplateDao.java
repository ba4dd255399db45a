/*
 * Declares the Room queries for the temp table; Room generates the class that runs them. Lookups,
 * paging, counting and deletes each map to one SQL statement. insertWithLimit is the one method
 * with its own body: it chains insertTemplate and deleteOldTemplatesKeepLatest in one transaction.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.galnotra.android.edit.ui.bean.Template;

import java.util.List;

@Dao
public interface TemplateDao {
    /**
     * 获取所有模版
     */
    @Query("SELECT * FROM `temp` ORDER BY updateTime DESC")
    List<Template> getTemplates();

    /**
     * 获取模版根据name
     */
    @Query("SELECT * FROM `temp` WHERE name = :name")
    Template getTemplateByName(String name);

    /**
     * 获取模版根据id
     */
    @Query("SELECT * FROM `temp` WHERE id = :id")
    Template getTemplateById(int id);

    /**
     * 新增一个模版
     */
    @Insert
    long insertTemplate(Template template);

    /**
     * 更新一个模板
     */
    @Update
    int updateTemplate(Template template);

    // 根据分页获取模版, 每次获取十条
    @Query("SELECT * FROM `temp` ORDER BY updateTime DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<Template> getTemplatesWithPage(int page);



    /**
     * Matches supportDevices as a substring through LIKE, then pages. For example, limit 10 and
     * offset 20 return rows 21 to 30, newest updateTime first.
     */
    @Query("SELECT * FROM `temp` WHERE supportDevices LIKE '%' || :devices || '%' ORDER BY updateTime DESC LIMIT :limit OFFSET :offset")
    List<Template> getTemplatesWithDevicesAndPage(String devices, int limit, int offset);

    /**
     * Pages in printTime order rather than updateTime, unlike the other paged query.
     */
    @Query("SELECT * FROM `temp` ORDER BY printTime DESC LIMIT :limit OFFSET :offset")
    List<Template> getAllTemplatesWithPage(int limit, int offset);

    /**
     * 删除所有模版
     */
    @Query("DELETE FROM `temp`")
    void deleteTemplates();

    /**
     * 删除模版根据id
     */
    @Query("DELETE FROM `temp` WHERE id = :id")
    int deleteTemplateById(int id);

    /**
     * 删除模版根据name
     */
    @Query("DELETE FROM `temp` WHERE name = :name")
    int deleteTemplateByName(String name);

    /**
     * 获取模版的数量
     */
    @Query("SELECT COUNT(*) FROM 'temp'")
    int getCount();

    /**
     * 保留最新的limit条记录，删除其他旧记录
     * @param limit 要保留的记录数
     */
    @Query("DELETE FROM `temp` WHERE id NOT IN (SELECT id FROM `temp` ORDER BY updateTime DESC LIMIT :limit)")
    void deleteOldTemplatesKeepLatest(int limit);

    /**
     * 原子操作：插入新模板并限制总数量
     * @param template 要插入的模板
     * @param limit 最大保留数量
     */
    @Transaction
    default void insertWithLimit(Template template, int limit) {
        // @Transaction makes the insert and the trim commit or roll back together. With limit 20
        // and 20 rows stored, the insert makes 21 and the trim removes the one with the oldest
        // updateTime, which is the new row if its updateTime is the oldest.
        insertTemplate(template);
        deleteOldTemplatesKeepLatest(limit);
    }

    // 根据字段排序获取模版
    @Query("SELECT * FROM `temp` ORDER BY CASE :sort WHEN 'name' THEN name WHEN 'updateTime' THEN updateTime WHEN 'createTime' THEN createTime END DESC")
    List<Template> getTemplates(String sort);
}
