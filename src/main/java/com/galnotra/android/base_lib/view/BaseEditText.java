/*
 * An AppCompat edit text that reads bold and italic from a textStyle attribute and applies them as
 * a derived typeface plus fake bold. Callers can then toggle underline and strike-through, which
 * setLine rebuilds into the paint flags from the stored fields. In the layout editor preview, all
 * of this set-up is skipped.
 */
package com.galnotra.android.base_lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.galnotra.android.base_lib.R;

@SuppressLint("AppCompatCustomView")
public class BaseEditText extends AppCompatEditText {

    private boolean bold;
    private boolean tilt;
    private boolean underline;
    private boolean deleteLine;

    public BaseEditText(Context context) {
        super(context);
        // In the layout editor preview the constructor returns here, so no attributes are read and
        // the default font stays.
        if(isInEditMode()) return;
        init(null);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(isInEditMode()) return;
        init(attrs);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(isInEditMode()) return;
        init(attrs);
    }

    /**
     * Reads textStyle as a bit mask, so a value of 3 sets both bold (1) and italic (2). initFont
     * must run before boldAndTilt so the style is derived from the typeface initFont leaves.
     */
    private void init(AttributeSet attrs) {

        if (attrs != null) {
            final TypedArray ta =
                    getContext().obtainStyledAttributes(attrs, R.styleable.BaseTextView, 0, 0);
            bold = (ta.getInteger(R.styleable.BaseTextView_textStyle, Typeface.NORMAL) & Typeface.BOLD) != 0;
            tilt = (ta.getInteger(R.styleable.BaseTextView_textStyle, Typeface.NORMAL) & Typeface.ITALIC) != 0;
            ta.recycle();
        }


        initFont();
        boldAndTilt(bold, tilt);

        // Fake bold is added on top of the bold typeface so the text is drawn emboldened even when
        // the font has no real bold face.
        if (bold && getPaint() != null) {
            getPaint().setFakeBoldText(true);
        }
    }


    /**
     * Rebuilds the flags from scratch with anti-aliasing always kept, e.g. underline true and
     * deleteLine false gives ANTI_ALIAS_FLAG | UNDERLINE_TEXT_FLAG. setFlags replaces the whole
     * flag set, so any flag not listed here is dropped.
     */
    private void setLine(boolean underline, boolean deleteLine) {
        int flags = Paint.ANTI_ALIAS_FLAG;
        if (underline) {
            flags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        if (deleteLine) {
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        getPaint().setFlags(flags);
        postInvalidate();
    }


    /**
     * Derives the style from the current typeface, so a later call with false, false turns a bold
     * typeface back to normal. The fake-bold paint setting is left as it is.
     */
    public void boldAndTilt(boolean bold, boolean tilt) {
        this.bold = bold;
        this.tilt = tilt;

        int type;
        if (bold && tilt) {
            type = Typeface.BOLD_ITALIC;
        } else if (bold && !tilt) {
            type = Typeface.BOLD;
        } else if (!bold && tilt) {
            type = Typeface.ITALIC;
        } else {
            type = Typeface.NORMAL;
        }

        setTypeface(Typeface.create(getTypeface(), type));
    }

    /**
     * Passes the stored underline state so that only strike-through changes.
     */
    public void deleteLine(boolean deleteLine) {
        this.deleteLine = deleteLine;
        setLine(underline, deleteLine);
    }

    /**
     * Calling this after boldAndTilt drops the bold and italic typeface while leaving the bold and
     * tilt fields unchanged.
     */
    public void initFont(){
        setTypeface(null);
        setIncludeFontPadding(false);
        invalidate();
    }


    public boolean isBold() {
        return bold;
    }

    public boolean isDeleteLine() {
        return deleteLine;
    }

    public boolean isTilt() {
        return tilt;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void underline(boolean underline) {
        this.underline = underline;
        setLine(underline, deleteLine);
    }

}
