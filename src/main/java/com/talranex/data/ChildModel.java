package com.talranex.data;

import java.util.List;

/** A material sub-category, which may hold further ones. */
public class ChildModel {

    private int id;
    private String name;
    private List<ChildModel> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildModel> getChildren() {
        return children;
    }
}
