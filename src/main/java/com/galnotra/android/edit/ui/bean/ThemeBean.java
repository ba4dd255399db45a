package com.galnotra.android.edit.ui.bean;

import android.graphics.drawable.Drawable;

import com.galnotra.android.edit.ui.bean.filter.base.GPUImageFilterType;

/**
 * One entry of a picture filter list: its name, preview picture, filter type and whether it is
 * the chosen one.
 */
public class ThemeBean {
    private String name;
    private Drawable resId;
    private boolean checked;
    // A theme that names no picture filter (the document adjust panel's list) is the plain one.
    private GPUImageFilterType gpuImageFilterType = GPUImageFilterType.NONE;

    public ThemeBean() {
    }

    public ThemeBean(ThemeBean other) {
        this.name = other.name;
        this.resId = other.resId;
        this.checked = other.checked;
        this.gpuImageFilterType = other.gpuImageFilterType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getResId() {
        return resId;
    }

    public void setResId(Drawable resId) {
        this.resId = resId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public GPUImageFilterType getGpuImageFilterType() {
        return gpuImageFilterType;
    }

    public void setGpuImageFilterType(GPUImageFilterType gpuImageFilterType) {
        this.gpuImageFilterType = gpuImageFilterType;
    }
}
