/*
 * Room DAO for MyLocalDocument rows with the same queries as the document history DAO: insert,
 * update, lookup by code, newest-first listing by createTimestamp, and trimming by age or to the
 * newest N. It adds lookups by physical file path and by a set of file suffixes.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.talranex.data.MyLocalDocument;

import java.util.List;

/**
 * getDocumentByFilePath stops at one row, so if several rows share a path the one returned is not
 * defined. For getTemplatesByFileSuffix, Room expands the list into one bound parameter per
 * element, so ["pdf", "doc"] becomes IN (?, ?) and suffixes compare exactly. deleteAfterLatestN(0)
 * deletes every row, and deleteOldest removes at most limit rows.
 */
@Dao
public interface MyLocalDocumentDao {

    // 插入文档记录
    @Insert
    long insertTemplate(MyLocalDocument myLocalDocument);

    // 更新文档记录
    @Update
    int updateTemplate(MyLocalDocument myLocalDocument);
    // 根据 code 获取文档记录
    @Query("SELECT * FROM `MyLocalDocument` WHERE code = :code")
    MyLocalDocument getTemplateByName(String code);


    // 获取所有文档记录
    @Query("SELECT * FROM MyLocalDocument ORDER BY createTimestamp DESC")
    List<MyLocalDocument> findAllDocumentHistory();

    /**
     * 获取最近 50 条记录
     */
    @Query("SELECT * FROM MyLocalDocument ORDER BY createTimestamp DESC LIMIT 50")
    List<MyLocalDocument> findLatest50DocumentHistory();

    /**
     * 获取最近需要N 条记录
     */
    @Query("SELECT * FROM MyLocalDocument ORDER BY createTimestamp DESC LIMIT :limit")
    List<MyLocalDocument> findLatestNDocumentHistory(int limit);

    // 根据 code 删除文档记录
    @Query("DELETE FROM `MyLocalDocument` WHERE code = :code")
    int deleteTemplateByName(String code);
    
    /**
     * 直接删除最旧的 N 条记录
     */
    @Query("DELETE FROM MyLocalDocument WHERE id IN (SELECT id FROM MyLocalDocument ORDER BY createTimestamp ASC LIMIT :limit)")
    void deleteOldest(int limit);

    /**
     * 删除超过指定数量的记录，保留最新的 N 条
     * @param limit 需要保留的最新记录数量
     */
    @Query("DELETE FROM MyLocalDocument WHERE id NOT IN (SELECT id FROM MyLocalDocument ORDER BY createTimestamp DESC LIMIT :limit)")
    void deleteAfterLatestN(int limit);

    // 根据 id 删除文档记录
    @Query("DELETE FROM `MyLocalDocument` WHERE id = :id")
    int deleteTemplateById(int id);

    // 删除所有文档记录
    @Query("DELETE FROM `MyLocalDocument`")
    void deleteTemplates();

    /**
     * 检查指定文件名是否已存在的MyLocalDocument记录（SQL查询）
     * @param fileName 要检查的文件名
     * @return 匹配的记录数量，大于0表示已存在
     */
    @Query("SELECT COUNT(*) FROM MyLocalDocument WHERE originalName = :fileName")
    int isFileNameExists(String fileName);

    /**
     * 根据文件物理路径查询文档信息
     * @param filePath 文件物理路径
     * @return 对应的MyLocalDocument对象，不存在则返回null
     */
    @Query("SELECT * FROM MyLocalDocument WHERE filePath = :filePath LIMIT 1")
    MyLocalDocument getDocumentByFilePath(String filePath);


    /**
     * 根据文件后缀名列表批量查询文档（按创建时间倒序）
     * @param names 文件后缀名列表（如["pdf", "doc", "docx"]）
     * @return 包含所有匹配文档的列表，按createTimestamp降序排列（最新的在最前）
     */
    @Query("SELECT * FROM MyLocalDocument WHERE fileSuffix IN (:names) ORDER BY createTimestamp DESC")
    List<MyLocalDocument> getTemplatesByFileSuffix(@NonNull List<String> names);

}
