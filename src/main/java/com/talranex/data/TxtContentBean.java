/*
 * Holds a text string and a float size, set in the constructor and changeable through setters;
 * neither value is checked, so null text or any float is kept.
 */
package com.talranex.data;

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

    public String getTxtContent() {
        return txtContent;
    }

    public void setTextSize(float textSize) {
        TextSize = textSize;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }
}
