/*
 * Pairs a file from an opened directory listing with an integer status, normally one of the three
 * constants for invisible, visible or checked, although the setter and constructor accept any int.
 */
package com.talranex.data;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

/**
 * 打开目录列表文件数据
 */

public class FileItem implements Serializable {
    private File file;

    public static final int STATUS_INVISIBLE = -1;

    public static final int STATUS_VISIBLE   = 0;

    public static final int STATUS_CHECKED= 1;

    private int isCheckedStatus;

    public FileItem(File file, int isCheckedStatus) {
        this.file = file;
        this.isCheckedStatus = isCheckedStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileItem fileItem = (FileItem) o;
        // Two items are equal only when both the file and the status match, so the same file with
        // a different status counts as a different item, and hashCode follows the same two fields.
        return isCheckedStatus == fileItem.isCheckedStatus && Objects.equals(file, fileItem.file);
    }

    public File getFile() {
        return file;
    }

    public String getFilePath() {
        // Returns the file's path string, and throws NullPointerException when no file is set.
        return getFile().toString();
    }

    public int getIsCheckedStatus() {
        return isCheckedStatus;
    }

    @Override
    public int hashCode() {
        return Objects.hash(file, isCheckedStatus);
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setIsCheckedStatus(int isCheckedStatus) {
        this.isCheckedStatus = isCheckedStatus;
    }

    @Override
    public String toString() {
        return "FileItem{" +
                "file=" + file +
                ", isCheckedStatus=" + isCheckedStatus +
                '}';
    }
}
