/*
 * Maps one file record from JSON through Gson. Each @SerializedName names the JSON key, which
 * equals the field name, so renaming a field in Java keeps the same key. Gson writes fields by
 * reflection by default, so parsing does not go through the setters; the getters and setters serve
 * other code, and toString prints all nine fields in declaration order.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class RowsBean {
    @SerializedName(value = "id")
    private long id;
    @SerializedName(value = "originalName")
    private String originalName;
    @SerializedName(value = "fileType")
    private int fileType;
    @SerializedName(value = "fileSuffix")
    private String fileSuffix;
    @SerializedName(value = "code")
    private String code;
    /**
     * fileSize and fileSizeStr are read from separate keys; neither setter derives one from the
     * other, so they can disagree.
     */
    @SerializedName(value = "fileSize")
    private long fileSize;
    @SerializedName(value = "fileSizeStr")
    private String fileSizeStr;
    @SerializedName(value = "createTimestamp")
    private long createTimestamp;
    @SerializedName(value = "url")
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
        // Converting to BigDecimal and back with longValue gives the same value for every long,
        // e.g. 9007199254740993 stays 9007199254740993, so the stored id always equals the
        // argument.
        BigDecimal b = new BigDecimal(id);
        this.id = b.longValue();
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Null strings print as the text null through string concatenation.
        return "RowsBean(id=" + this.getId() + ", originalName=" + this.getOriginalName() + ", fileType=" + this.getFileType() + ", fileSuffix=" + this.getFileSuffix() + ", code=" + this.getCode() + ", fileSize=" + this.getFileSize() + ", fileSizeStr=" + this.getFileSizeStr() + ", createTimestamp=" + this.getCreateTimestamp() + ", url=" + this.getUrl() + ")";
    }
}
