/*
 * A quantity picker built from a minus button, a text field and a plus button, holding an integer
 * from 1 up to a maximum (99 unless setMaxNumber is called). Button clicks step the count and
 * write it into the field, and typed text is parsed in afterTextChanged, which clamps it to the
 * maximum by rewriting the field. Both paths report to the registered OnAmountChangeListener.
 * Every setText on the field runs afterTextChanged again, so writes made by clicks and by
 * setAmount also pass through the parser.
 */
package com.galnotra.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.utils.UrlUtils;

public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private static final String TAG = AmountView.class.getSimpleName();
    private ImageButton btnDecrease;
    private ImageButton btnIncrease;
    private EditText etAmount;
    /**
     * Last value taken from a click, setAmount or parsed text. It starts at 1.
     */
    private int amount = 1;
    /**
     * Upper limit. Clicks never step past it, and typed or set values above it are replaced by it.
     */
    private int goods_storage = 99;
    private OnAmountChangeListener mListener;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty or non-numeric text is ignored, so amount keeps its previous value while the field
        // is cleared or half typed.
        if (s.toString().isEmpty()) {
            return;
        }
        if (!UrlUtils.isNumber(s.toString())) {
            return;
        }
        int amount = Integer.parseInt(s.toString());
        // amount is stored before the limit check. With a limit of 99 and no length filter, typing
        // "150" briefly sets amount to 150, then setText("99") re-enters this method, which sets
        // amount to 99 and notifies with 99. The outer call returns without notifying.
        this.amount = amount;
        if (amount > goods_storage) {
            etAmount.setText(goods_storage + "");
            etAmount.setSelection(etAmount.getText().length());
            return;
        }
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnIncrease) {
            // Increase stops at goods_storage and decrease stops at 1, so clicks keep amount in
            // 1..goods_storage. A click that changes the value notifies twice: once through
            // afterTextChanged and once below. A click at a bound notifies once, with the
            // unchanged value.
            if (amount < goods_storage) {
                amount++;
                etAmount.setText(amount + "");
            }
            etAmount.setSelection(etAmount.getText().length());
        } else if (id == R.id.btnDecrease) {
            if (amount > 1) {
                amount--;
                etAmount.setText(amount + "");
            }
            etAmount.setSelection(etAmount.getText().length());
        }
        etAmount.clearFocus();
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    /**
     * The raw value is stored first. When it is above the limit, the field shows the limit and the
     * resulting afterTextChanged resets amount to it. Values below 1 are written unchanged.
     */
    public void setAmount(int mAmout) {
        this.amount = mAmout;
        if (mAmout > goods_storage) {
            etAmount.setText(goods_storage + "");
            etAmount.setSelection(etAmount.getText().length());
        } else {
            etAmount.setText(amount + "");
            etAmount.setSelection(etAmount.getText().length());
        }
    }

    public void setDensity(int density) {
        setAmount(density);
    }

    /**
     * Enabling also requests focus. Disabling only stops the field taking focus, so the buttons
     * still change the amount.
     */
    public void setEditable(boolean editable) {
        if (editable) {
            etAmount.setFocusableInTouchMode(true);
            etAmount.setFocusable(true);
            etAmount.requestFocus();
        } else {
            etAmount.setFocusable(false);
            etAmount.setFocusableInTouchMode(false);
        }
    }

    /**
     * The filter caps input at the digit count of the limit, e.g. 250 allows 3 characters. The
     * current amount is not lowered, and typed values such as 999 are still clamped by
     * afterTextChanged.
     */
    public void setMaxNumber(int maxNumber) {
        this.goods_storage = maxNumber;
        etAmount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(String.valueOf(goods_storage).length())});
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    public AmountView(Context context) {
        this(context, null);
    }

    /**
     * Inflates view_amount into this view, finds the children and wires the listeners. The
     * attributes give button width (default wrap content) and field width (default 80 pixels).
     */
    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = findViewById(R.id.etAmount);
        btnDecrease = findViewById(R.id.btnDecrease);
        btnIncrease = findViewById(R.id.btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AmountView);
        int btnWidth = typedArray.getDimensionPixelSize(R.styleable.AmountView_btnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int tvWidth = typedArray.getDimensionPixelSize(R.styleable.AmountView_tvWidth, 80);
        int tvTextSize = typedArray.getDimensionPixelSize(R.styleable.AmountView_tvTextSize, 0);
        typedArray.getDimensionPixelSize(R.styleable.AmountView_btnTextSize, 0);
        typedArray.recycle();

        // One LayoutParams instance is shared by both buttons.
        LayoutParams btnLayoutParams = new LayoutParams(btnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        btnDecrease.setLayoutParams(btnLayoutParams);
        btnIncrease.setLayoutParams(btnLayoutParams);

        LayoutParams tvLayoutParams = new LayoutParams(tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        etAmount.setLayoutParams(tvLayoutParams);

        // A size of 0 means the attribute was not set and the layout's text size is kept. The
        // value is in pixels and is applied as pixels.
        if (tvTextSize != 0) {
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
        }
    }

    /**
     * Unlike the two-argument constructor, this one and the next inflate nothing and find no child
     * views.
     */
    public AmountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AmountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
