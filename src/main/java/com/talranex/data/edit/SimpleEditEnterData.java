/*
 * Carries what the edit page needs when it opens: the entry source, a view type, and, depending on
 * the entry, OCR text, a barcode type or scanned image paths. Entry type and view type are set at
 * construction, and only the entry type cannot be changed afterwards.
 */
package com.talranex.data.edit;

import com.talranex.data.BaseModel;

import java.util.ArrayList;

public class SimpleEditEnterData extends BaseModel {

    private EditEntryType entryType;
    private int viewType;
    /**
     * ocr内容
     */
    private String content;
    /**
     * 条形码类型
     */
    private int codeType;

    /**
     * 扫描图片数据列表
     */
    private ArrayList<String> picPathList;

    public SimpleEditEnterData(EditEntryType entryType, int viewType) {
        this.entryType = entryType;
        this.viewType = viewType;

    }

    public int getCodeType() {
        return codeType;
    }

    public String getContent() {
        return content;
    }

    public EditEntryType getEntryType() {
        return entryType;
    }

    /**
     * Returns the stored list itself; it is null until setPicPathList is called.
     */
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

    public void setPicPathList(ArrayList<String> picPathList) {
        this.picPathList = picPathList;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
