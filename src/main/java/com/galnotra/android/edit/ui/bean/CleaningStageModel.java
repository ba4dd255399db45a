package com.galnotra.android.edit.ui.bean;

import java.io.Serializable;

/**
 * One stage (start, cleaning, complete) of the print-head cleaning that the server describes: the
 * picture, title, remark and button text the cleaning dialog shows, and the stage type the
 * dialog's controls follow.
 */
public class CleaningStageModel implements Serializable {
    private String image;
    private String title;
    private String remark;
    private String button;
    private int type;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getButton() {
        return button;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
