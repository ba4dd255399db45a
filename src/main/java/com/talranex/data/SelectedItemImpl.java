/*
 * Adds a hand-written show-checkbox flag to the base item. There is no builder, so instances come
 * only from the no-argument constructor or the three-argument constructor.
 */
package com.talranex.data;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class SelectedItemImpl extends SelectedItem {
    protected boolean isShowCheckBox;

    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    public SelectedItemImpl(String item, boolean isChecked, boolean isShowCheckBox) {
        super(item, isChecked);
        this.isShowCheckBox = isShowCheckBox;
    }
}
