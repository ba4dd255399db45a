/*
 * Carries what a simple edit screen is entered with: a view type given at construction, plus an
 * optional code type, text content and list of picture paths, all plain get/set fields.
 */
package com.galnotra.android.edit.ui.bean.edit;

import com.talranex.data.BaseModel;

import java.util.ArrayList;

public class SimpleEditEnterData extends BaseModel {
    private int codeType;

    private String content;

    private ArrayList<String> picPathList;

    private int viewType;

    public SimpleEditEnterData(int viewType) {
        this.viewType = viewType;
    }

    public int getCodeType() {
        return codeType;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getPicPathList() {
        return picPathList;
    }

    public int getViewType() {
        return viewType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getPicPathList.
     */
    public void setPicPathList(ArrayList<String> picPathList) {
        this.picPathList = picPathList;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
