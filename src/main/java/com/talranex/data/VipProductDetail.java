/*
 * Gson target for one product entry. Four fields bind to JSON keys that differ from their Java
 * names: groupId from subscriptionGroupId, price from aiCreatePicture, priceDiscount from
 * aiCreatePictureDiscount and productId from iosProductId. Accessors pass values through
 * unchanged.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

public class VipProductDetail {

    @SerializedName("durationTime")
    private String durationTime;

    @SerializedName("subscriptionGroupId")
    private String groupId;

    /**
     * The JSON key, not the field name, decides what is read: renaming price is harmless, but
     * changing the annotation string reads a different key.
     */
    @SerializedName("aiCreatePicture")
    private Integer price;

    @SerializedName("aiCreatePictureDiscount")
    private Integer priceDiscount;

    /**
     * Filled only from the iosProductId key; Gson skips other id keys in the JSON.
     */
    @SerializedName("iosProductId")
    private String productId;

    @SerializedName("productDescribe")
    private String productDescribe;

    @SerializedName("productName")
    private String productName;

    @SerializedName("productExplain")
    private String productExplain;

    public String getDurationTime() {
        return durationTime;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Boxed, so null when aiCreatePicture is absent; check before unboxing.
     */
    public Integer getPrice() {
        return price;
    }

    public Integer getPriceDiscount() {
        return priceDiscount;
    }

    public String getProductDescribe() {
        return productDescribe;
    }

    public String getProductExplain() {
        return productExplain;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }


    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setPriceDiscount(Integer priceDiscount) {
        this.priceDiscount = priceDiscount;
    }

    public void setProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
    }

    public void setProductExplain(String productExplain) {
        this.productExplain = productExplain;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
