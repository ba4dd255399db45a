package com.galnotra.android.edit.ui.widget.whiteboard.bean;

/** One pen size choice: the stroke width and the size of the button that shows it. */
public class PainSizeBean {
    private final int size;
    private boolean selected;

    public PainSizeBean(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /** The button grows with the stroke, from a 24 px floor. */
    public int getPainViewSize() {
        return 24 + size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
