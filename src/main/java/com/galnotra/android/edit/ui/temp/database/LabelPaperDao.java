/*
 * Room DAO for LabelPaperListItem rows that stores paper items, looks them up by id, code or an
 * exact attribute set, and lists them newest-first by timestamp: in full, in pages, or filtered by
 * a substring of modelType or modelTypeList. Writing a newer timestamp through updateTimestampById
 * moves an item ahead in every one of these timestamp-ordered queries without rewriting the row.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galnotra.android.edit.ui.bean.LabelPaperListItem;

import java.util.List;

@Dao
public interface LabelPaperDao {

    // 插入纸带信息
    @Insert
    long insertLabelPaper(LabelPaperListItem labelPaperListItem);

    // 批量插入
    @Insert
    long[] insertLabelPapers(LabelPaperListItem... labelPaperListItems);

    /**
     * Returns one row id per list element, in list order.
     */
    @Insert
    long[] insertLabelPapers(List<LabelPaperListItem> labelPaperListItems);

    // 更新纸带信息
    @Update
    int updateLabelPaper(LabelPaperListItem labelPaperListItem);

    // 根据 id 获取纸带信息
    @Query("SELECT * FROM `LabelPaperListItem` WHERE id = :id")
    LabelPaperListItem getLabelPaperById(int id);

    // 根据 code 获取纸带信息
    @Query("SELECT * FROM `LabelPaperListItem` WHERE code = :code")
    LabelPaperListItem getLabelPaperByCode(String code);

    // 获取所有纸带信息
    @Query("SELECT * FROM LabelPaperListItem ORDER BY timestamp DESC")
    List<LabelPaperListItem> findAllLabelPaper();

    // 根据 name 删除纸带信息
    @Query("DELETE FROM `LabelPaperListItem` WHERE name = :name")
    int deleteLabelPaperByName(String name);

    // 根据 id 删除纸带信息
    @Query("DELETE FROM `LabelPaperListItem` WHERE id = :id")
    int deleteLabelPaperById(int id);

    // 删除所有纸带信息
    @Query("DELETE FROM `LabelPaperListItem`")
    void deleteLabelPapers();

    // 获取纸带数量
    @Query("SELECT COUNT(*) FROM LabelPaperListItem")
    int getCount();

    // 查找匹配id、modelType、type、labelWidth、labelHeight、gap的一条数据对象
    @Query("SELECT * FROM LabelPaperListItem WHERE id = :id AND modelType = :modelType AND type = :type AND labelWidth = :labelWidth AND labelHeight = :labelHeight AND gap = :gap LIMIT 1")
    LabelPaperListItem findByAttributes(int id, String modelType, int type, float labelWidth, float labelHeight, float gap);


    // 分页查询
    @Query("SELECT * FROM LabelPaperListItem ORDER BY timestamp DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<LabelPaperListItem> getLabelPaperWithPage(int page);

    /**
     * The devices value is matched as a substring of modelType, so a short value can match several
     * model types. % and _ inside it act as wildcards, and SQLite LIKE ignores ASCII case. Results
     * are newest first, ten per page. findByAttributes, by contrast, compares its float columns
     * with exact equality.
     */
    @Query("SELECT * FROM LabelPaperListItem WHERE modelType LIKE '%' || :devices || '%' ORDER BY timestamp DESC Limit 10 Offset  '+('+((:page-1)*10)+')'")
    List<LabelPaperListItem> getLabelPaperWithDevicesAndPage(String devices, int page);

    //获取modelType等于指定字符串的最新的那一条
    @Query("SELECT * FROM LabelPaperListItem WHERE modelType = :modelType ORDER BY timestamp DESC LIMIT 1")
    LabelPaperListItem getLatestItemByModelType(String modelType);


    //获取modelType中包含指定字符串的最新的那一条
    @Query("SELECT * FROM LabelPaperListItem WHERE modelType LIKE '%' || :value || '%' ORDER BY timestamp DESC LIMIT 1")
    LabelPaperListItem getLatestItemContainingModelType(String value);

    // 获取所有包含指定值的项（按最新时间排序）
    @Query("SELECT * FROM LabelPaperListItem WHERE modelType LIKE '%' || :value || '%' ORDER BY timestamp DESC")
    List<LabelPaperListItem> getAllItemsContainingModelType(String value);

    //搜素modelTypeList出现字符串的最新一条
    @Query("SELECT * FROM LabelPaperListItem WHERE modelTypeList LIKE '%' || :searchString || '%' ORDER BY timestamp DESC LIMIT 1")
    LabelPaperListItem findLatestItemContainingModelType(String searchString);

    // 使用@Query更新timestamp
    @Query("UPDATE LabelPaperListItem SET timestamp = :timestamp WHERE id = :id")
    void updateTimestampById(int id, long timestamp);
}
