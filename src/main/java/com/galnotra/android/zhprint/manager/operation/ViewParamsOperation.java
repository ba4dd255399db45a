/*
 * Stores one snapshot of a view parameter list as JSON built from deep copies, and rebuilds fresh
 * beans from it on demand. The constructor needs a non-null list. onDestroy, called when the stack
 * discards the entry, drops the JSON so later reads yield an empty list.
 */
package com.galnotra.android.zhprint.manager.operation;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;

import app.json.GsonHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义操作链表数据类
 */
public class ViewParamsOperation implements Destroyable {
    public String json;
    public Gson gson;

    public ViewParamsOperation(List<ViewParamsBean> parmaBeanList) {
        List<ViewParamsBean> cloneList = new ArrayList<>();
        for (ViewParamsBean viewParams : parmaBeanList) {
            ViewParamsBean deepCopy = viewParams.deepCopy();
            cloneList.add(deepCopy);
        }
        gson = GsonHolder.getSingletonGson();
        json = gson.toJson(cloneList);
    }


    public List<ViewParamsBean> getViewBeanList() {
        if (json == null || json.length() <= 0) {
            return new ArrayList<>();
        }
        // Each call parses a new list, so callers can change it without touching the snapshot, and
        // every bean has its four bitmap fields set to null.
        Type type = new TypeToken<List<ViewParamsBean>>() {
        }.getType();
        List<ViewParamsBean> list = gson.fromJson(json, type);
        if (list != null && list.size() > 0) {
            for (ViewParamsBean bean : list) {
                bean.setOriginalPhoto(null);
                bean.setLeftBitmap(null);
                bean.setCenterBitmap(null);
                bean.setRightBitmap(null);
            }

        }
        return list;
    }


    @Override
    public void onDestroy() {
        json = null;
    }
}
