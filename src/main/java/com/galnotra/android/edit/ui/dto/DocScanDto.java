package com.galnotra.android.edit.ui.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the document crop-and-enhance service: the processed picture as base64 text, or
 * an error code with its message.
 */
public class DocScanDto {
    @SerializedName("image_processed")
    private String imageProcessed;
    @SerializedName("error_code")
    private long code;
    @SerializedName("error_msg")
    private String msg;

    public String getImageProcessed() {
        return imageProcessed;
    }

    public long getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The service sets an error code only when it failed.
     */
    public boolean hadFailed() {
        return code != 0;
    }
}
