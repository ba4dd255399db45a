package com.talranex.data;

/** One choice of a sort or filter list: its text, whether it is ticked, and its icon. */
public class SelectedIconItem {

    private final String item;
    private boolean checked;
    private int iconResId;

    public SelectedIconItem(String item, boolean checked, int iconResId) {
        this.item = item;
        this.checked = checked;
        this.iconResId = iconResId;
    }

    public String getItem() {
        return item;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
