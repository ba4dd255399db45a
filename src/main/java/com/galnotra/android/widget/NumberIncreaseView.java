/*
 * Provides a stepper with decrease and increase buttons around a number label; tapping the label
 * opens an input dialog for typing a value. init reads sizes, text size and range from styled
 * attributes, then wires the buttons and the dialog. Each change through a button or the dialog
 * updates mValue and the label, then reports the new value, the direction and the size of the
 * change to OnValueChangeListener. setValue sets the value without notifying the listener.
 */
package com.galnotra.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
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
import com.galnotra.android.edit.ui.widget.dialog.NumberInputBaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.NumberInputDialog;

import app.click.NoDoubleClickListener;

import callback.ConfigListener;

import util.StringUtils2;

public class NumberIncreaseView extends LinearLayout {
    private static final String TAG = "NumberIncreaseView";
    private ImageButton mIncreaseBtn;
    private ImageButton mDecreaseBtn;
    private TextView mValuerTv;

    /**
     * Bounds that the step buttons respect; both are set only through setRange.
     */
    private int mMinValue;
    private int mMaxValue;
    /**
     * Current value shown in the label; setValue stores it without clamping to the range.
     */
    private int mValue;
    private OnValueChangeListener mListener;
    private NumberInputBaseDialog mInputDialog;

    public interface OnValueChangeListener {
        void onValueChange(int newValue, boolean increase, int changeValue);
    }

    /**
     * Delegates to the two-argument constructor, which does all the inflating and wiring through init.
     */
    public NumberIncreaseView(Context context) {
        this(context, null);
    }

    /**
     * These two constructors keep the given default style and inflate and wire the view through init.
     */
    public NumberIncreaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public NumberIncreaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public NumberIncreaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_table_number, this);
        mDecreaseBtn = findViewById(R.id.view_number_decrease_btn);
        mValuerTv = findViewById(R.id.view_number_value_tv);
        mIncreaseBtn = findViewById(R.id.view_number_increase_btn);
        // The dialog is created before setRange runs below so that setRange can hand it the range
        // and the length filter.
        setInputDialog(new NumberInputDialog(context));
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NumberIncreaseView);
        int btnWidth = typedArray.getDimensionPixelSize(R.styleable.NumberIncreaseView_niv_btn_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fallback of 80 is used as a raw pixel width, not density-scaled.
        int tvWidth = typedArray.getDimensionPixelSize(R.styleable.NumberIncreaseView_niv_tv_width, 80);
        int tvTextSize = typedArray.getDimensionPixelSize(R.styleable.NumberIncreaseView_niv_tv_textSize, 0);
        typedArray.getDimensionPixelSize(R.styleable.NumberIncreaseView_niv_btn_textSize, 0);
        // Without attributes the range is 1 to 10.
        int inputMin = typedArray.getInteger(R.styleable.NumberIncreaseView_niv_inputMin, 1);
        int inputMax = typedArray.getInteger(R.styleable.NumberIncreaseView_niv_inputMax, 10);
        typedArray.recycle();

        // Both buttons share one LayoutParams instance, with the configured width and the full
        // height of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        mDecreaseBtn.setLayoutParams(params);
        mIncreaseBtn.setLayoutParams(params);

        LinearLayout.LayoutParams valuerParams = new LinearLayout.LayoutParams(tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        mValuerTv.setLayoutParams(valuerParams);

        // A text size of 0 means the attribute was not set, so the layout's own size is kept.
        if (tvTextSize != 0) {
            // The layout value is already in pixels, so it is applied as a pixel size.
            mValuerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
        }

        setRange(inputMin, inputMax);

        mDecreaseBtn.setOnClickListener(new NoDoubleClickListener( 60) {
            @Override
            public void onNoDoubleClick(View v) {
                // The decrease button steps only while above the minimum; for example with a
                // minimum of 1 and a value of 2, one tap gives 1 and reports (1, false, 1), and
                // the next tap does nothing.
                if (mValue > mMinValue) {
                    --mValue;
                    if (mValue < mMinValue) {
                        mValue = mMinValue;
                    }

                    mValuerTv.setText(mValue + "");
                    if (mListener != null) {
                        mListener.onValueChange(mValue, false, 1);
                    }
                }
            }
        });

        mIncreaseBtn.setOnClickListener(new NoDoubleClickListener( 60) {
            @Override
            public void onNoDoubleClick(View v) {
                // The increase button mirrors the decrease button; at a maximum of 10 a tap from 9
                // reports (10, true, 1) and further taps are ignored.
                if (mValue < mMaxValue) {
                    ++mValue;
                    if (mValue > mMaxValue) {
                        mValue = mMaxValue;
                    }

                    mValuerTv.setText(mValue + "");
                    if (mListener != null) {
                        mListener.onValueChange(mValue, true, 1);
                    }
                }
            }
        });

        mValuerTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mInputDialog != null) {
                    // The dialog is seeded with the current value before it is shown.
                    mInputDialog.onInputValue(String.valueOf(mValue));
                    mInputDialog.show();
                }
            }
        });
    }

    /**
     * The dialog must not be null, because its callback is set at once; a dialog set later
     * receives no range or filters until setRange is called again.
     */
    public void setInputDialog(NumberInputBaseDialog dialog) {
        this.mInputDialog = dialog;
        mInputDialog.setCallBack(new ConfigListener() {
            @Override
            public void onConfig(String value) {
                // Empty input is ignored, and input that does not parse is dropped by the catch;
                // the parsed value is not checked against mMinValue or mMaxValue here.
                if (!StringUtils2.isEmpty(value)) {
                    try {
                        int inputValue = Integer.parseInt(value);
                        // Typing the current value again causes no callback; from 3, typing 7
                        // reports (7, true, 4) and typing 1 reports (1, false, 2).
                        if ( inputValue != mValue) {
                            int changeValue = inputValue - mValue;
                            mValue = inputValue;
                            mValuerTv.setText(mValue + "");
                            if (mListener != null) {
                                mListener.onValueChange(mValue, changeValue > 0, Math.abs(changeValue));
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    public void setOnValueChangeListener(OnValueChangeListener l) {
        mListener = l;
    }

    public void setRange(int min, int max) {
        mMaxValue = max;
        mMinValue = min;
        // Input length is capped at the digit count of the maximum, so a maximum of 10 allows 2
        // characters and a maximum of 5 allows 1.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(mMaxValue).length())};
        mValuerTv.setFilters(filters);

        if (mInputDialog != null) {
            mInputDialog.setRange(min, max);
            mInputDialog.setFilters(filters);
        }
    }

    /**
     * The value is not clamped and the listener is not told, so callers use this for setting the
     * value from code.
     */
    public void setValue(int value) {
        mValue = value;
        mValuerTv.setText(String.valueOf(value));
    }
}
