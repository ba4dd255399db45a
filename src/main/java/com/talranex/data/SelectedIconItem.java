package com.talranex.data;

/** One choice of a sort or filter list: its text, whether it is ticked, and its icon. */
public class SelectedIconItem extends SelectedItem {

    private int iconResId;

    public SelectedIconItem(String item, boolean checked, int iconResId) {
        super(item, checked);
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
