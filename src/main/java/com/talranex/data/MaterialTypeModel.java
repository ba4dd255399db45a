package com.talranex.data;

import java.util.List;

/** A material category and its sub-categories, as the server lists them. */
public class MaterialTypeModel {

    private int id;
    private String name;
    private String image;
    private List<ChildModel> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<ChildModel> getChildren() {
        return children;
    }
}
