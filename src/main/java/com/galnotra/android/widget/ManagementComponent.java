/*
 * Drives a card-shaped bar with select-all and delete actions over a list. The host gives the
 * total item count through setAllCount and reports every selection change to updateSelectedCount,
 * which sets the select-all icon, the label with its count and whether delete is enabled. Clicks
 * only call the OnOperationListener and change no state, so the host must call updateSelectedCount
 * back for the bar to update. showComponent and dismissComponent switch visibility.
 */
package com.galnotra.android.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;

import log.Logger;

public class ManagementComponent {
    private final Activity mContext;
    private CardView mOperationLayout;
    private LinearLayout mSelectAllLayout;
    private ImageView mSelectAllImage;
    private TextView mSelectAllCountTv;
    private BaseTextView mDeleteTv;
    /**
     * Total number of items, compared with the selected count to decide whether everything is
     * selected; it is 0 until setAllCount is called.
     */
    private int mCount;
    public OnOperationListener mOperationListener;
    public interface OnOperationListener {
        void onAllSelected(boolean isSelectAll);
        void onDelete();
    }

    public ManagementComponent(CardView operationLayout, Activity context) {
        mOperationLayout = operationLayout;
        mContext = context;
        initUI();
    }

    private void initUI() {
        mSelectAllLayout = mOperationLayout.findViewById(R.id.item_operation_select_all_layout);
        mSelectAllImage = mOperationLayout.findViewById(R.id.item_operation_select_all_img);
        mSelectAllCountTv = mOperationLayout.findViewById(R.id.item_operation_select_all_count_tv);
        mDeleteTv = mOperationLayout.findViewById(R.id.item_operation_delete_tv);
        mSelectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the icon's current state; the icon itself changes only
                // when the host later calls updateSelectedCount.
                boolean isSelected = mSelectAllImage.isSelected();
                if (mOperationListener != null) {
                    mOperationListener.onAllSelected(!isSelected);
                }
            }
        });
        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperationListener != null) {
                    mOperationListener.onDelete();
                }
            }
        });
    }

    public void dismissComponent() {
        // Hiding resets only the icon, so the label and the delete button keep their last state
        // until the next updateSelectedCount.
        if (mSelectAllImage.isSelected()) {
            mSelectAllImage.setSelected(false);
        }
        mOperationLayout.setVisibility(View.GONE);
    }

    public void setAllCount(int size) {
        mCount = size;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        mOperationListener = onOperationListener;
    }

    public void showComponent() {
        mOperationLayout.setVisibility(View.VISIBLE);
    }

    public void updateSelectedCount(int selectedCount) {
        Logger.d("updateSelectedCount:" + selectedCount);
        // The all-selected state needs at least one selected item; an empty list falls to the zero
        // case.
        if (selectedCount == mCount && selectedCount > 0) {
            mSelectAllImage.setSelected(true);
            // For example 5 selected out of 5 shows the icon as selected and the label with (5).
            mSelectAllCountTv.setText(mContext.getString(com.talranex.resources.R.string.str_select_all) + String.format("(%d)", selectedCount));
            mDeleteTv.setEnabled(true);
        } else if (selectedCount == 0) {
            mSelectAllCountTv.setText(mContext.getString(com.talranex.resources.R.string.str_select_all));
            mSelectAllImage.setSelected(false);
            mDeleteTv.setEnabled(false);
        } else {
            // A partial selection, such as 3 of 5, shows the count and enables delete but leaves
            // the icon unselected.
            mSelectAllCountTv.setText(mContext.getString(com.talranex.resources.R.string.str_select_all) + String.format("(%d)", selectedCount));
            mSelectAllImage.setSelected(false);
            mDeleteTv.setEnabled(true);
        }
    }
}
