/*
 * Extends SelectedItem with a public flag for whether a check box is shown. The three-argument
 * constructor hands the item text and checked state to the parent.
 */
package com.galnotra.android.edit.ui.bean;

public class SelectedItemImpl extends SelectedItem {
    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    public boolean isShowCheckBox;

    public SelectedItemImpl() {
    }

    public SelectedItemImpl(String item, boolean isChecked, boolean isShowCheckBox) {
        super(item, isChecked);
        this.isShowCheckBox = isShowCheckBox;
    }
}
