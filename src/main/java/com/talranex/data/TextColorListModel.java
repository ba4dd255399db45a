package com.talranex.data;

/** A text colour offered by the colour panel, as "#AARRGGBB". */
public class TextColorListModel {

    private int id;
    private String color;

    public TextColorListModel(int id, String color) {
        this.id = id;
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
