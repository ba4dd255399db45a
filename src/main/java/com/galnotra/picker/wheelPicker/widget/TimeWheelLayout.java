package com.galnotra.picker.wheelPicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.galnotra.picker.wheelPicker.contract.OnTimeSelectedListener;
import com.galnotra.picker.wheelPicker.entity.TimeEntity;

/**
 * Hour (0-23), minute and second wheels; every turn reports the time.
 */
public class TimeWheelLayout extends LinearLayout {

    private final NumberPicker mHourWheel;
    private final NumberPicker mMinuteWheel;
    private final NumberPicker mSecondWheel;
    private OnTimeSelectedListener mListener;

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mHourWheel = addWheel(context, 23);
        mMinuteWheel = addWheel(context, 59);
        mSecondWheel = addWheel(context, 59);
    }

    private NumberPicker addWheel(Context context, int max) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setFormatter(value -> value < 10 ? "0" + value : String.valueOf(value));
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mListener != null) mListener.onTimeSelected(getSelectedHour(), getSelectedMinute(), getSelectedSecond());
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setDefaultValue(TimeEntity time) {
        mHourWheel.setValue(time.getHour());
        mMinuteWheel.setValue(time.getMinute());
        mSecondWheel.setValue(time.getSecond());
    }

    public int getSelectedHour() {
        return mHourWheel.getValue();
    }

    public int getSelectedMinute() {
        return mMinuteWheel.getValue();
    }

    public int getSelectedSecond() {
        return mSecondWheel.getValue();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mListener = listener;
    }
}
