/*
 * Presents three tappable options (horizontal, vertical and arc text orientation) as a
 * single-choice group, using the selected state of each RelativeLayout. A tap first marks its
 * option through changeOrientationStyle and then notifies the optional TextOrientationListener
 * with the matching OrientationStyle. updateLayout marks an option from a ViewParamsBean without
 * notifying anyone. mOrientationType holds the current integer style set by both paths.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.data.enums.OrientationStyle;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;

import callback.TextOrientationListener;

public class TextOrientationLayout extends LinearLayout {
    private TextOrientationListener mCallBack;
    private RelativeLayout mOrientationHorizontalLayout;
    private RelativeLayout mOrientationVerticalLayout;
    private RelativeLayout mOrientationArcLayout;
    protected View view;
    /**
     * Starts at the horizontal value, although no option is visibly selected until
     * changeOrientationStyle first runs.
     */
    private int mOrientationType = OrientationStyle.HORIZONTAL.getValue();
    private Context mContext;

    public TextOrientationLayout(Context context) {
        this(context, null);
    }

    public TextOrientationLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextOrientationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void setCallBack(TextOrientationListener callBack){
        this.mCallBack = callBack;
    }

    /**
     * All three are cleared before one is set, so at most one option is selected. An integer that
     * matches none of the three values leaves all of them cleared, yet it is still stored in
     * mOrientationType.
     */
    private void changeOrientationStyle(int styleType) {
        this.mOrientationType = styleType;
        mOrientationHorizontalLayout.setSelected(false);
        mOrientationVerticalLayout.setSelected(false);
        mOrientationArcLayout.setSelected(false);
        if (mOrientationType == OrientationStyle.HORIZONTAL.getValue())
            mOrientationHorizontalLayout.setSelected(true);
        else if (mOrientationType == OrientationStyle.VERTICAL.getValue())
            mOrientationVerticalLayout.setSelected(true);
        else if (mOrientationType == OrientationStyle.ARC.getValue())
            mOrientationArcLayout.setSelected(true);
    }

    private void initView() {
        setWillNotDraw(false);
        // Kept in a protected field, so subclasses and classes in this package can reach the
        // inflated children.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_orientation, this);
        mOrientationHorizontalLayout = view.findViewById(R.id.to_orientation_horizontal_layout);
        mOrientationVerticalLayout = view.findViewById(R.id.to_orientation_vertical_layout);
        mOrientationArcLayout  = view.findViewById(R.id.to_orientation_arc_layout);

        // Each click updates the visual selection before the listener call, so the option already
        // shows as selected while the listener runs.
        mOrientationHorizontalLayout.setOnClickListener(v -> {
            changeOrientationStyle(OrientationStyle.HORIZONTAL.getValue());
            if (mCallBack != null)
                mCallBack.onSetTextOrientation(OrientationStyle.HORIZONTAL);
        });
        mOrientationVerticalLayout.setOnClickListener(v -> {
            changeOrientationStyle(OrientationStyle.VERTICAL.getValue());
            if (mCallBack != null)
                mCallBack.onSetTextOrientation(OrientationStyle.VERTICAL);
        });

        mOrientationArcLayout.setOnClickListener(v -> {
            changeOrientationStyle(OrientationStyle.ARC.getValue());
            if (mCallBack != null)
                mCallBack.onSetTextOrientation(OrientationStyle.ARC);
        });
    }

    public void updateLayout(ViewParamsBean bean) {
        // The listener is not called here, so restoring state from a bean does not echo a change
        // back to it.
        changeOrientationStyle(bean.getTextOrientation());
    }
}
