/*
 * Base for bottom-sheet dialogs that read a whole number typed by the user and clamp it into a
 * range. Construction inflates the subclass layout and lets the subclass bind the input, cancel
 * and confirm views through findView. It then wires the clicks and stops an outside touch from
 * closing the sheet. On confirm, the text is normalized, written back into the field and kept as
 * the last value. It is then passed to the ConfigListener and the sheet is dismissed, which hides
 * the keyboard; show opens the keyboard.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import callback.ConfigListener;

import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.widget.BottomDialog;

public abstract class NumberInputBaseDialog {
    protected Context mContext;
    protected final String TAG = NumberInputBaseDialog.class.getSimpleName();

    protected BottomDialog mBottomDialog;

    protected EditText mInputEDT;

    protected TextView mCancelTv;

    protected TextView mSureTv;

    protected ConfigListener mCallBack;

    /**
     * Both bounds start at 0 until setRange runs; until then every parsed number clamps to "0".
     */
    protected int mMaxValue;

    protected int mMinValue;

    /**
     * Last confirmed value, used as the fallback when the text cannot be parsed.
     */
    private String mText;


    public NumberInputBaseDialog(Context context) {
        mContext = context;
        init();
    }

    /**
     * findView runs from the super constructor, so subclass field initializers have not run yet at
     * that point. initListener must follow it because it checks the views that findView assigned.
     */
    private void init() {
        mBottomDialog = new BottomDialog(mContext);
        mBottomDialog.setContentView(getContentViewId());
        findView();
        initListener();
        mBottomDialog.setCanceledOnTouchOutside(false);
    }

    private void initListener() {
        // A subclass may leave the cancel view unset, as NumberInputDialog does, so both buttons
        // are null-checked.
        if (mCancelTv != null) {
            mCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomDialog.dismiss();
                }
            });
        }
        if (mSureTv != null) {
            mSureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String inputNumber = mInputEDT.getText().toString().trim();
                    // Example with range 1..99: "" gives "1", "0" gives "1", "150" gives "99", and
                    // "42" stays "42".
                    if (TextUtils.isEmpty(inputNumber)) {
                        inputNumber = String.valueOf(mMinValue);
                    } else {
                        try {
                            int number = Integer.parseInt(inputNumber);
                            if (number < mMinValue) {
                                inputNumber = String.valueOf(mMinValue);
                            } else if (number > mMaxValue) {
                                inputNumber = String.valueOf(mMaxValue);
                            }
                        } catch (Exception e) {
                            // Text that parseInt rejects, such as a number beyond int range, falls
                            // back to the previous confirmed value, or to the minimum on the first
                            // confirm.
                            inputNumber = mText != null ? mText : String.valueOf(mMinValue);
                        }
                    }

                    // Writes the clamped text back so the field shows what is about to be
                    // reported.
                    onInputValue(inputNumber);

                    if (mCallBack != null) {
                        mCallBack.onConfig(inputNumber);
                    }
                    mBottomDialog.dismiss();
                }
            });
        }
        if (mBottomDialog != null) {
            mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    KeyboardUtils.hideSoftInput(mInputEDT);
                }
            });
        }
    }

    public abstract void findView();

    public abstract @LayoutRes
    int getContentViewId();

    /**
     * Also moves the cursor to the end of the new text.
     */
    public void onInputValue(String value) {
        mText = value;
        mInputEDT.setText(value);
        mInputEDT.setSelection(mText.length());
    }

    public void setCallBack(ConfigListener callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Needs mInputEDT, which findView sets during construction.
     */
    public void setFilters(InputFilter[] inputFilters) {
        mInputEDT.setFilters(inputFilters);
    }

    /**
     * Arguments are min, then max; the confirm handler tests the lower bound before the upper one.
     */
    public void setRange(int minValue, int maxValue) {
        mMaxValue = maxValue;
        mMinValue = minValue;
    }

    public void show() {
        boolean isEnable = (mBottomDialog != null);
        if (isEnable & !mBottomDialog.isShowing()) {
            mBottomDialog.show();
            KeyboardUtils.showSoftInput(mInputEDT);
        }
    }
}
