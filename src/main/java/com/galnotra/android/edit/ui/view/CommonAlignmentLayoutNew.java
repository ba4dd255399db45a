package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The alignment panel of the new edit menus: the same panel as {@link CommonAlignmentLayout}.
 */
public class CommonAlignmentLayoutNew extends CommonAlignmentLayout {

    public CommonAlignmentLayoutNew(Context context) {
        super(context);
    }

    public CommonAlignmentLayoutNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonAlignmentLayoutNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
