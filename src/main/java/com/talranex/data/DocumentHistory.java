/*
 * Room entity row for one stored document: its file id, original name, suffix, size, type, code,
 * url and creation timestamp, with Lombok accessors. Fields marked @Expose are the ones Gson
 * writes when it is told to honour that annotation.
 */
package com.talranex.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Entity(tableName = "DocumentHistory")
@Getter
@Setter
public class DocumentHistory implements Serializable {
    @Expose
    @NonNull
    @ColumnInfo(name = "fileId")
    private long fileId;
    @Expose
    @NonNull
    @ColumnInfo(name = "originalName")
    private String originalName = "";
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int id;
    @Expose
    @NonNull
    @ColumnInfo(name = "fileSuffix")
    private String fileSuffix = "";
    @Expose
    @NonNull
    @ColumnInfo(name = "fileSize")
    private long fileSize;
    @Expose
    @ColumnInfo(name = "fileType")
    private int fileType;
    @Expose
    @NonNull
    @ColumnInfo(name = "code")
    private String code = "";
    @Expose
    @NonNull
    @ColumnInfo(name = "url")
    private String url = "";
    @Expose
    @NonNull
    @ColumnInfo(name = "createTimestamp")
    private long createTimestamp;
}
