/*
 * Pairs a java.io.File with an integer state that marks the entry as hidden, shown, or shown and
 * checked, so a file list can track which items are visible and selected. Equality, hashing and
 * toString all use both the file and that state.
 */
package com.galnotra.android.edit.ui.bean;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

/**
 * 文件操作管理实体类
 **/
public class FileItem implements Serializable {
    /* 不可见 */
    public static final int STATUS_INVISIBLE = -1;
    /* 可见 不选中*/
    public static final int STATUS_VISIBLE = 0;
    /* 选中 */
    public static final int STATUS_CHECKED = 1;
    private File file;
    /**
     * 可见状态
     */
    private int isCheckedStatus = STATUS_VISIBLE;

    /**
     * Stores the status as given; nothing checks that it is one of the three STATUS constants.
     */
    public FileItem(File file, int isCheckedStatus) {
        this.file = file;
        this.isCheckedStatus = isCheckedStatus;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Returns the File's toString form, which is its path as built; a null file throws
     * NullPointerException here.
     */
    public String getFilePath() {
        return this.getFile().toString();
    }

    public int getIsCheckedStatus() {
        return isCheckedStatus;
    }

    public void setIsCheckedStatus(int isCheckedStatus) {
        this.isCheckedStatus = isCheckedStatus;
    }

    /**
     * Two items are equal only when both the file and the status match, so changing the status of
     * an item held in a HashSet or used as a HashMap key changes its hash and leaves it
     * unreachable there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileItem fileItem = (FileItem) o;
        return isCheckedStatus == fileItem.isCheckedStatus && Objects.equals(file, fileItem.file);
    }

    @Override
    public int hashCode() {
        return Objects.hash(file, isCheckedStatus);
    }

    @Override
    public String toString() {
        return "FileItem{" +
                "file=" + file +
                ", isCheckedStatus=" + isCheckedStatus +
                '}';
    }
}
