/*
 * Room entity stored in the MyLocalDocument table, one row per local document, with its path,
 * size, suffix, status, original name, code, url and creation time. The fields marked @Expose are
 * the ones a Gson instance includes when it is built to require that annotation, and id is not
 * among them. Because the class is Serializable, a whole record can also be written with Java
 * serialization.
 */
package com.galnotra.android.edit.ui.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Entity(tableName = "MyLocalDocument")
public class MyLocalDocument implements Serializable {

    /**
     * With autoGenerate set, an id of 0 tells Room to assign the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @Expose
    @ColumnInfo(name = "createTimestamp")
    private long createTimestamp;

    @Expose
    @NonNull
    @ColumnInfo(name = "filePath")
    private String filePath;

    @Expose
    @ColumnInfo(name = "fileSize")
    private long fileSize;

    @Expose
    @NonNull
    @ColumnInfo(name = "fileSuffix")
    private String fileSuffix;

    @Expose
    @ColumnInfo(name = "fileStatus")
    private int fileStatus;

    @Expose
    @NonNull
    @ColumnInfo(name = "originalName")
    private String originalName;

    @Expose
    @NonNull
    @ColumnInfo(name = "code")
    private String code;

    @Expose
    @NonNull
    @ColumnInfo(name = "url")
    private String url;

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
