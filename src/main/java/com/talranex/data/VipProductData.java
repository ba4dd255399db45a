/*
 * Gson wrapper binding JSON key productsPageList to productsList and subscriptionGroupId to
 * groupId, so Java names differ from the keys; either stays null when its key is absent.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

public class VipProductData {

    @SerializedName("productsPageList")
    private VipProductsList productsList;

    @SerializedName("subscriptionGroupId")
    private String groupId;


    public String getGroupId() {
        return groupId;
    }

    public VipProductsList getProductsList() {
        return productsList;
    }


    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setProductsList(VipProductsList productsList) {
        this.productsList = productsList;
    }

}
