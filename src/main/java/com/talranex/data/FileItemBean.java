/*
 * Wraps a file and its FileItem listing entry with storage metadata marking it as local or cloud,
 * plus id, code, original name, type, size, suffix, URL and creation timestamp. The constructor
 * sets only the file and the item, so every other field keeps its default (status local, URL
 * empty, numbers zero, other strings null) until a setter fills it. toString prints only the file
 * and the item, so none of this metadata appears in its text.
 */
package com.talranex.data;

import java.io.File;
import java.io.Serializable;

/**
 * There is no equals or hashCode override, so two beans compare by identity even when every field
 * matches.
 */
public class FileItemBean implements Serializable {

    private File file;

    private FileItem fileItem;

    public static final int STATUS_LOCAL=1;

    public static final int STATUS_CLOUD=2;

    private long id;

    private String code;

    private String originalName;

    /**
     * Starts as STATUS_LOCAL; setFileStatus accepts any int, not only the two constants.
     */
    private int fileStatus=STATUS_LOCAL;

    private int fileType;

    private long fileSize;

    private String fileSuffix;

    /**
     * Starts as an empty string rather than null, so getUrl before any setUrl returns an empty
     * string, but setUrl(null) can still make it null.
     */
    private String url="";

    private long createTimestamp;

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

    @Override
    public String toString() {
        return "FileItemBean{" +
                "file=" + file +
                ", fileItem=" + fileItem +
                '}';
    }
}
