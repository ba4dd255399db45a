/*
 * Shows a bottom sheet for typing serial number text. Pressing the confirm view dismisses the
 * sheet and passes the trimmed text unchanged to the callback. Unlike the numeric dialog, there is
 * no mode, no length limit set in code and no clamping, so an empty string can be delivered.
 * Dismissing the sheet hides the keyboard.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talranex.app.common.R;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.widget.BottomDialog;

/**
 * 序列号文本键入
 */
public class SerialTextInputDialog {

    public interface onInputConfigCallBack {
        void onConfig(String value);
    }

    /**
     * Optional; when it is null, confirming only closes the sheet.
     */
    private onInputConfigCallBack mCallBack;

    private final String TAG = SerialTextInputDialog.class.getSimpleName();

    private Context mContext;
    private BottomDialog mBottomDialog;

    private EditText mInputEDT;
    private TextView mSureTv;

    private String mValueStr = "";

    public SerialTextInputDialog(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mBottomDialog = new BottomDialog(mContext);
        mBottomDialog.setContentView(R.layout.dialog_serial_text_input);

        mInputEDT = mBottomDialog.findViewById(R.id.serial_text_input_edt);
        mSureTv = mBottomDialog.findViewById(R.id.serial_text_sure_tv);

        initListener();
    }

    private void initListener() {
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also hides the keyboard through the dismiss listener, and the
                // text is read afterwards.
                mBottomDialog.dismiss();

                // Only surrounding whitespace is removed. Input that is empty or all spaces
                // arrives as "".
                String inputValue = mInputEDT.getText().toString().trim();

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
     * Prefills the field. Call it before show so the user sees the current text.
     */
    public void onInputStartValue(String editModeValue) {
        this.mValueStr = editModeValue;
        mInputEDT.setText(editModeValue);
    }

    public void setCallBack(onInputConfigCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void show() {
        boolean hasDialog = (mBottomDialog != null);
        // When the sheet is already showing, the call does nothing.
        if (hasDialog & (!mBottomDialog.isShowing())) {
            mBottomDialog.show();
            KeyboardUtils.showSoftInput(mInputEDT);
        }
    }
}
