package com.galnotra.picker.wheelPicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.galnotra.picker.wheelPicker.contract.OnDateSelectedListener;
import com.galnotra.picker.wheelPicker.entity.DateEntity;

import java.util.Calendar;

/**
 * Year, month and day wheels within a range; the day wheel follows the month's length, and every
 * turn reports the date.
 */
public class DateWheelLayout extends LinearLayout {

    private final NumberPicker mYearWheel;
    private final NumberPicker mMonthWheel;
    private final NumberPicker mDayWheel;
    private DateEntity mStart = DateEntity.target(1900, 1, 1);
    private DateEntity mEnd = DateEntity.target(2100, 12, 31);
    private OnDateSelectedListener mListener;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mYearWheel = addWheel(context);
        mMonthWheel = addWheel(context);
        mDayWheel = addWheel(context);
        setRange(mStart, mEnd, DateEntity.target(Calendar.getInstance()));
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            refreshBounds();
            if (mListener != null) mListener.onDateSelected(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Limits the wheels to start..end and selects the default, brought into the range. */
    public void setRange(DateEntity start, DateEntity end, DateEntity defaultValue) {
        mStart = start;
        mEnd = end;
        DateEntity value = defaultValue;
        if (value == null || value.toValue() < start.toValue()) value = start;
        if (value.toValue() > end.toValue()) value = end;
        mYearWheel.setMinValue(start.getYear());
        mYearWheel.setMaxValue(end.getYear());
        mYearWheel.setValue(value.getYear());
        refreshBounds();
        mMonthWheel.setValue(clamp(mMonthWheel, value.getMonth()));
        refreshBounds();
        mDayWheel.setValue(clamp(mDayWheel, value.getDay()));
    }

    /** The wheels would wrap a value past their end round to the start, so it is bounded first. */
    private static int clamp(NumberPicker wheel, int value) {
        return Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), value));
    }

    /** Bounds the month and day wheels by the range and the month's length. */
    private void refreshBounds() {
        int year = mYearWheel.getValue();
        mMonthWheel.setMinValue(year == mStart.getYear() ? mStart.getMonth() : 1);
        mMonthWheel.setMaxValue(year == mEnd.getYear() ? mEnd.getMonth() : 12);
        int month = mMonthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean startMonth = year == mStart.getYear() && month == mStart.getMonth();
        boolean endMonth = year == mEnd.getYear() && month == mEnd.getMonth();
        mDayWheel.setMinValue(startMonth ? mStart.getDay() : 1);
        mDayWheel.setMaxValue(endMonth ? Math.min(maxDay, mEnd.getDay()) : maxDay);
    }

    public int getSelectedYear() {
        return mYearWheel.getValue();
    }

    public int getSelectedMonth() {
        return mMonthWheel.getValue();
    }

    public int getSelectedDay() {
        return mDayWheel.getValue();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }
}
