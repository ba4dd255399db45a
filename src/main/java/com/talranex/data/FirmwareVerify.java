/*
 * Gson target for a firmware check result holding name, MD5, content, reminder text, attachment
 * and whether an update is needed; Lombok adds accessors.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FirmwareVerify extends BaseModel {

    @SerializedName("content")
    private String       content;

    @SerializedName("md5")
    private String       md5;

    @SerializedName("name")
    private String       name;

    @SerializedName("needToUpdate")
    private boolean      needToUpdate;

    @SerializedName("remind")
    private String       remind;

    @SerializedName("versionAttachment")
    private String       versionAttachment;
}
