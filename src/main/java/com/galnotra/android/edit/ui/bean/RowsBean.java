/*
 * Maps one file record from JSON via Gson: id, original name, numeric file type, suffix, code,
 * size as a number and as text, creation timestamp and URL. It has hand-written accessors and only
 * the default constructor. Gson fills the fields directly by reflection, so the setters run only
 * when other code calls them.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class RowsBean  {
    /**
     * Fields missing from the JSON keep Java defaults: 0 for numbers, null for strings.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("originalName")
    private String originalName;
    @SerializedName("fileType")
    private int fileType;
    @SerializedName("fileSuffix")
    private String fileSuffix;
    @SerializedName("code")
    private String code;
    @SerializedName("fileSize")
    private long fileSize;
    /**
     * A separate JSON field; nothing here derives it from fileSize.
     */
    @SerializedName("fileSizeStr")
    private String fileSizeStr;
    @SerializedName("createTimestamp")
    private long createTimestamp;
    @SerializedName("url")
    private String url;

    public String getCode() {
        return code;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileSizeStr() {
        return fileSizeStr;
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

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileSizeStr(String fileSizeStr) {
        this.fileSizeStr = fileSizeStr;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }


    public void setId(long id) {
        // The BigDecimal round trip gives back the same long, because new BigDecimal(long) is
        // exact; for example 9007199254740993 stays 9007199254740993.
        this.id = new BigDecimal(id).longValue();
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Builds the text through the getters, so absent strings print as "null" and missing
        // numbers as 0.
        return "RowsBean(" +
                "id=" + getId() +
                ", originalName=" + getOriginalName() +
                ", fileType=" + getFileType() +
                ", fileSuffix=" + getFileSuffix() +
                ", code=" + getCode() +
                ", fileSize=" + getFileSize() +
                ", fileSizeStr=" + getFileSizeStr() +
                ", createTimestamp=" + getCreateTimestamp() +
                ", url=" + getUrl() +
                ")";
    }
}
