/*
 * Number input dialog on the print-number layout with input, cancel and confirm views, shown
 * centered.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;

import com.talranex.app.common.R;

public class NumberInputRectDialog extends NumberInputBaseDialog {
    public NumberInputRectDialog(Context context) {
        super(context);
        // Runs after the base constructor has already built the sheet and wired its clicks.
        mBottomDialog.setShowGravity(Gravity.CENTER);
    }

    @Override
    public void findView() {
        mInputEDT = mBottomDialog.findViewById(R.id.print_number_input_edt);
        mCancelTv = mBottomDialog.findViewById(R.id.print_number_cancel_tv);
        mSureTv = mBottomDialog.findViewById(R.id.print_number_sure_tv);
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_print_number_input;
    }
}
