/*
 * Holds a file's name and type as two public strings set by the constructor.
 */
package com.galnotra.android.edit.ui.bean;

public class FileInfo {
    public FileInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }
    public String name;
    public String type;
}
