/*
 * Number input sheet on the table-number layout. It binds only the input and confirm views and
 * leaves cancel null, so no cancel handler is attached.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;

import com.talranex.app.common.R;

public class NumberInputDialog extends NumberInputBaseDialog {

    public NumberInputDialog(Context context) {
        super(context);
    }

    @Override
    public void findView() {
        mInputEDT = mBottomDialog.findViewById(R.id.serial_number_input_edt);
        mSureTv = mBottomDialog.findViewById(R.id.serial_number_sure_tv);
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_table_number_input;
    }
}
