/*
 * Plain holder for the usage-limit coefficients of the AI image features, with one double per
 * feature plus an id and a free-text remark. Each coefficient is 0.0 until its setter is called.
 */
package com.galnotra.android.edit.ui.bean;

/**
 * AI 图片功能的限额系数配置
 */
public class LimitCoefficientSetting {
    /**
     * Id of this settings record. It is a long, so it is 0 until set.
     */
    private long limitCoefficientSettingId;
    private double aiCreatePhoto;
    private double aiEditPhoto;
    private double enhancePhoto;
    private double aiMatPhoto;
    private String remark;

    /**
     * A no-argument constructor leaves every field at its default until the setters fill them in.
     */
    public LimitCoefficientSetting() {
    }

    public double getAiCreatePhoto() {
        return aiCreatePhoto;
    }

    public double getAiEditPhoto() {
        return aiEditPhoto;
    }

    public double getAiMatPhoto() {
        return aiMatPhoto;
    }

    public double getEnhancePhoto() {
        return enhancePhoto;
    }

    public long getLimitCoefficientSettingId() {
        return limitCoefficientSettingId;
    }

    public String getRemark() {
        return remark;
    }

    public void setAiCreatePhoto(double aiCreatePhoto) {
        this.aiCreatePhoto = aiCreatePhoto;
    }

    public void setAiEditPhoto(double aiEditPhoto) {
        this.aiEditPhoto = aiEditPhoto;
    }

    public void setAiMatPhoto(double aiMatPhoto) {
        this.aiMatPhoto = aiMatPhoto;
    }

    public void setEnhancePhoto(double enhancePhoto) {
        this.enhancePhoto = enhancePhoto;
    }

    public void setLimitCoefficientSettingId(long limitCoefficientSettingId) {
        this.limitCoefficientSettingId = limitCoefficientSettingId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
