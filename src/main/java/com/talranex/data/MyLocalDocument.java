package com.talranex.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Entity(tableName = "MyLocalDocument")
public class MyLocalDocument implements Serializable {
    /**
     * key
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;
    @Expose
    @NonNull
    @ColumnInfo(name = "code")
    private String code;
    @Expose
    @NonNull
    @ColumnInfo(name = "originalName")
    private String originalName;
    @Expose
    @NonNull
    @ColumnInfo(name = "fileSuffix")
    private String fileSuffix;
    @Expose
    @NonNull
    @ColumnInfo(name = "url")
    private String url;
    @Expose
    @NonNull
    @ColumnInfo(name = "filePath")
    private String filePath;
    @Expose
    @ColumnInfo(name = "createTimestamp")
    private long createTimestamp;
    @Expose
    @ColumnInfo(name = "fileSize")
    private long fileSize;
    @Expose
    @ColumnInfo(name = "fileStatus")
    private int fileStatus;

    @NonNull
    public String getCode() {
        return code;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    @NonNull
    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    @NonNull
    public String getFileSuffix() {
        return fileSuffix;
    }

    public int getId() {
        return id;
    }

    @NonNull
    public String getOriginalName() {
        return originalName;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public void setCode(@NonNull String code) {
        this.code = code;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setFileSuffix(@NonNull String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    /**
     * Leaving id at 0 lets Room generate the key on insert, because the key is declared
     * autoGenerate.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setOriginalName(@NonNull String originalName) {
        this.originalName = originalName;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }
}
