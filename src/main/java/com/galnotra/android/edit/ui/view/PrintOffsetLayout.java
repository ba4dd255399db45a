package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talranex.data.DeviceOffset;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.temp.database.DeviceOffsetDB;
import com.galnotra.android.widget.FloatIncreaseView;

import callback.OffsetListener;
import callback.OffsetStatusListener;

/**
 * The print screen's offset panel: a header that opens and closes it, and the horizontal and
 * vertical offsets in millimetres, each within half the paper width either way.
 */
public class PrintOffsetLayout extends LinearLayout {

    private final TextView mHeaderView;
    private final LinearLayout mContentLayout;
    private final FloatIncreaseView mHorizontalView;
    private final FloatIncreaseView mVerticalView;
    private OffsetListener mListener;
    private OffsetStatusListener mStatusListener;

    public PrintOffsetLayout(Context context) {
        this(context, null);
    }

    public PrintOffsetLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintOffsetLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mHeaderView = new TextView(context);
        mHeaderView.setText(com.talranex.app.common.R.string.str_print_offset);
        mHeaderView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mHeaderView);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(VERTICAL);
        mContentLayout.setVisibility(GONE);
        addView(mContentLayout);
        mHorizontalView = addOffsetRow(context);
        mVerticalView = addOffsetRow(context);
        mHorizontalView.setOnValueChangeListener((value, isUpDown, step) -> {
            if (mListener != null) mListener.onHorizontalOffsetChange(value);
        });
        mVerticalView.setOnValueChangeListener((value, isUpDown, step) -> {
            if (mListener != null) mListener.onVerticalOffsetChange(value);
        });
        mHeaderView.setOnClickListener(v -> {
            mContentLayout.setVisibility(mContentLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            if (mStatusListener != null) mStatusListener.onOffsetStatusChanged();
        });
    }

    private FloatIncreaseView addOffsetRow(Context context) {
        FloatIncreaseView view = new FloatIncreaseView(context);
        view.setRange(-5, 5);
        view.setStep(0.5f);
        view.setValue(0);
        mContentLayout.addView(view);
        return view;
    }

    public void setListener(OffsetListener listener) {
        mListener = listener;
    }

    public void setOffsetStatusCallback(OffsetStatusListener listener) {
        mStatusListener = listener;
    }

    /** Shows the panel for a connected printer and bounds both offsets by half the paper width. */
    public void changeStatus(Devices devices, float paperWidth) {
        setVisibility(devices == null ? GONE : VISIBLE);
        float limit = paperWidth > 0 ? paperWidth / 2f : 5;
        mHorizontalView.setRange(-limit, limit);
        mVerticalView.setRange(-limit, limit);
        // The offsets that the print screen saved for this printer and paper width come back.
        DeviceOffset cached = devices == null ? null
                : DeviceOffsetDB.getInstance(getContext()).getCacheOffset(devices.getDevicesName(), paperWidth);
        if (cached != null) {
            setOffsetValue(cached.getFloatHorizontalOffset(), cached.getFloatVerticalOffset());
        }
        if (mStatusListener != null) mStatusListener.onOffsetStatusChanged();
    }

    /** Shows the offsets and tells the listener, as a change by hand does. */
    public void setOffsetValue(float horizontalOffset, float verticalOffset) {
        mHorizontalView.setValue(horizontalOffset);
        mVerticalView.setValue(verticalOffset);
        if (mListener != null) {
            mListener.onHorizontalOffsetChange(horizontalOffset);
            mListener.onVerticalOffsetChange(verticalOffset);
        }
    }
}
