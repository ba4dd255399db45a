/*
 * Gson fills one order record from JSON, each field bound to the key in its @SerializedName, which
 * here equals the field name. Because the key lives in the annotation, renaming a field keeps
 * parsing intact, but editing the annotation string changes which key is read. Every numeric field
 * is a boxed Integer, so a key missing from the JSON leaves null rather than 0. Getters and
 * setters only read and write the fields, with no checks or conversions.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

public class VipOrderDto {

    /**
     * Boxed so an absent key stays null; a fractional JSON number such as 2.5 fails to parse into
     * Integer.
     */
    @SerializedName("aiUseNum")
    private Integer aiUseNum;

    /**
     * Kept as raw text; nothing here compares or parses versions.
     */
    @SerializedName("appVersion")
    private String appVersion;

    /**
     * A numeric code, with no code-to-name mapping in this class.
     */
    @SerializedName("country")
    private Integer country;

    @SerializedName("createBy")
    private String createBy;

    /**
     * Like the other time fields, kept as an unparsed string, so any format the JSON sends is
     * accepted.
     */
    @SerializedName("createTime")
    private String createTime;

    /**
     * Discount data is split across a string, an Integer id and a string type, with no consistency
     * check among them.
     */
    @SerializedName("discounts")
    private String discounts;

    @SerializedName("discountsId")
    private Integer discountsId;

    @SerializedName("discountsType")
    private String discountsType;

    /**
     * Held apart from originalExternalOrderCode; nothing links or compares the two.
     */
    @SerializedName("externalOrderCode")
    private String externalOrderCode;

    /**
     * Passed through unchanged as text.
     */
    @SerializedName("imeiId")
    private String imeiId;

    /**
     * Integer with no unit stated in this class.
     */
    @SerializedName("inDate")
    private Integer inDate;

    /**
     * This and the next two flags are Integer, not boolean, so a JSON true or false fails to
     * parse, while any whole number or null is accepted.
     */
    @SerializedName("isInIntroOfferPeriod")
    private Integer isInIntroOfferPeriod;

    @SerializedName("isTrialPeriod")
    private Integer isTrialPeriod;

    @SerializedName("isVerify")
    private Integer isVerify;

    /**
     * Plain text kept beside the Integer amounts, which are not converted or scaled here.
     */
    @SerializedName("moneyUnit")
    private String moneyUnit;

    /**
     * A string code, unlike the Integer subscribeOrderId.
     */
    @SerializedName("orderCode")
    private String orderCode;

    @SerializedName("orderStatus")
    private String orderStatus;

    @SerializedName("orderType")
    private String orderType;

    @SerializedName("originalExternalOrderCode")
    private String originalExternalOrderCode;

    /**
     * Stored as sent; no platform check is made.
     */
    @SerializedName("os")
    private String os;

    /**
     * Whole numbers only: a value such as 9.99 fails to parse, so amounts must arrive in an
     * integral unit.
     */
    @SerializedName("payMoney")
    private Integer payMoney;

    @SerializedName("payTime")
    private String payTime;

    @SerializedName("platformId")
    private Integer platformId;

    @SerializedName("productId")
    private String productId;

    @SerializedName("productName")
    private String productName;

    /**
     * Null when the key is absent, which callers must tell apart from zero.
     */
    @SerializedName("refundMoney")
    private Integer refundMoney;

    @SerializedName("refundTime")
    private String refundTime;

    @SerializedName("remark")
    private String remark;

    @SerializedName("source")
    private String source;

    /**
     * Free text; no set of allowed modes is enforced.
     */
    @SerializedName("subscribeMode")
    private String subscribeMode;

    @SerializedName("subscribeOrderId")
    private Integer subscribeOrderId;

    @SerializedName("updateBy")
    private String updateBy;

    @SerializedName("updateTime")
    private String updateTime;

    /**
     * Boxed like the other ids; null when the key is missing.
     */
    @SerializedName("userId")
    private Integer userId;


    public Integer getAiUseNum() {
        return aiUseNum;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Integer getCountry() {
        return country;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDiscounts() {
        return discounts;
    }

    public Integer getDiscountsId() {
        return discountsId;
    }

    public String getDiscountsType() {
        return discountsType;
    }

    public String getExternalOrderCode() {
        return externalOrderCode;
    }

    public String getImeiId() {
        return imeiId;
    }

    public Integer getInDate() {
        return inDate;
    }

    public Integer getIsInIntroOfferPeriod() {
        return isInIntroOfferPeriod;
    }

    public Integer getIsTrialPeriod() {
        return isTrialPeriod;
    }

    public Integer getIsVerify() {
        return isVerify;
    }

    public String getMoneyUnit() {
        return moneyUnit;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOriginalExternalOrderCode() {
        return originalExternalOrderCode;
    }

    public String getOs() {
        return os;
    }

    /**
     * Returns the boxed value as is; assigning a null result to an int throws
     * NullPointerException.
     */
    public Integer getPayMoney() {
        return payMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public Integer getPlatformId() {
        return platformId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getRefundMoney() {
        return refundMoney;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getSource() {
        return source;
    }

    public String getSubscribeMode() {
        return subscribeMode;
    }

    public Integer getSubscribeOrderId() {
        return subscribeOrderId;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getUserId() {
        return userId;
    }


    /**
     * Setters store any value, null included, with no validation.
     */
    public void setAiUseNum(Integer aiUseNum) {
        this.aiUseNum = aiUseNum;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCountry(Integer country) {
        this.country = country;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public void setDiscountsId(Integer discountsId) {
        this.discountsId = discountsId;
    }

    public void setDiscountsType(String discountsType) {
        this.discountsType = discountsType;
    }

    public void setExternalOrderCode(String externalOrderCode) {
        this.externalOrderCode = externalOrderCode;
    }

    public void setImeiId(String imeiId) {
        this.imeiId = imeiId;
    }

    public void setInDate(Integer inDate) {
        this.inDate = inDate;
    }

    public void setIsInIntroOfferPeriod(Integer isInIntroOfferPeriod) {
        this.isInIntroOfferPeriod = isInIntroOfferPeriod;
    }

    public void setIsTrialPeriod(Integer isTrialPeriod) {
        this.isTrialPeriod = isTrialPeriod;
    }

    public void setIsVerify(Integer isVerify) {
        this.isVerify = isVerify;
    }

    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOriginalExternalOrderCode(String originalExternalOrderCode) {
        this.originalExternalOrderCode = originalExternalOrderCode;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPayMoney(Integer payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRefundMoney(Integer refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubscribeMode(String subscribeMode) {
        this.subscribeMode = subscribeMode;
    }

    public void setSubscribeOrderId(Integer subscribeOrderId) {
        this.subscribeOrderId = subscribeOrderId;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

}
