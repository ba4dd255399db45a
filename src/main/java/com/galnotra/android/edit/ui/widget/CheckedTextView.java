/*
 * A text view that implements Checkable and restyles itself from two flags: checked, and its own
 * enable flag. Every change to either flag calls changeStatue, which reapplies the text color, the
 * background color and the left compound drawable. Colors and the indicator come from styled
 * attributes, with resource colors and a default drawable as fallbacks. When unchecked, a
 * transparent placeholder the same size as the indicator takes its place, so the text does not
 * shift when the check state changes.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.talranex.app.common.R;

import app.printer.PrinterCommander;

public class CheckedTextView extends AppCompatTextView implements Checkable {
    private boolean checked = false;
    /**
     * This flag is separate from View.isEnabled and only affects the text color.
     */
    private boolean isEnable = true;
    private int mBackgroundNormalColor;
    private int mBackgroundSelectColor;
    private Drawable mSelectIndicator;
    private Drawable mPlaceholderDrawable;
    private String text;
    private int mTextNormalColor;
    private int mTextSelectColor;

    public CheckedTextView(Context context) {
        this(context, null);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckedTextView);
        // Each color falls back to a resource color when the attribute is absent from the XML.
        mTextNormalColor = typedArray.getColor(R.styleable.CheckedTextView_ctv_text_normal_color, getResources().getColor(com.talranex.resources.R.color.color_666666));
        mTextSelectColor = typedArray.getColor(R.styleable.CheckedTextView_ctv_text_select_color, getResources().getColor(com.talranex.resources.R.color.app_indicator));
        mBackgroundNormalColor = typedArray.getColor(R.styleable.CheckedTextView_ctv_bg_normal, getResources().getColor(com.talranex.resources.R.color.white));
        mBackgroundSelectColor = typedArray.getColor(R.styleable.CheckedTextView_ctv_bg_select, getResources().getColor(com.talranex.resources.R.color.windowBackground));
        mSelectIndicator = typedArray.getDrawable(R.styleable.CheckedTextView_ctv_text_select_indicator);
        typedArray.recycle();
        // Applies both a bold typeface and fake bold on the paint.
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
        if (getPaint() != null) {
            getPaint().setFakeBoldText(true);
        }
        init();
    }

    private void changeStatue() {
        initTextColor();
        initBackground();
        initDrawable();
    }

    private void init() {
        // Falls back to a default indicator when no ctv_text_select_indicator attribute is given.
        if (mSelectIndicator == null) {
            mSelectIndicator = ContextCompat.getDrawable(getContext(), R.drawable.shape_indicator_vertical);
        }
        // setCompoundDrawables, unlike its intrinsic-bounds variant, draws the drawable at its
        // current bounds, so these must be set or the indicator would have no size.
        mSelectIndicator.setBounds(0, 0, mSelectIndicator.getMinimumWidth(), mSelectIndicator.getMinimumHeight());
        // A fully transparent drawable with the same bounds keeps the text in the same place when
        // the indicator is hidden.
        mPlaceholderDrawable = new ColorDrawable(0x00000000);
        mPlaceholderDrawable.setBounds(0, 0, mSelectIndicator.getMinimumWidth(), mSelectIndicator.getMinimumHeight());
        changeStatue();
    }

    private void initBackground() {
        if (isChecked()) {
            setBackgroundColor(mBackgroundSelectColor);
        } else {
            setBackgroundColor(mBackgroundNormalColor);
        }
    }

    private void initDrawable() {
        if (isChecked()) {
            setCompoundDrawables(mSelectIndicator, null, null, null);
        } else {
            setCompoundDrawables(mPlaceholderDrawable, null, null, null);
        }
        // A 10 dp gap between the drawable and the text, converted to pixels.
        setCompoundDrawablePadding(PrinterCommander.dp2px(getContext(), 10.0F));
    }

    private void initTextColor() {
        // Checked takes precedence: the gray disabled color shows only when the view is unchecked
        // and disabled.
        if (isChecked()) {
            setTextColor(mTextSelectColor);
        } else if (!isEnable()) {
            setTextColor(getResources().getColor(com.talranex.resources.R.color.color_9D9D9D));
        } else {
            setTextColor(mTextNormalColor);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * Replaces both background colors and reapplies only the background, leaving text color and
     * drawable unchanged.
     */
    public void setBackgroundColor(int normal, int checkedColor) {
        this.mBackgroundNormalColor = normal;
        this.mBackgroundSelectColor = checkedColor;
        initBackground();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        changeStatue();
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
        changeStatue();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    /**
     * Replaces both text colors and reapplies only the text color.
     */
    public void setTextColor(int normal, int checkedColor) {
        this.mTextNormalColor = normal;
        this.mTextSelectColor = checkedColor;
        initTextColor();
    }

    @Override
    public void toggle() {
        // Flips the flag directly and restyles, the same as setChecked(!isChecked()).
        checked = !checked;
        changeStatue();
    }
}
