/*
 * Room DAO over the DocumentHistory table that inserts and updates records, reads them by code or
 * newest-first by createTimestamp, and trims the table by age or down to a fixed count of newest
 * rows. Both trim queries rank rows only by createTimestamp, so when timestamps are equal the rows
 * that survive are not defined.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.talranex.data.DocumentHistory;

import java.util.List;

/**
 * deleteOldest(3) removes the three oldest rows, or every row if fewer exist.
 * deleteAfterLatestN(50) keeps the 50 newest rows. With 0 the subquery is empty and every row is
 * deleted, while a negative limit, which SQLite reads as no limit, deletes nothing.
 * isFileNameExists matches originalName exactly, not code.
 */
@Dao
public interface DocumentHistoryDao {

    // 插入文档记录
    @Insert
    long insertTemplate(DocumentHistory documentHistory);

    // 更新文档记录
    @Update
    int updateTemplate(DocumentHistory documentHistory);
    // 根据 code 获取文档记录
    @Query("SELECT * FROM `DocumentHistory` WHERE code = :code")
    DocumentHistory getTemplateByName(String code);


    // 获取所有文档记录
    @Query("SELECT * FROM DocumentHistory ORDER BY createTimestamp DESC")
    List<DocumentHistory> findAllDocumentHistory();

    /**
     * 获取最近 50 条记录
     */
    @Query("SELECT * FROM DocumentHistory ORDER BY createTimestamp DESC LIMIT 50")
    List<DocumentHistory> findLatest50DocumentHistory();

    /**
     * 获取最近需要N 条记录
     */
    @Query("SELECT * FROM DocumentHistory ORDER BY createTimestamp DESC LIMIT :limit")
    List<DocumentHistory> findLatestNDocumentHistory(int limit);

    // 根据 code 删除文档记录
    @Query("DELETE FROM `DocumentHistory` WHERE code = :code")
    int deleteTemplateByName(String code);
    
    /**
     * 直接删除最旧的 N 条记录
     */
    @Query("DELETE FROM DocumentHistory WHERE id IN (SELECT id FROM DocumentHistory ORDER BY createTimestamp ASC LIMIT :limit)")
    void deleteOldest(int limit);

    /**
     * 删除超过指定数量的记录，保留最新的 N 条
     * @param limit 需要保留的最新记录数量
     */
    @Query("DELETE FROM DocumentHistory WHERE id NOT IN (SELECT id FROM DocumentHistory ORDER BY createTimestamp DESC LIMIT :limit)")
    void deleteAfterLatestN(int limit);

    // 根据 id 删除文档记录
    @Query("DELETE FROM `DocumentHistory` WHERE id = :id")
    int deleteTemplateById(int id);

    // 删除所有文档记录
    @Query("DELETE FROM `DocumentHistory`")
    void deleteTemplates();

    /**
     * 检查指定文件名是否已存在的DocumentHistory记录（SQL查询）
     * @param fileName 要检查的文件名
     * @return 匹配的记录数量，大于0表示已存在
     */
    @Query("SELECT COUNT(*) FROM DocumentHistory WHERE originalName = :fileName")
    int isFileNameExists(String fileName);


}
