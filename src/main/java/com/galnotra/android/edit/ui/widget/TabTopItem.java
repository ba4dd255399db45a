/*
 * Single top tab: an inflated item_tab_top layout holding a title TextView and an underline view,
 * whose colour and visibility follow a checked flag. The constructor reads text, size and both
 * colours from XML attributes, inflates the layout, then applies the values through refreshUI.
 * Each setter stores its value and calls refreshUI again, so the views track the current fields.
 * In the layout editor init is skipped and nothing is inflated.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;

public class TabTopItem extends LinearLayout {

    private TextView baseTextView;
    private View vline;

    //文本
    private String text;
    //文本大小
    private int textSize = 14;

    /**
     * Text colours for the unchecked and checked states, defaulting to the color_B5B5B5 and
     * color_282828 resources.
     */
    private int normalColor;

    private int checkedColor;

    private boolean checked;

    public TabTopItem(Context context) {
        this(context, null);
    }

    public TabTopItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTopItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        normalColor = getResources().getColor(com.talranex.resources.R.color.color_B5B5B5);
        checkedColor = getResources().getColor(com.talranex.resources.R.color.color_282828);
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TabTopItem, 0, 0);
            int count = typedArray.getIndexCount();
            // Loops only over attributes actually set in XML, so any unset one keeps its default.
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.TabTopItem_text) {
                    text = typedArray.getString(R.styleable.TabTopItem_text);
                } else if (attr == R.styleable.TabTopItem_textSize) {
                    textSize = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
                } else if (attr == R.styleable.TabTopItem_textColorNormal) {
                    // Colors keep the defaults set at the start of init unless the matching
                    // attribute is set in XML.
                    normalColor = typedArray.getColor(R.styleable.TabTopItem_textColorNormal, getResources().getColor(com.talranex.resources.R.color.color_B5B5B5));
                } else if (attr == R.styleable.TabTopItem_textColorChecked) {
                    checkedColor = typedArray.getColor(R.styleable.TabTopItem_textColorChecked, getResources().getColor(com.talranex.resources.R.color.color_282828));
                }
            }
            typedArray.recycle();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The view is inflated with a null parent and added afterwards, so the root's XML layout
        // parameters are not applied during inflation.
        View view = layoutInflater.inflate(R.layout.item_tab_top, null);
        this.addView(view);
        loadUI();
    }

    private void loadUI() {
        // Both views are looked up inside the inflated layout; refreshUI needs both to be present,
        // which holds only after init has run.
        baseTextView = findViewById(R.id.btv_tab_title);
        vline = findViewById(R.id.v_line);
        refreshUI();
    }

    private void refreshUI() {
        baseTextView.setText(text);
        baseTextView.setTextSize(textSize);

        // When unchecked, the underline is INVISIBLE rather than GONE, so the tab keeps the same
        // height in both states.
        if (checked) {
            baseTextView.setTextColor(checkedColor);
            vline.setVisibility(VISIBLE);
        } else {
            baseTextView.setTextColor(normalColor);
            vline.setVisibility(INVISIBLE);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshUI();
    }

    public void setText(String text) {
        this.text = text;
        refreshUI();
    }

    /**
     * The value goes to TextView.setTextSize(float), which reads the number as sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        refreshUI();
    }
}
