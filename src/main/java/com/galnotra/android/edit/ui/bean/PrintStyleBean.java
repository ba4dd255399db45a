/*
 * Extends the saved print-style record with a parsed copy of its view parameters. The two copying
 * constructors turn the viewParmas JSON string into a list of ViewParamsBean using the shared Gson
 * instance. Preview data is held apart in dataJson as rows of strings. Both lists start empty, and
 * parsing happens only at construction, so the no-argument constructor leaves templateContent
 * empty.
 */
package com.galnotra.android.edit.ui.bean;

import app.json.GsonHolder;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PrintStyleBean extends SavePrintStyleBean {
    private ArrayList<ViewParamsBean> templateContent = new ArrayList<>();
    //预览用的模板数据
    private ArrayList<ArrayList<String>> dataJson = new ArrayList<>();

    public PrintStyleBean(int id, String templateName, String templatePhoto, String backgroundPhoto, String framePhoto, String viewParmas, int width, int height, int direction, double horizontalOffset, double verticalOffset, int isMirror, boolean isInColor, int mirrorDirection, double mirrorOffset, int isLocal, int isPagination) {
        super(id, templateName, templatePhoto, backgroundPhoto, framePhoto, viewParmas, width, height, direction, horizontalOffset, verticalOffset, isMirror, isInColor, mirrorDirection, mirrorOffset, isLocal, isPagination);
        Gson singletonGson = GsonHolder.getSingletonGson();
        // Parses only when the string has text, otherwise the empty default stays. The TypeToken
        // passes the generic List type so that Gson builds ViewParamsBean elements rather than
        // maps.
        if (viewParmas != null && !TextUtils.isEmpty(viewParmas)) {
            templateContent = singletonGson.fromJson(viewParmas, new TypeToken<List<ViewParamsBean>>() {
            }.getType());

        }
    }

    /**
     * 从SavePrintStyleBean转化为PrintStyleBean
     */
    public PrintStyleBean(SavePrintStyleBean savePrintStyle) {
        super(savePrintStyle);
        Gson singletonGson = GsonHolder.getSingletonGson();
        // Reads the inherited viewParmas field after super(savePrintStyle) has run, with the same
        // parsing rule as the other constructor.
        if (viewParmas != null && !TextUtils.isEmpty(viewParmas)) {
            templateContent = singletonGson.fromJson(viewParmas, new TypeToken<List<ViewParamsBean>>() {
            }.getType());
        }
    }

    /**
     * No JSON is parsed here, so both lists keep their empty defaults.
     */
    public PrintStyleBean() {

    }

    public ArrayList<ArrayList<String>> getDataJson() {
        return dataJson;
    }

    public ArrayList<ViewParamsBean> getTemplateContent() {
        return templateContent;
    }

    /**
     * Stores the given reference as it is, null included.
     */
    public void setDataJson(ArrayList<ArrayList<String>> dataJson) {
        this.dataJson = dataJson;
    }

    public void setTemplateContent(ArrayList<ViewParamsBean> templateContent) {
        this.templateContent = templateContent;
    }
}
