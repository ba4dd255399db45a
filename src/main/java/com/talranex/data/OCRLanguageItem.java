/*
 * Represents one OCR language choice with a display name, an identifier and a selection flag that
 * callers toggle through setChecked. equals and hashCode use only language and isChecked and leave
 * languageType out. So two items that differ only in languageType compare equal.
 */
package com.talranex.data;

import java.util.Objects;

/**
 * OCR 语言类
 */
public class OCRLanguageItem {
    private String language; // 语言
    private String languageType; // 语言标识
    private boolean isChecked; // 是否已选择

    public OCRLanguageItem(String language, String languageType, boolean isChecked) {
        this.language = language;
        this.languageType = languageType;
        this.isChecked = isChecked;
    }

    /**
     * Because isChecked is part of equality, calling setChecked on an item held in a HashSet, or
     * used as a HashMap key, changes its hash. The item can then no longer be found there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OCRLanguageItem that = (OCRLanguageItem) o;
        return isChecked == that.isChecked && Objects.equals(language, that.language);
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageType() {
        return languageType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(language, isChecked);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    @Override
    public String toString() {
        // A separator precedes languageType, so the output keeps it apart from the language value.
        return "OCRLanguageItem{" +
                "language='" + language + "'" +
                ", languageType='" + languageType + "'" +
                ", isChecked=" + isChecked +
                '}';
    }
}
