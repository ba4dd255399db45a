package com.talranex.data;

/** A category the server lists by id and name (and picture), built in a chain where the app adds one. */
public class NormalIdAndNameDto {

    private int id;
    private String name;
    private String image;
    private boolean selected;

    public static NormalIdAndNameDto startBuild() {
        return new NormalIdAndNameDto();
    }

    public NormalIdAndNameDto withId(int id) {
        this.id = id;
        return this;
    }

    public NormalIdAndNameDto withName(String name) {
        this.name = name;
        return this;
    }

    public NormalIdAndNameDto withSelect(boolean selected) {
        this.selected = selected;
        return this;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
