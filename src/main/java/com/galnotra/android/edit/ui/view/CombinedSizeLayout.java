/*
 * Compound view that inflates a layout holding two NumberIncreaseView counters, one for rows and
 * one for columns, and forwards each counter's new value to a single ColumnRowChangeListener.
 * Callers set ranges and values on the counters through the public setters. setCallBack must be
 * called before either counter reports a change, because both relays call the listener directly.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import callback.ColumnRowChangeListener;

import com.talranex.app.common.R;
import com.galnotra.android.widget.NumberIncreaseView;

public class CombinedSizeLayout extends LinearLayout {

    private Context mContext;
    private NumberIncreaseView mRowsCountAV;
    private NumberIncreaseView mColumnsCountAV;

    /**
     * Receives row and column counts from the counters; it stays null until setCallBack is called.
     */
    private ColumnRowChangeListener mCallBack;

    public void setCallBack(ColumnRowChangeListener callBack) {
        mCallBack = callBack;
    }

    public CombinedSizeLayout(Context context) {
        this(context,null);
    }

    public CombinedSizeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinedSizeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // A ViewGroup skips its own drawing by default; this makes sure onDraw runs for this
        // layout.
        setWillNotDraw(false);
        // Inflating with this as root attaches the children to this LinearLayout, so the view
        // lookups search them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_combined_size_view, this);
        mRowsCountAV = view.findViewById(R.id.lcs_rows_count_av);
        mColumnsCountAV = view.findViewById(R.id.lcs_column_count_av);

        mRowsCountAV.setOnValueChangeListener(new NumberIncreaseView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value, boolean isIncrease, int changeValue) {
                // Only the new value is passed on; the direction and the step size are dropped.
                mCallBack.onRowsChange(value);
            }
        });

        mColumnsCountAV.setOnValueChangeListener(new NumberIncreaseView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value, boolean isIncrease, int changeValue) {
                mCallBack.onColumnsChange(value);
            }
        });
    }

    /**
     * These bounds affect only the column counter; row bounds are set separately through
     * setRowRange.
     */
    public void setColumnRange(int min, int max) {
        mColumnsCountAV.setRange(min,max);
    }

    public void setColumnValue(int value) {
        mColumnsCountAV.setValue(value);
    }

    public void setRowRange(int min, int max)   {
        mRowsCountAV.setRange(min, max);
    }

    public void setRowValue(int value) {
        mRowsCountAV.setValue(value);
    }
}
