package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tab of {@link TabBottomItemLayout}: a label whose colour shows the selected state.
 */
public class TabBottomItem extends AppCompatTextView {

    public TabBottomItem(Context context) {
        this(context, null);
    }

    public TabBottomItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TabBottomItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#1E88E5"), Color.parseColor("#666666")}));
    }
}
