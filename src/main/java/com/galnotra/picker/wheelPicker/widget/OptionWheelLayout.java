package com.galnotra.picker.wheelPicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.galnotra.picker.wheelPicker.contract.OnOptionSelectedListener;
import com.galnotra.picker.wheelView.contract.TextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of options; turning it reports the position and item.
 */
public class OptionWheelLayout extends LinearLayout {

    private final NumberPicker mWheel;
    private final List<Object> mData = new ArrayList<>();
    private OnOptionSelectedListener mListener;

    public OptionWheelLayout(Context context) {
        this(context, null);
    }

    public OptionWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mWheel = new NumberPicker(context);
        mWheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mWheel.setWrapSelectorWheel(false);
        addView(mWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mWheel.setOnValueChangedListener((picker, oldVal, newVal) -> notifySelected());
    }

    static String text(Object item) {
        return item instanceof TextProvider ? ((TextProvider) item).provideText() : String.valueOf(item);
    }

    public void setData(List<?> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(Math.max(0, mData.size() - 1));
        if (!mData.isEmpty()) {
            String[] texts = new String[mData.size()];
            for (int i = 0; i < texts.length; i++) texts[i] = text(mData.get(i));
            mWheel.setDisplayedValues(texts);
        }
        mWheel.setValue(0);
    }

    /** Selects the position; one outside the data is ignored. */
    public void setDefaultPosition(int position) {
        if (position >= 0 && position < mData.size()) {
            mWheel.setValue(position);
        }
    }

    public int getCurrentPosition() {
        return mWheel.getValue();
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        mListener = listener;
    }

    private void notifySelected() {
        int position = mWheel.getValue();
        if (mListener != null && position < mData.size()) {
            mListener.onOptionSelected(position, mData.get(position));
        }
    }
}
