/*
 * Holds the display attributes of one sheet cell: text, text size, four style flags, alignment,
 * font, row height, column width and spacing. Every new instance is filled by defaultData, which
 * can also be called later to reset an existing instance in place.
 */
package com.galnotra.android.edit.ui.bean;

import com.galnotra.android.base_lib.util.SizeUtils;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.DimenUtil;

import java.io.Serializable;

public class CellData implements Serializable {
    // The text displayed on the current cell
    private String cellText;
    //text size
    private float textSize;
    // Text style state
    private boolean bold;
    private boolean itasic;
    private boolean underline;
    private boolean deleteline;
    //text alignment
    private int textAlignment;
    //Font Name
    private String fontName;
    //Font path
    private String fontPath;
    /**
     * Cell height (dot)
     */
    private float rowHeight;
    /**
     * Cell width (dot)
     */
    private float colWidth;

    private float lineSpacing;
    private float fontSpacing;

    /**
     * Calls defaultData so the text and font fields start non-null; cellText starts as an empty
     * string rather than null.
     */
    public CellData() {
        defaultData();
    }

    /**
     * Resets every field through its setter. Units differ by field: text size is 18 sp converted
     * to pixels by SizeUtils, so its value depends on screen density, while the row height of 5 mm
     * and the column width of 15 mm are converted to printer dots by DimenUtil. Alignment takes
     * the int value of the CENTER constant, both spacings become 0, and the font name and font
     * file path are set together.
     */
    public void defaultData() {
        setCellText("");
        setBold(false);
        setItasic(false);
        setUnderline(false);
        setDeleteline(false);
        setTextAlignment(Constant.Position.CENTER.getValue());
        setTextSize(SizeUtils.sp2px(18.0f));
        setRowHeight(DimenUtil.mm2dot(5.0f));
        setColWidth(DimenUtil.mm2dot(15.0f));
        setLineSpacing(0f);
        setFontSpacing(0f);
        setFontName("system font");
        setFontPath("font/PingFang Medium.ttf");
    }

    public String getCellText() {
        return cellText;
    }

    public void setCellText(String cellText) {
        this.cellText = cellText;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItasic() {
        return itasic;
    }

    public void setItasic(boolean itasic) {
        this.itasic = itasic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isDeleteline() {
        return deleteline;
    }

    public void setDeleteline(boolean deleteline) {
        this.deleteline = deleteline;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(float rowHeight) {
        this.rowHeight = rowHeight;
    }

    public float getColWidth() {
        return colWidth;
    }

    public void setColWidth(float colWidth) {
        this.colWidth = colWidth;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public float getFontSpacing() {
        return fontSpacing;
    }

    public void setFontSpacing(float fontSpacing) {
        this.fontSpacing = fontSpacing;
    }
}
