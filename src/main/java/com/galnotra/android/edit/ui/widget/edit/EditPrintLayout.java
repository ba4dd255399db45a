/*
 * Holds the print area inside the paper layout; it only turns off clipping and takes its size from
 * initSizeFormPaper.
 */
package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 打印布局控制
 */
public class EditPrintLayout extends RelativeLayout {
    private static final String TAG = "EditPrintLayout";

    private Context mContext;

    public EditPrintLayout(Context context) {
        this(context, null);
    }

    public EditPrintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {

        setClipChildren(false);
        setClipToPadding(false);

    }

    //初始化布局宽高大小
    public void initSizeFormPaper(float printWidth, float printHeight, int direction) {
        // Replaces any existing layout params with the print size truncated to int pixels, for
        // example 180.7 becomes 180; the paper layout's resize methods later change these same
        // params.
        setLayoutParams(new RelativeLayout.LayoutParams((int) printWidth, (int) printHeight));
    }


    public interface OnGetDataListener {
        /**
         * Returns a string for the given index and key.
         */
        String get(int index, String key);
    }

    public interface OnGetFieldListener {
        /**
         * Returns a string for the given index and field.
         */
        String get(int index, String field);
    }

}
