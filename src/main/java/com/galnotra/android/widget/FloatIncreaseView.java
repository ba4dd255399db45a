/*
 * Numeric stepper that shows a float between two buttons, moves it by a fixed step within a
 * minimum and maximum, and lets the user type a value into a FloatInputDialog. Styled attributes
 * set the button and text widths, the text size, the step, the decimal digits and the range.
 * Range, step and digits are also pushed into the dialog. Every change goes through setValue,
 * which snaps off-step values using the dialog's clampToStep and then displays them. After a
 * button or dialog change, the OnValueChangeListener gets the new value, the direction and either
 * the step or the typed difference.
 */
package com.galnotra.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.widget.dialog.FloatInputDialog;

import app.click.NoDoubleClickListener;
import util.StringUtils2;

/**
 *
 * 小数增减器组件
 */
public class FloatIncreaseView extends LinearLayout {

    private static final String TAG = "FloatIncreaseView";

    private ImageButton mDecreaseBtn;
    private TextView mValuerTv;
    private ImageButton mIncreaseBtn;

    /**
     * 浮动步长
     */
    private float mStep;

    /**
     * 当前值
     */
    private float mValue;
    /**
     * 最小值
     */
    private float mMinValue;

    /**
     * 最大值
     */
    private float mMaxValue;

    /**
     * 小数位数
     */
    private int mDecimalDigit = 1;


    /**
     * Optional; every change path checks it for null before calling it.
     */
    private OnValueChangeListener mListener;

    /**
     * Created in the two-argument constructor before the range, step and digit setters run, so
     * their null checks pass and the dialog receives the attribute values.
     */
    private FloatInputDialog mInputDialog;



    /**
     * 变化回调
     */
    public interface OnValueChangeListener {
        /**
         * 变化回调方法
         *
         * @param value    当前值
         * @param isUpDown true up
         *                 false down
         * @param step     变化量
         */
        void onValueChange(float value, boolean isUpDown, float step);
    }

    public FloatIncreaseView(Context context) {
        this(context, null);
    }

    public FloatIncreaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View root = LayoutInflater.from(context)
                .inflate(R.layout.view_table_number, this);

        mDecreaseBtn = (ImageButton) root.findViewById(R.id.view_number_decrease_btn);
        mValuerTv = (TextView) root.findViewById(R.id.view_number_value_tv);
        mIncreaseBtn = (ImageButton) root.findViewById(R.id.view_number_increase_btn);



        mInputDialog = new FloatInputDialog(context);


        TypedArray arry = getContext().obtainStyledAttributes(attrs, R.styleable.FloatIncreaseView);
        // Defaults when attributes are absent: button width WRAP_CONTENT, value width 80 px, step
        // 0.1, one decimal digit and a range of 1 to 10. A text size of 0 means the attribute was
        // not given, so the current size is kept.
        int btnWidth = arry.getDimensionPixelSize(R.styleable.FloatIncreaseView_fiv_btn_width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int tvWidth = arry.getDimensionPixelSize(R.styleable.FloatIncreaseView_fiv_tv_width, 80);

        int tvTextSize = arry.getDimensionPixelSize(R.styleable.FloatIncreaseView_fiv_tv_textSize,0);
        int btnTextSize = arry.getDimensionPixelSize(R.styleable.FloatIncreaseView_fiv_btn_textSize,0);

        float step = arry.getFloat(R.styleable.FloatIncreaseView_fiv_increase_step, 0.1f);
        int digit = arry.getInt(R.styleable.FloatIncreaseView_fiv_decimal_digit, 1);
        float inputMin = arry.getFloat(R.styleable.FloatIncreaseView_fiv_inputMin, 1);
        float inputMax = arry.getFloat(R.styleable.FloatIncreaseView_fiv_inputMax, 10);
        arry.recycle();


        // A single LayoutParams object is shared by both buttons, giving them the same width and
        // full height.
        LayoutParams params = new LayoutParams(btnWidth, LayoutParams.MATCH_PARENT);
        mDecreaseBtn.setLayoutParams(params);
        mIncreaseBtn.setLayoutParams(params);
        mValuerTv.setLayoutParams(new LayoutParams(tvWidth, LayoutParams.MATCH_PARENT));

        if (0 != tvTextSize) {
            mValuerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
        }

        // These calls run after mInputDialog exists. mValue is not set here and stays 0 until
        // setValue is called.
        setRange(inputMin, inputMax);
        setStep(step);
        setDecimalDigit(digit);


        mDecreaseBtn.setOnClickListener(new NoDoubleClickListener(60) {
            @Override
            public void onNoDoubleClick(View v) {
                // Steps only while above the minimum, and a result below it is pinned to the
                // minimum. Example: with min 1, step 0.3 and value 1.2, the result 0.9 is pinned
                // to 1, and setValue may then snap 1 because it is not a multiple of 0.3. The
                // listener gets direction false and mStep, even when the actual change was
                // smaller.
                if (mValue > mMinValue) {
                    float temp = decrement(mValue);
                    if (temp < mMinValue) {
                        temp = mMinValue;
                    }
                    setValue(temp);
                    if (null != mListener) {
                        mListener.onValueChange(mValue, false, mStep);
                    }
                }
            }
        });

        mIncreaseBtn.setOnClickListener(new NoDoubleClickListener(60) {
            @Override
            public void onNoDoubleClick(View v) {
                // Mirror of decrease: steps only while below the maximum and pins any overshoot to
                // it. For example, with max 10, step 0.3 and value 9.9, the result 10.2 becomes
                // 10.
                if (mValue < mMaxValue) {
                    float temp = increment(mValue);
                    if (temp > mMaxValue) {
                        temp = mMaxValue;
                    }
                    setValue(temp);
                    if (null != mListener) {
                        mListener.onValueChange(mValue, true, mStep);
                    }
                }
            }
        });

        mValuerTv.setOnClickListener(new NoDoubleClickListener(60) {
            @Override
            public void onNoDoubleClick(View v) {
                if (null != mInputDialog) {
                    // The dialog is filled with the current value as text before it is shown.
                    mInputDialog.onInputValue(String.valueOf(mValue));
                    mInputDialog.show();
                }
            }
        });

        mInputDialog.setCallBack(new FloatInputDialog.onInputConfigCallBack() {
            @Override
            public void onConfig(String inputText) {

                // Empty text and text that Float.parseFloat rejects are both ignored. The number
                // is not checked against the range here.
                if (!StringUtils2.isEmpty(inputText)) {
                    try {
                        float number = Float.parseFloat(inputText);
                        if (number != mValue) {
                            // Direction and step come from the typed difference: with value 2.0
                            // and input 2.5, diff is 0.5, so the listener gets up true and step
                            // 0.5. The value it reports is mValue after setValue, which differs
                            // from the typed number if that number was snapped.
                            float diff = FloatMath.subtract(number, mValue);

                            setValue(number);
                            if (null != mListener) {
                                mListener.onValueChange(mValue, diff > 0, Math.abs(diff));
                            }
                        }
                    } catch (NumberFormatException e) {
                        // 输入无法解析为数字时忽略
                    }
                }
            }
        });



    }



    /**
     * Stores the digit count and forwards it to the dialog.
     */
    public void setDecimalDigit(int decimalDigit) {
        this.mDecimalDigit = decimalDigit;
        if (null != mInputDialog) {
            mInputDialog.setDecimalDigit(decimalDigit);
        }
    }



    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.mListener = listener;
    }


    /**
     * Stores the bounds that the button handlers enforce and sends them to the dialog; the current
     * value is not adjusted to fit them.
     */
    public void setRange(float min, float max) {

        this.mMaxValue = max;
        this.mMinValue = min;

        if (null != mInputDialog) {
            mInputDialog.setRange(min, max);
        }
    }

    /**
     * 设置步长
     *
     * @param step 步长
     */
    public void setStep(float step) {
        // A step of 0 makes isValidValue always false, so every setValue then goes through
        // clampToStep.
        this.mStep = step;

        if (null != mInputDialog) {
            mInputDialog.setStep(mStep);
        }
    }


    /**
     * Sets the same hint on the value text and on the dialog.
     */
    public void setTextHint(String hint) {
        mValuerTv.setHint(hint);

        mInputDialog.setTextHint(hint);
    }

    /**
     * 设置当前值
     *
     * @param value 当前值
     */
    public void setValue(float value) {


        // Off-step values are passed to the dialog's clampToStep before being stored, and on-step
        // values are kept as given. No range clamp happens here.
        if (!isValidValue(value)) {
           // 可能是与实际需要的精度不一样
            value = mInputDialog.clampToStep(value);
        }

        mValue = value;
        mValuerTv.setText(StringUtils2.showValidDecimals(value));

    }

    /**
     * Check if the given value is a valid value
     *
     * @param v value to be checked
     * @return true if the given {@code value} is a valid (i.e. a multiple of
     * mStep)
     */
    private boolean isValidValue(final double v) {

        // Hack to deal with floating-point rounding errors:
        // 只要 v / mStep 与最接近的整数的差在容差范围内，就视为 step 的整数倍

        final double valueFrom = v;
        // Compares v / step with its nearest whole number within 1e-6. With step 0.1, the value
        // 0.3 gives a ratio within about 1e-7 of 3 and passes, while 0.25 gives 2.5, which is off
        // by 0.5, and fails.
        final double minStep = mStep;
        // Returning false here avoids a division by zero that would give NaN or infinity.
        if (minStep == 0) {
            return false;
        }
        // 浮点型存在误差问题
        return Math.abs(valueFrom / minStep - Math.round(valueFrom / minStep)) <= 0.000001;
    }



    /**
     * 递减运算
     *
     * @param value 当前值
     * @return 递减后值
     */
    private float decrement(float value) {
        // Uses FloatMath.subtract rather than plain float subtraction. The result is not
        // range-checked here; the click handler does that.
        return FloatMath.subtract(value, mStep);
    }

    /**
     * 递增运算
     *
     * @param value 当前值
     * @return 递增后的值
     */
    private float increment(float value) {
        // Uses FloatMath.add; the increase click handler pins the result to the maximum.
        return FloatMath.add(value, mStep);
    }



    /**
     * Only the superclass is set up here; inflation, attribute reading, the dialog and the
     * listeners are done only in the two-argument constructor.
     */
    public FloatIncreaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloatIncreaseView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
