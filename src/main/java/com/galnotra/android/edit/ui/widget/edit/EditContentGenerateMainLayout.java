package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;

import com.galnotra.android.edit.ui.bean.paper.PaperInfo;

/**
 * The edit canvas used off screen to render a label's content into bitmaps: the editor's main
 * layout, sized from the paper alone since it has no action bar.
 */
public class EditContentGenerateMainLayout extends EditMainLayout {

    public EditContentGenerateMainLayout(Context context) {
        super(context);
    }

    public void initPaperInfo(PaperInfo paperInfo) {
        initPaperInfo(0, paperInfo);
    }

    public void initPaperInfo(int layoutHeight, PaperInfo paperInfo) {
        initPaperInfo(layoutHeight, 0, paperInfo);
    }

    /** The paper's top edge in the canvas, as laid out by initPaperInfo. */
    public float getPaperY() {
        return mPaperY;
    }
}
