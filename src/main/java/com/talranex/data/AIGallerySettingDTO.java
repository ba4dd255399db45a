/*
 * Carries gallery settings read from JSON: a model string, remark and tips texts, and a list of
 * styles, each with an id, a name and a styleTips text. Gson fills the fields directly by
 * reflection, matched by each @SerializedName key, so the getters and setters are not needed for
 * parsing.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AIGallerySettingDTO {

    @SerializedName("model")
    private String model;
    @SerializedName("remark")
    private String remark;
    @SerializedName("tips")
    private String tips;
    @SerializedName("styleList")
    private List<StyleListBean> styleList;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that edits it changes this
     * object; it stays null until set or filled from a styleList key.
     */
    public List<StyleListBean> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<StyleListBean> styleList) {
        this.styleList = styleList;
    }

    public static class StyleListBean {

        /**
         * id stays 0 when the key is absent, so a style with id 0 cannot be told apart from one
         * with no id.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("styleTips")
        private String styleTips;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStyleTips() {
            return styleTips;
        }

        public void setStyleTips(String styleTips) {
            this.styleTips = styleTips;
        }
    }
}
