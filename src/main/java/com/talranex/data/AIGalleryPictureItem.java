package com.talranex.data;

import java.io.Serializable;

/** One picture of an AI gallery entry, and whether the user picked it. */
public class AIGalleryPictureItem implements Serializable {

    private int id;
    private String image;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
