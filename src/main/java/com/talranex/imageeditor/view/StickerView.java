package com.talranex.imageeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sticker layer of the picture editor, laid over the picture. The editor only looks it up;
 * no sticker is placed on it.
 */
public class StickerView extends View {

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
