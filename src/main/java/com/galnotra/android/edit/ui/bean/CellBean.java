/*
 * Holds one table cell's text, position fields and text style, and can be stored through Java
 * serialization or Gson, whose SerializedName annotations fix two JSON keys. The four style flags
 * are kept as ints and read back as booleans that are true only for the value 1. Setters accept
 * either a raw int or a boolean, and a boolean is stored as 1 or 0. getContentText builds the text
 * to show, falling back to a data column name, a field name or a localized prompt when the cell
 * has no text of its own.
 */
package com.galnotra.android.edit.ui.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alsarel.printer.R;

import java.io.Serializable;

public class CellBean implements Serializable {

    private int cellId;

    /**
     * Written under the key fieldId; when reading JSON, Gson also accepts the lowercase key
     * fieldid for this field.
     */
    @SerializedName(value = "fieldId", alternate = "fieldid")
    private String fieldId;
    private String fieldName;
    /**
     * Gson maps this field to the JSON key fieldNameM, so renaming the Java field does not change
     * the stored key.
     */
    @SerializedName(value = "fieldNameM")
    private String fieldHead;
    private String contentText;
    private int row;
    private int col;
    private float fontSize;
    /**
     * bold through deleteline hold 1 for on; the boolean getters compare with 1, so any other
     * stored number, such as 2 passed to the int setter, reads as off.
     */
    private int bold;
    private int itasic;
    private int underline;
    private int deleteline;
    /**
     * alignment, colSpan, rowSpan and autoWrap start at 1, and isChoice and isGone start at false;
     * because a no-argument constructor exists, Gson keeps these starting values for keys missing
     * from the JSON.
     */
    private int alignment = 1;
    private String fontName;
    private String fontFileName;
    private int dataType;
    private int stepVolume;
    private String dataColName;
    private boolean isChoice = false;
    private int colSpan = 1;
    private int rowSpan = 1;
    private boolean isGone = false;

    private int autoWrap = 1;

    public CellBean() {
    }

    /**
     * Converts each boolean style flag to 1 or 0; cellId, fieldId, fieldName, fieldHead, row, col
     * and isChoice are not set here and keep their defaults.
     */
    public CellBean(String contentText, float fontSize,
                    boolean bold, boolean itasic, boolean underline,
                    boolean deleteline, int alignment, String fontFileName,
                    String fontName, int dataType, int stepVolume, String dataColName, int colSpan, int rowSpan, boolean isGone, int autoWrap) {
        this.contentText = contentText;
        this.fontSize = fontSize;
        this.bold = bold ? 1 : 0;
        this.itasic = itasic ? 1 : 0;
        this.underline = underline ? 1 : 0;
        this.deleteline = deleteline ? 1 : 0;
        this.alignment = alignment;
        this.fontFileName = fontFileName;
        this.fontName = fontName;
        this.dataType = dataType;
        this.stepVolume = stepVolume;
        this.dataColName = dataColName;
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
        this.isGone = isGone;

        this.autoWrap = autoWrap;
    }

    /**
     * Reads cellId; the accessor pair is named getId and setId rather than after the field.
     */
    public int getId() {
        return cellId;
    }

    public void setId(int id) {
        this.cellId = id;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldHead() {
        return fieldHead;
    }

    public void setFieldHead(String fieldHead) {
        this.fieldHead = fieldHead;
    }

    /**
     * Returns contentText as is unless it is null or empty and type is true. In that case,
     * dataType 2 with a non-empty dataColName gives dataColName, dataType 3 with a non-empty
     * fieldName gives fieldName, and every other case gives the edit-prompt string resource. For
     * example, empty text with type true, dataType 2 and an empty dataColName falls through to the
     * prompt. With type false, a null or empty contentText comes back unchanged, and context is
     * read only in the prompt branch.
     */
    public String getContentText(Context context, boolean type) {
        String str = contentText;
        if (TextUtils.isEmpty(str) && type) {
            if (dataType == 2 && !TextUtils.isEmpty(dataColName)) {
                str = dataColName;
            } else if (dataType == 3 && !TextUtils.isEmpty(fieldName)) {
                str = getFieldName();
            } else {
                str = context.getString(R.string.str_double_click_to_edit_text);
            }
        }
        return str;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Stores the raw int with no range check; the boolean overload below stores 1 or 0 instead.
     */
    public void setBold(int bold) {
        this.bold = bold;
    }

    public void setItasic(int itasic) {
        this.itasic = itasic;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public void setDeleteline(int deleteline) {
        this.deleteline = deleteline;
    }

    public boolean isBold() {
        return this.bold == 1;
    }

    public void setBold(boolean bold) {
        this.bold = bold ? 1 : 0;
    }

    public boolean getItasic() {
        return this.itasic == 1;
    }

    public void setItasic(boolean isItasic) {
        this.itasic = isItasic ? 1 : 0;
    }

    public boolean getUnderline() {
        return this.underline == 1;
    }

    public void setUnderline(boolean isUnderline) {
        this.underline = isUnderline ? 1 : 0;
    }

    public boolean isDeleteline() {
        return this.deleteline == 1;
    }

    public void setDeleteline(boolean isDeleteline) {
        this.deleteline = isDeleteline ? 1 : 0;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontFileName() {
        return fontFileName;
    }

    public void setFontFileName(String fontFileName) {
        this.fontFileName = fontFileName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getStepVolume() {
        return stepVolume;
    }

    public void setStepVolume(int stepVolume) {
        this.stepVolume = stepVolume;
    }

    public String getDataColName() {
        return dataColName;
    }

    public void setDataColName(String dataColName) {
        this.dataColName = dataColName;
    }

    public boolean isChoice() {
        return this.isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public int getColSpan() {
        return this.colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public int getRowSpan() {
        return this.rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public boolean isGone() {
        return this.isGone;
    }

    public void setGone(boolean gone) {
        this.isGone = gone;
    }

    public int getAutoWrap() {
        return autoWrap;
    }

    public void setAutoWrap(int autoWrap) {
        this.autoWrap = autoWrap;
    }
}
