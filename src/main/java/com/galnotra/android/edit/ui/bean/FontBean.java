/*
 * Pairs a font's display name with its file path; both fields start null and change only through
 * the setters.
 */
package com.galnotra.android.edit.ui.bean;

public class FontBean {
    private String name;
    private String path;


    public String getName() {
        return name;
    }

    public void setName(String fontName) {
        this.name = fontName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
