/*
 * Serializable display item with an id, text, text colour, text size, photo int, optional second
 * text and a checked flag. The four shorter constructors chain into the six-argument one and fill
 * missing values with 0 or null.
 */
package com.talranex.data;

import java.io.Serializable;

public class MenuBean implements Serializable {
    private int id;
    private int photo;
    private String text;
    private int textColor;
    private int textSize;
    /**
     * No constructor sets this, so it starts false; only setChecked changes it.
     */
    private boolean isChecked;
    private String secondText;

    /**
     * MenuBean(3, "Save") yields textColor 0, textSize 0, photo 0 and secondText null.
     */
    public MenuBean(int id, String text) {
        this(id, text, 0, 0, null);
    }

    public MenuBean(int id, String text, int textColor) {
        this(id, text, textColor, 0, null);
    }

    public MenuBean(int id, String text, int textColor, String secondText) {
        this(id, text, textColor, 0, secondText);
    }

    /**
     * The argument order differs from the six-argument form: here photo is fourth, there textSize
     * is fourth and photo fifth. This one always passes textSize as 0.
     */
    public MenuBean(int id, String text, int textColor, int photo, String secondText) {
        this(id, text, textColor, 0, photo, secondText);
    }

    public MenuBean(int id, String text, int textColor, int textSize, int photo, String secondText) {
        this.id = id;
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.photo = photo;
        this.secondText = secondText;
    }

    public int getId() {
        return id;
    }

    public int getPhoto() {
        return photo;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public String toString() {
        return "MenuBean{" +
                "id=" + id +
                ", photo=" + photo +
                ", text='" + text + '\'' +
                ", textColor=" + textColor +
                ", textSize=" + textSize +
                ", isChecked=" + isChecked +
                ", secondText='" + secondText + '\'' +
                '}';
    }
}
