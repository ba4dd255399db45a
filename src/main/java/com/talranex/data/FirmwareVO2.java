/*
 * Gson fills these fields from a JSON firmware version record, each mapped by its SerializedName
 * key, and Lombok supplies the getters and setters on top of what BaseModel declares.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FirmwareVO2 extends BaseModel {

    @SerializedName("content")
    private String content;

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("md5")
    private String md5;

    @SerializedName("firmwareDownloadUrl")
    private String firmwareDownloadUrl;

    @SerializedName("versionAttachment")
    private String versionAttachment;

    @SerializedName("remind")
    private String remind;

    /**
     * When the JSON omits these keys the booleans keep their default of false, so a missing
     * forceUpdate or hasNewVersion reads as no.
     */
    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    @SerializedName("hasNewVersion")
    private boolean hasNewVersion;

    /** 强制更新提示 */
    @SerializedName("forceUpdatesRemark")
    private String forceUpdatesRemark;

    /** 默认错误提示信息 */
    @SerializedName("defaultError")
    private String defaultError;

    /** 默认警告提示信息 */
    @SerializedName("defaultWarning")
    private String defaultWarning;

}
