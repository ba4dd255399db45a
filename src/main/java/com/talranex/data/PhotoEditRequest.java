/*
 * Holds one photo edit request record as plain fields, each with a getter and a setter that store
 * and return values unchanged and check nothing. It is Serializable, so instances can go through
 * standard Java object streams. The selected flag is transient, so it is not written and reads
 * back as false after deserialization, while every other field, the isCancel flag included,
 * travels with the object.
 */
package com.talranex.data;

import java.io.Serializable;

public class PhotoEditRequest implements Serializable {

    private int id;
    private String requestId;
    private int userId;
    /**
     * Kept as a long, unlike the int id fields; setPlatform stores any long as given.
     */
    private long platform;
    private String inputImage;
    private String outputImage;
    /**
     * Status codes are plain ints; nothing here restricts which values may be set.
     */
    private int status;
    /**
     * Deletion and cancellation flags are ints, not booleans, so any int value can be stored and
     * callers decide what counts as set.
     */
    private int isDelete;
    private String errorContent;
    /**
     * Create and update times are kept as strings; no method here parses or checks their format.
     */
    private String createTime;
    private String updateTime;
    private String comment;
    private int commentStatus;
    private int isCancel;
    private String imgDescribe;
    /**
     * Marked transient so the UI selection state never enters the serialized form.
     */
    private transient boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getPlatform() {
        return platform;
    }

    public void setPlatform(long platform) {
        this.platform = platform;
    }

    public String getInputImage() {
        return inputImage;
    }

    public void setInputImage(String inputImage) {
        this.inputImage = inputImage;
    }

    public String getOutputImage() {
        return outputImage;
    }

    public void setOutputImage(String outputImage) {
        this.outputImage = outputImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getErrorContent() {
        return errorContent;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(int isCancel) {
        this.isCancel = isCancel;
    }

    /**
     * Reports the list selection state, kept apart from the isCancel field.
     */
    public boolean isSelected() {
        return selected;
    }
    /**
     * Sets the list selection state without touching isCancel.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImgDescribe() {
        return imgDescribe;
    }

    public void setImgDescribe(String imgDescribe) {
        this.imgDescribe = imgDescribe;
    }
}
