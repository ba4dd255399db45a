/*
 * Holds firmware update information that Gson fills from JSON using the @SerializedName keys, and
 * it extends BaseModel. Besides descriptive text and a versionAttachment string, it carries an MD5
 * checksum for the update, a flag for whether a newer version exists, and a flag plus a remark for
 * forced updates. Callers read these values through plain getters and setters.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 固件信息
 */
public class FirmwareVO2 extends BaseModel {

    /**
     * Each annotation ties a field to its JSON key, so renaming the Java field keeps the mapping,
     * but changing the annotation string stops that key from being read.
     */
    @SerializedName("content")
    private String content;
    @SerializedName("id")
    private int id;
    @SerializedName("remind")
    private String remind;
    @SerializedName("name")
    private String name;
    @SerializedName("versionAttachment")
    private String versionAttachment;
    /**
     * Keys missing from the JSON leave the booleans false and id at 0, so an absent hasNewVersion
     * reads as no update.
     */
    @SerializedName("forceUpdate")
    private boolean forceUpdate;
    // 更新MD5校验码
    @SerializedName("md5")
    private String md5;
    // 是否有新版本
    @SerializedName("hasNewVersion")
    private boolean hasNewVersion;
    // 强制更新备注
    @SerializedName("forceUpdatesRemark")
    private String forceUpdatesRemark;

    /**
     * Gson can use this no-argument constructor to create the instance before it sets the fields
     * from the JSON.
     */
    public FirmwareVO2() {

    }

    public String getContent() {
        return content;
    }

    public String getForceUpdatesRemark() {
        return forceUpdatesRemark;
    }

    public int getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getRemind() {
        return remind;
    }

    public String getVersionAttachment() {
        return versionAttachment;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setForceUpdatesRemark(String forceUpdatesRemark) {
        this.forceUpdatesRemark = forceUpdatesRemark;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setVersionAttachment(String versionAttachment) {
        this.versionAttachment = versionAttachment;
    }
}
