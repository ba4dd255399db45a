/*
 * Shows a bottom sheet with a signed decimal input field and applies the typed number only when
 * the confirm view is tapped. The click handler turns empty input into 0, clamps a parsed number
 * to the bounds from setRange, snaps it to the step through clampToStep, and clamps it again. It
 * then writes the result back into the field, passes it to the callback and dismisses. The step,
 * decimal digits and bounds are read when confirm is tapped, so their setters must be called
 * before then.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talranex.app.common.R;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.widget.BottomDialog;

import util.StringUtils2;

public class FloatInputDialog {

    @SuppressWarnings("unused")
    private final String TAG = FloatInputDialog.class.getSimpleName();

    private Context mContext;
    private BottomDialog mBottomDialog;
    private EditText mInputEDT;
    private TextView mSureTv;
    private String mText;
    private onInputConfigCallBack mCallBack;
    /**
     * Both bounds stay 0 until setRange(float, float) is called, so until then every parsed number
     * confirms as 0.
     */
    private float mMinValue;
    private float mMaxValue;
    private float mStep = 0.1f;        // 默认步长
    private int mDecimalDigit = 1;    // 默认小数位数

    public void setStep(float step) {
        this.mStep = step;
    }

    /**
     * 把输入内容“调整”到最近的步长倍数（用于校准用户/外部输入）
     */
    public float clampToStep(float value) {
        // A zero step would divide by zero, so the value passes through unsnapped.
        if (mStep == 0) return value;
        // Rounds the quotient to a whole number of steps and multiplies it back, e.g. with step
        // 0.1, 0.37 gives a quotient of about 3.7, Math.round makes it 4, and the product is 0.4.
        return FloatMath.multiply(Math.round( FloatMath.divide(value,mStep, mDecimalDigit)), mStep, mDecimalDigit );
    }
    public float clampToStep(String string) {
        // Empty text snaps to 0, while text that is not a number makes Float.parseFloat throw
        // NumberFormatException to the caller.
        if (TextUtils.isEmpty(string)) return 0;
        float floatValue = Float.parseFloat(string);
        return clampToStep(floatValue);
    }

    public interface onInputConfigCallBack {
        void onConfig(String text);
    }

    public FloatInputDialog(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mBottomDialog = new BottomDialog(mContext);
        mBottomDialog.setContentView(R.layout.dialog_table_number_input);
        mInputEDT = mBottomDialog.findViewById(R.id.serial_number_input_edt);
        mInputEDT.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        mSureTv = mBottomDialog.findViewById(R.id.serial_number_sure_tv);
        initListener();
        mBottomDialog.setCanceledOnTouchOutside(false);
    }

    private void initListener() {
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input becomes "0" here; the range is applied to it after snapping.
                String hasInputStr = mInputEDT.getText().toString().trim();
                if (TextUtils.isEmpty(hasInputStr)) {
                    hasInputStr = String.valueOf(0);
                } else {
                    try {
                        float value = Float.parseFloat(hasInputStr);
                        if (value < mMinValue) {
                            hasInputStr = String.valueOf(mMinValue);
                        } else if (value > mMaxValue) {
                            hasInputStr = String.valueOf(mMaxValue);
                        }
                    } catch (Exception e) {
                        // Unparseable text falls back to the last confirmed text; before any
                        // confirm mText is null, which clampToStep treats as empty and so as 0.
                        hasInputStr = mText;
                    }
                }

                // Snapping happens after range clamping, so the snapped value is limited to the
                // range once more.
                float snapped = FloatInputDialog.this.clampToStep(hasInputStr);
                // For example, with range 0 to 0.95 and step 0.1, 0.95 snaps to 1.0, which this
                // line cuts back to 0.95.
                hasInputStr = String.valueOf(Math.max(mMinValue, Math.min(mMaxValue, snapped)));
                // Writing the value back keeps the field and mText matching what the callback
                // receives.
                onInputValue(hasInputStr);

                if (mCallBack != null) {
                    mCallBack.onConfig(hasInputStr);
                }
                mBottomDialog.dismiss();
            }
        });
        // Hides the keyboard on every dismissal, whether from confirm or from the dialog closing
        // another way.
        mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                KeyboardUtils.hideSoftInput(mInputEDT);
            }
        });
    }

    public void onInputValue(String hasInputStr) {
        // mText holds the last confirmed text and is the fallback for unparseable input.
        mText = StringUtils2.showValidDecimals(hasInputStr);
        mInputEDT.setText(mText);
        // Puts the cursor after the text so further typing appends.
        mInputEDT.setSelection(mText.length());
    }

    public void setCallBack(onInputConfigCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void setDecimalDigit(int decimalDigit) {
        this.mDecimalDigit = decimalDigit;
    }

    public void setFilters(InputFilter[] filters) {
        mInputEDT.setFilters(filters);
    }

    public void setRange(float minValue, float maxValue) {
        this.mMaxValue = maxValue;
        this.mMinValue = minValue;
    }

    // 单参数版本只设置步长
    public void setRange(float step) {
        this.mStep = step;
    }

    public void setTextHint(String content) {
        mInputEDT.setHint(content);
    }

    public void show() {
        boolean hasDialog = mBottomDialog != null;
        boolean isHidden = !mBottomDialog.isShowing();
        // Shows the dialog and keyboard only when it is not already showing, so repeated calls do
        // nothing while it is open.
        if (hasDialog & isHidden) {
            mBottomDialog.show();
            KeyboardUtils.showSoftInput(mInputEDT);
        }
    }
}
