package com.galnotra.android.edit.ui.widget.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A row of icons of which one is selected; a tap selects it and tells the listener its position. */
public class ImageRadioGroup extends LinearLayout {
    private final List<ImageRadioEntity> data = new ArrayList<>();
    private OnRadioSelectListener listener;
    private int currentTab = -1;

    public ImageRadioGroup(Context context) {
        this(context, null);
    }

    public ImageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setRadioData(List<ImageRadioEntity> entities) {
        data.clear();
        data.addAll(entities);
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            ImageView view = new ImageView(getContext());
            view.setOnClickListener(v -> {
                setCurrentTab(position);
                if (listener != null) {
                    listener.onRadioSelect(position);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh();
    }

    public void setOnRadioSelectListener(OnRadioSelectListener listener) {
        this.listener = listener;
    }

    /** Selects position, as the data shows it; only a tap tells the listener. */
    public void setCurrentTab(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        currentTab = position;
        refresh();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageRadioEntity entity = data.get(i);
            ImageView view = (ImageView) getChildAt(i);
            view.setImageResource(i == currentTab ? entity.getSelectedIcon() : entity.getNormalIcon());
            view.setSelected(i == currentTab);
        }
    }
}
