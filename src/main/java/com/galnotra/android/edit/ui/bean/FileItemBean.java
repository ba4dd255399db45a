/*
 * Wraps a File and its FileItem together with metadata (id, original name, url, suffix, code,
 * type, local-or-cloud status, creation timestamp and size). The constructor fills only the file
 * and the item, and the other fields keep their defaults until their setters are called. There is
 * no equals override, so two beans are equal only when they are the same object.
 */
package com.galnotra.android.edit.ui.bean;

import java.io.File;
import java.io.Serializable;

/**
 * @description: 封装实体对象
 **/
public class FileItemBean implements Serializable {
    /**
     * These are the values for fileStatus; new beans start as STATUS_LOCAL, and setFileStatus
     * accepts any int without checking.
     */
    public static final int STATUS_LOCAL = 1;
    public static final int STATUS_CLOUD = 2;
    private File file;
    private FileItem fileItem;
    private long id;
    /**
     * 文件名称
     */
    private String originalName;
    /**
     * 路径
     */
    private String url = "";
    /**
     * 文件后缀
     */
    private String fileSuffix;
    /**
     * 文件唯一标识code
     */
    private String code;
    /**
     * 文件类型
     */
    private int fileType;
    private int fileStatus = STATUS_LOCAL;
    /**
     * 文件创建时间戳
     */
    private long createTimestamp;
    /**
     * 文件大小
     */
    private long fileSize;

    /**
     * Keeps the file and the fileItem as separate references; nothing checks that fileItem wraps
     * the same File, and setFile or setFileItem changes one without the other.
     */
    public FileItemBean(File file, FileItem fileItem) {
        this.file = file;
        this.fileItem = fileItem;
    }

    public String getCode() {
        return code;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public File getFile() {
        return file;
    }

    public FileItem getFileItem() {
        return fileItem;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public int getFileType() {
        return fileType;
    }

    public long getId() {
        return id;
    }

    public String getOriginalName() {
        return originalName;
    }

    /**
     * Returns an empty string rather than null until setUrl is called, though setUrl can still
     * store null.
     */
    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileItem(FileItem fileItem) {
        this.fileItem = fileItem;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints only the file and the fileItem, so two beans that differ only in metadata print
     * alike.
     */
    @Override
    public String toString() {
        return "FileItemBean{" +
                "file=" + file +
                ", fileItem=" + fileItem +
                '}';
    }
}
