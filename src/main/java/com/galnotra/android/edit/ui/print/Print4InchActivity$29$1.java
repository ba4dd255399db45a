package com.galnotra.android.edit.ui.print;

/**
 * Selects the start page in the index strip; page numbers are 1-based, so 1 is subtracted.
 */
public class Print4InchActivity$29$1 implements Runnable {
    public final Print4InchActivity$29 parent;

    public Print4InchActivity$29$1(final Print4InchActivity$29 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Print4InchActivity.getIndexComponent(this.parent.activity).selectPaperItem(Print4InchActivity.getStartPageNum(this.parent.activity) - 1);
    }
}
