/*
 * Shows a bottom sheet for typing a serial number, either a start value or a step increment. The
 * last call to onInputStartValue or onInputIncrementValue picks the mode, sets the length limit
 * and prefills the field. Pressing the confirm view dismisses the sheet, clamps the number for the
 * current mode and passes it to the callback as a string. Dismissing the sheet hides the keyboard.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talranex.app.common.R;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.widget.BottomDialog;

/**
 * 序列号数字键入
 */
public class SerialNumberInputDialog {
    public interface onInputConfigCallBack {
        void onConfig(String value);
    }

    /**
     * Optional; when it is null, confirming only closes the sheet.
     */
    private onInputConfigCallBack mCallBack;

    private final String TAG = SerialNumberInputDialog.class.getSimpleName();

    private Context mContext;

    private BottomDialog mBottomDialog;

    private EditText mInputEDT;
    private TextView mSureTv;

    private String mValueStr = "";

    /**
     * Picks both the clamp range used on confirm and the length limit set by the two onInput
     * methods.
     */
    private boolean isTypeStart = true;// 开始数值键入 默认 true;  增量步长键入 false

    public SerialNumberInputDialog(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mBottomDialog = new BottomDialog(mContext);
        mBottomDialog.setContentView(R.layout.dialog_serial_number_input);

        mInputEDT = mBottomDialog.findViewById(R.id.serial_number_input_edt);
        mSureTv = mBottomDialog.findViewById(R.id.serial_number_sure_tv);

        initListener();
    }

    private void initListener() {
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also runs the dismiss listener that hides the keyboard; the
                // field's text can still be read afterwards.
                mBottomDialog.dismiss();

                String inputValue = mInputEDT.getText().toString().trim();

                // 值范围控制
                if (TextUtils.isEmpty(inputValue)) {
                    if (!isTypeStart) {
                        inputValue = "1";
                    } else {
                        inputValue = "0";
                    }
                } else {
                    // The length filters cap input at 9 digits, which always fits in an int. An
                    // in-range value keeps its typed form: "007" is sent as "007", while a step of
                    // "0" becomes "1".
                    int value = Integer.parseInt(inputValue);

                    if (!isTypeStart) {
                        if (value < 1) {
                            inputValue = "1";
                        } else if (value > 999) {
                            inputValue = "999";
                        }
                    } else {
                        if (value < 0) {
                            inputValue = "0";
                        } else if (value > 999999999) {
                            inputValue = "999999999";
                        }
                    }
                }


                if (mCallBack != null) {
                    mCallBack.onConfig(inputValue);
                }
            }
        });

        mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                KeyboardUtils.hideSoftInput(mInputEDT);
            }
        });
    }

    /**
     * 准备输入默认步长值
     */
    public void onInputIncrementValue(String editModeValue) {
        // Setting the filters replaces any filters from the layout. Three characters match the
        // step maximum of 999.
        this.isTypeStart = false;
        this.mValueStr = editModeValue;
        InputFilter[] filters = {new InputFilter.LengthFilter(3)};
        mInputEDT.setFilters(filters);
        mInputEDT.setText(editModeValue);
    }

    /**
     * 准备输入默认开始值
     */
    public void onInputStartValue(String editModeValue) {
        this.isTypeStart = true;
        this.mValueStr = editModeValue;
        // Nine characters match the start maximum of 999999999.
        InputFilter[] filters = {new InputFilter.LengthFilter(9)};
        mInputEDT.setFilters(filters);
        mInputEDT.setText(editModeValue);
    }

    public void setCallBack(onInputConfigCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void show() {
        boolean hasDialog = (mBottomDialog != null);
        // When the sheet is already showing, nothing happens, so repeated calls do not raise the
        // keyboard again.
        if (hasDialog & (!mBottomDialog.isShowing())) {
            mBottomDialog.show();
            KeyboardUtils.showSoftInput(mInputEDT);
        }
    }
}
