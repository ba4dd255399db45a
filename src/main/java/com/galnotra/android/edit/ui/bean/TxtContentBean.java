/*
 * A mutable holder for a text string and its float text size. Both are set together by the
 * constructor and can be changed one at a time through the setters.
 */
package com.galnotra.android.edit.ui.bean;

public class TxtContentBean {
    private String txtContent;
    private float TextSize;

    public TxtContentBean(String txtContent, float textSize) {
        this.txtContent = txtContent;
        TextSize = textSize;
    }

    public float getTextSize() {
        return TextSize;
    }

    public void setTextSize(float textSize) {
        TextSize = textSize;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

}
