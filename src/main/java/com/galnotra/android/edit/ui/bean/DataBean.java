/*
 * Pairs a model name with a list of status-code entries. Each entry links one status code to a
 * TroubleRemoval record: a default flag kept as a string, an open mode, a problem URL and a
 * scenario name. Every field has only a plain getter and setter with no checks, so any of them
 * stays null or 0 until set.
 */
package com.galnotra.android.edit.ui.bean;

import java.util.List;

/**
 * @className: DataBean
 * @description: 数据
 */
public class DataBean {

    private String modelName;
    /**
     * No empty list is created, so this is null until set and callers iterating it need a null
     * check.
     */
    private List<TroubleRemovalStatusCodeBean> troubleRemovalStatusCodeList;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public List<TroubleRemovalStatusCodeBean> getTroubleRemovalStatusCodeList() {
        return troubleRemovalStatusCodeList;
    }

    public void setTroubleRemovalStatusCodeList(List<TroubleRemovalStatusCodeBean> troubleRemovalStatusCodeList) {
        this.troubleRemovalStatusCodeList = troubleRemovalStatusCodeList;
    }

    /**
     * One entry: a status code string and the troubleshooting record for it.
     */
    public static class TroubleRemovalStatusCodeBean {

        private String statusCode;
        private TroubleRemoval troubleRemoval;

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public TroubleRemoval getTroubleRemoval() {
            return troubleRemoval;
        }

        public void setTroubleRemoval(TroubleRemoval troubleRemoval) {
            this.troubleRemoval = troubleRemoval;
        }

    }

    public static class TroubleRemoval {

        /**
         * Kept as a String, not a boolean, so it holds whatever text was set.
         */
        private String isDefault;
        /**
         * An int code that this class stores without interpreting.
         */
        private int openMode;
        private String problemUrl;
        private String scenarioName;

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public int getOpenMode() {
            return openMode;
        }

        public void setOpenMode(int openMode) {
            this.openMode = openMode;
        }

        public String getProblemUrl() {
            return problemUrl;
        }

        public void setProblemUrl(String problemUrl) {
            this.problemUrl = problemUrl;
        }

        public String getScenarioName() {
            return scenarioName;
        }

        public void setScenarioName(String scenarioName) {
            this.scenarioName = scenarioName;
        }
    }
}
