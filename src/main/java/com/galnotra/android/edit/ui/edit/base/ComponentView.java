/*
 * Base class for a component's panel view. onLoad inflates the layout id returned by
 * getContentView, using the application context and no parent. Call onLoad before getView or
 * findViewById, because root stays null until then.
 */
package com.galnotra.android.edit.ui.edit.base;

import android.view.LayoutInflater;
import android.view.View;

import app.locale.LoggerUtils;

/**
 * 组件的视图
 */
public abstract class ComponentView {
    private View root;
    private LayoutInflater layoutInflater;

    /**
     * 视图加载
     */
    public void onLoad() {
        layoutInflater = LayoutInflater.from(LoggerUtils.getApp());
        root = layoutInflater.inflate(getContentView(), null);
    }

    public View getView() {
        return root;
    }

    /**
     * 查找子控件
     */
    public  <T extends View> T findViewById(int id){
        return getView().findViewById(id);
    }

    /**
     * Must return a layout resource id that can be inflated; onLoad passes it straight to
     * LayoutInflater.inflate.
     */
    public abstract int getContentView();

    /**
     * 设置选中状态
     */
    public abstract void setSelected(boolean selected);
}
