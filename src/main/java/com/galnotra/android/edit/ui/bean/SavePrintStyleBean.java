/*
 * Holds one saved print style: template identity, page size, offsets, mirror settings, photo
 * references, view data and share code, as public fields with getter and setter pairs. The Gson
 * annotations let a JSON payload fill templateName from either "templateName" or "name", and
 * framePhoto from either "framePhoto" or "borderPhoto". Three constructors exist: an empty one, a
 * copy constructor and a long positional one. Neither of the two filling constructors sets
 * templateNum, templateId, userId, isCheck, isBackground or templateCateId, so those keep their
 * field defaults.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;
import com.talranex.data.DataBaseModel;

public class SavePrintStyleBean extends DataBaseModel {
    /**
     * Starts as an empty string rather than null, so getTemplateNum returns "" until something
     * assigns another value.
     */
    public String templateNum = "";
    /**
     * On read, Gson accepts the key "templateName" or "name". On write, it always emits
     * "templateName".
     */
    @SerializedName(value = "templateName", alternate = "name")
    public String templateName;

    public int templateId;

    public int id;
    public float length;
    public float width;
    public int userId;
    public boolean isCheck;
    public boolean isInColor;
    /**
     * isMirror, isLocal and isPagination are ints, unlike the boolean isInColor and isCheck, so
     * callers pass numbers to their setters.
     */
    public int isMirror;
    public int isLocal;
    public int isPagination;
    public int templateCateId;
    public double verticalOffset;
    public double horizontalOffset;
    /**
     * Every constructor runs this initializer, so each new instance starts with isBackground at 1.
     * That includes copies, because the copy constructor does not carry this field over.
     */
    public int isBackground=1;
    public int direction;
    public int mirrorDirection;
    public double mirrorOffset;
    public String templatePhoto;
    public String backgroundPhoto;
    /**
     * Filled from either "framePhoto" or "borderPhoto" on read. It defaults to "" when neither key
     * is present and the no-arg constructor is used.
     */
    @SerializedName(value ="framePhoto",alternate ="borderPhoto")
    public String framePhoto = "";
    public String viewParmas;
    public String shareCode;

    public String getFramePhoto() {
        return framePhoto;
    }

    /**
     * Copies eighteen fields from the source by assignment. The String fields end up shared with
     * the source. A null argument throws NullPointerException at the first field read.
     */
    public SavePrintStyleBean(SavePrintStyleBean savePrintStyle) {
        this.id = savePrintStyle.id;
        this.direction = savePrintStyle.direction;
        this.templateName = savePrintStyle.templateName;
        this.templatePhoto = savePrintStyle.templatePhoto;
        this.backgroundPhoto = savePrintStyle.backgroundPhoto;
        this.framePhoto = savePrintStyle.framePhoto;
        this.width = savePrintStyle.width;
        this.length = savePrintStyle.length;
        this.viewParmas = savePrintStyle.viewParmas;
        this.isLocal = savePrintStyle.isLocal;
        this.shareCode = savePrintStyle.shareCode;
        this.isMirror = savePrintStyle.isMirror;
        this.isInColor = savePrintStyle.isInColor;
        this.isPagination = savePrintStyle.isPagination;
        this.mirrorDirection = savePrintStyle.mirrorDirection;
        this.mirrorOffset = savePrintStyle.mirrorOffset;
        this.verticalOffset = savePrintStyle.verticalOffset;
        this.horizontalOffset = savePrintStyle.horizontalOffset;
    }

    /**
     * width and length arrive as int and widen to the float fields, so 80 becomes 80.0f. The
     * ismirror parameter is stored in isMirror.
     */
    public SavePrintStyleBean(int id, String templateName, String templatePhoto, String backgroundPhoto, String framePhoto, String viewParmas, int width, int length, int direction, double horizontalOffset, double verticalOffset, int ismirror, boolean isInColor, int mirrorDirection, double mirrorOffset, int isLocal, int isPagination) {
        this.id = id;
        this.templateName = templateName;
        this.templatePhoto = templatePhoto;
        this.backgroundPhoto = backgroundPhoto;
        this.framePhoto = framePhoto;
        this.direction = direction;
        this.width = width;
        this.length = length;
        this.viewParmas = viewParmas;
        this.isLocal = isLocal;
        this.isMirror = ismirror;
        this.isInColor = isInColor;
        this.isPagination = isPagination;
        this.mirrorDirection = mirrorDirection;
        this.mirrorOffset = mirrorOffset;
        this.verticalOffset = verticalOffset;
        this.horizontalOffset = horizontalOffset;
    }

    /**
     * With this no-arg constructor present, Gson builds instances through it. The field
     * initializers ("" for templateNum and framePhoto, 1 for isBackground) then survive for keys
     * missing from the JSON.
     */
    public SavePrintStyleBean() {

    }


    public int getUserId() {
        return userId;
    }

    /**
     * Only this setter or direct field access sets userId, since no constructor assigns it.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsPagination() {
        return isPagination;
    }

    public void setIsPagination(int pagination) {
        isPagination = pagination;
    }


    public int getIsMirror() {
        return isMirror;
    }

    public void setIsMirror(int mirror) {
        isMirror = mirror;
    }


    public boolean isInColor() {
        return isInColor;
    }

    public void setInColor(boolean inColor) {
        isInColor = inColor;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getMirrorDirection() {
        return mirrorDirection;
    }

    public void setMirrorDirection(int mirrorDirection) {
        this.mirrorDirection = mirrorDirection;
    }

    public double getMirrorOffset() {
        return mirrorOffset;
    }

    public void setMirrorOffset(double mirrorOffset) {
        this.mirrorOffset = mirrorOffset;
    }

    public double getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(double verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public void setHorizontalOffset(double horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public double getHorizontalOffset() {
        return horizontalOffset;
    }

    public String getTemplatePhoto() {
        return templatePhoto;
    }

    public void setTemplatePhoto(String templatePhoto) {
        this.templatePhoto = templatePhoto;
    }

    public String getBackgroundPhoto() {
        return backgroundPhoto;
    }

    public void setBackgroundPhoto(String backgroundPhoto) {
        this.backgroundPhoto = backgroundPhoto;
    }

    public void setFramePhoto(String framePhoto) {
        this.framePhoto = framePhoto;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String key) {
        this.shareCode = key;
    }

    public String getViewParmas() {
        return viewParmas;
    }

    public void setViewParmas(String viewParmas) {
        this.viewParmas = viewParmas;
    }


    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int local) {
        isLocal = local;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }


    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }


    /**
     * Returns 1 unless changed through this setter or the field, since no constructor assigns it.
     */
    public int getIsBackground() {
        return isBackground;
    }

    public void setIsBackground(int background) {
        isBackground = background;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getTemplateCateId() {
        return templateCateId;
    }

    public void setTemplateCateId(int templateCateId) {
        this.templateCateId = templateCateId;
    }

    public String getTemplateNum() {
        return templateNum;
    }

    public void setTemplateNum(String templateNum) {
        this.templateNum = templateNum;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
