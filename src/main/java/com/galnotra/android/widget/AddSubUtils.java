package com.galnotra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A number with a minus and a plus button; each tap moves it by 0.1.
 */
public class AddSubUtils extends LinearLayout {

    private static final BigDecimal STEP = new BigDecimal("0.1");
    private final TextView mNumberView;
    private BigDecimal mNumber = BigDecimal.ZERO.setScale(1);

    public AddSubUtils(Context context) {
        this(context, null);
    }

    public AddSubUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button sub = new Button(context);
        sub.setText("-");
        mNumberView = new TextView(context);
        mNumberView.setGravity(Gravity.CENTER);
        mNumberView.setMinEms(3);
        Button add = new Button(context);
        add.setText("+");
        addView(sub);
        addView(mNumberView);
        addView(add);
        sub.setOnClickListener(v -> setNumber(mNumber.subtract(STEP)));
        add.setOnClickListener(v -> setNumber(mNumber.add(STEP)));
        setNumber(mNumber);
    }

    public float getNumber() {
        return mNumber.floatValue();
    }

    public void setCurrentNumber(float number) {
        setNumber(new BigDecimal(Float.toString(number)));
    }

    private void setNumber(BigDecimal number) {
        mNumber = number.setScale(1, RoundingMode.HALF_UP);
        mNumberView.setText(mNumber.toPlainString());
    }
}
