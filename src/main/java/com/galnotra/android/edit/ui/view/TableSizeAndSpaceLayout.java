/*
 * TableSizeAndSpaceLayout is a panel of two counters, for rows and columns, and two seek bars, for
 * row height and column width. It inflates them into itself and forwards each change to a
 * TableSizeListener. Each change also updates a matching last-value field. updateLayout() goes the
 * other way: it copies a table's counts and sizes into the fields and then into the controls. The
 * counter listeners call mCallBack without a null check, so setCallBack() must run before a
 * counter can report a change.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.bean.table.TableMostParams;
import com.galnotra.android.widget.NumberIncreaseView;

import callback.TableSizeListener;

public class TableSizeAndSpaceLayout extends LinearLayout {

    private Context mContext;

    private NumberIncreaseView mRowsCountAV;
    private NumberIncreaseView mColumnsCountAV;
    private SeekBarLayout mRowHeightSB;
    private SeekBarLayout mColumnWidthSB;


    public TableSizeAndSpaceLayout(Context context) {
        this(context, null);
    }

    public TableSizeAndSpaceLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableSizeAndSpaceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * The seek bar listeners check this for null, but the counter listeners do not.
     */
    private TableSizeListener mCallBack;

    public void setCallBack(TableSizeListener callBack) {
        mCallBack = callBack;
    }

    private void initView() {
        // A ViewGroup skips its own onDraw by default, and clearing this flag lets this layout
        // draw like a plain view.
        setWillNotDraw(false);

        // With this as the root, the children are attached directly to this layout, and the
        // returned rootView is this.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_table_size_and_space, this);
        mRowsCountAV = rootView.findViewById(R.id.tss_rows_count_av);
        mColumnsCountAV = rootView.findViewById(R.id.tss_column_count_av);
        mRowHeightSB = rootView.findViewById(R.id.tss_row_height_sb);
        mColumnWidthSB = rootView.findViewById(R.id.tss_column_width_sb);

        mRowsCountAV.setOnValueChangeListener(new NumberIncreaseView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value, boolean isIncrease, int changeValue) {
                // The new total is cached, while the listener receives only the step size and its
                // direction.
                mLastRowsCount = value;
                mCallBack.onRowsCountChange(changeValue, isIncrease);
            }
        });

        mColumnsCountAV.setOnValueChangeListener(new NumberIncreaseView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value, boolean isIncrease, int changeValue) {
                mLastColumnsCount = value;
                mCallBack.onColumnCountChange(changeValue, isIncrease);
            }
        });

        mRowHeightSB.setOnValueChangeListener(new SeekBarLayout.OnValueChangeListener() {
            @Override
            public void onValueChange(float progressFloat, boolean isFromUser) {
                // The cached height changes only when a listener is set, so with no listener
                // mLastRowHeight keeps its previous value.
                if (mCallBack != null) {
                    mLastRowHeight = progressFloat;
                    mCallBack.onRowHeightValueChange(progressFloat, isFromUser);
                }
            }
        });

        mColumnWidthSB.setOnValueChangeListener(new SeekBarLayout.OnValueChangeListener() {
            @Override
            public void onValueChange(float progressFloat, boolean isFromUser) {
                if (mCallBack != null) {
                    mLastColumnsWidth = progressFloat;
                    mCallBack.onColumnWidthValueChange(progressFloat, isFromUser);
                }
            }
        });
    }

    /**
     * These hold the latest value from either the user or updateLayout(), starting at zero.
     */
    private int mLastRowsCount = 0;
    private int mLastColumnsCount = 0;
    private float mLastRowHeight = 0f;
    private float mLastColumnsWidth = 0f;

    /**
     * A null table is ignored, and every control keeps its current value.
     */
    public void updateLayout(TableLayoutData tableLayoutData) {
        if (null != tableLayoutData) {
            mLastRowsCount = tableLayoutData.getRowsNumber();
            mLastColumnsCount = tableLayoutData.getColumnsNumber();
            mRowsCountAV.setValue(mLastRowsCount);
            mColumnsCountAV.setValue(mLastColumnsCount);

            // The returned params are used without a null check.
            TableMostParams tableMostParams = tableLayoutData.getMostParamsFormTable();
            // If the table reports a selection, the selection values are used; otherwise the
            // whole-table values are used.
            if (tableMostParams.isHasSelectTable()) {
                mLastRowHeight = tableMostParams.getMinSelectRowHeight();
                mLastColumnsWidth = tableMostParams.getMinSelectColumnWidth();
            } else {
                mLastRowHeight = tableMostParams.getMinRowHeight();
                mLastColumnsWidth = tableMostParams.getMinColumnWidth();
            }
            // The sizes go into the seek bars only after both cached values have been picked.
            mRowHeightSB.setProgress(mLastRowHeight, true);
            mColumnWidthSB.setProgress(mLastColumnsWidth, true);
        }
    }
}
