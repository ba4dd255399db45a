package com.galnotra.android.edit.ui.bean;

import java.io.Serializable;

/**
 * A list entry that can be ticked: its text and whether it is ticked.
 */
public class SelectedItem implements Serializable {

    protected String item;
    protected boolean isChecked;

    public SelectedItem() {
    }

    public SelectedItem(String item, boolean isChecked) {
        this.item = item;
        this.isChecked = isChecked;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
