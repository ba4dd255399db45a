/*
 * A text view that reads bold, italic, underline and strike-through from one textStyle attribute.
 * It applies them as a derived typeface, fake bold and paint flags. The stored fields feed setLine
 * and boldAndTilt, so toggling one line style keeps the other. loadFont swaps the typeface, and
 * two private helpers compute height and width from measure specs and paint metrics.
 */
package com.galnotra.android.base_lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.galnotra.android.base_lib.R;

import log.Logger;

@SuppressLint("AppCompatCustomView")
public class BaseTextView extends AppCompatTextView {


    private static final String TAG = "BaseTextView";
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean deleteLine;


    public BaseTextView(Context context) {
        this(context, null, 0);
    }

    public BaseTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the edit-mode skip and init apply to each of them.
     */
    public BaseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) return;
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {
            final TypedArray ta =
                    getContext().obtainStyledAttributes(attrs, R.styleable.BaseTextView, 0, 0);
            // Bit 1 of textStyle is bold and bit 2 is italic, so a value of 3 gives both.
            bold = (ta.getInteger(R.styleable.BaseTextView_textStyle, Typeface.NORMAL) & Typeface.BOLD) != 0;
            italic = (ta.getInteger(R.styleable.BaseTextView_textStyle, Typeface.NORMAL) & Typeface.ITALIC) != 0;
            // Underline and strike-through only match the exact values 4 and 5, so they never both
            // come from this attribute. Because 5 also carries the bold bit, it yields bold
            // strike-through, while 4 carries neither bit and yields plain underlined text.
            underline = ta.getInteger(R.styleable.BaseTextView_textStyle, Typeface.NORMAL) == 4;
            deleteLine = ta.getInteger(R.styleable.BaseTextView_textStyle, Typeface.NORMAL) == 5;

            ta.recycle();
        }

        initFont();
        boldAndTilt(bold, italic);

        if (bold && getPaint() != null) {
            getPaint().setFakeBoldText(true);
        }
        setLine(underline, deleteLine);
    }


    private void initFont() {
        setTypeface(null);
        setIncludeFontPadding(false);
        invalidate();
    }

    /**
     * A null typeface keeps the current one but still removes font padding and redraws. The stored
     * bold and italic style is not reapplied, so the passed typeface's own style is what shows.
     */
    public void loadFont(Typeface typeface) {
        if (typeface != null) {
            setTypeface(typeface);
        }
        setIncludeFontPadding(false);
        invalidate();
    }


    /**
     * EXACTLY takes the spec size, and UNSPECIFIED takes the larger of default and spec size. Any
     * other mode uses one text line plus vertical padding. Ascent is negative, so -ascent +
     * descent is the line height, e.g. ascent -30, descent 8 and padding 4 top and bottom gives
     * 46.
     */
    private int measureHeight(int defaultHeight, int measureSpec) {
        int viewHeight = defaultHeight;

        int speMode = View.MeasureSpec.getMode(measureSpec);
        int speSize = View.MeasureSpec.getSize(measureSpec);

        switch (speMode) {
            case View.MeasureSpec.EXACTLY://确定的值或者match_parent
                viewHeight = speSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                viewHeight = Math.max(defaultHeight, speSize);
                Logger.d("YViewHeight  ---speSize = UNSPECIFIED");
                break;
            default://wrap_content
                viewHeight = (int) (-getPaint().ascent() + getPaint().descent()) + getPaddingTop() + getPaddingBottom();
                break;
        }

        return viewHeight;
    }

    private int measureWidth(int defaultWidth, int measureSpec) {
        int viewWidth = defaultWidth;

        int speMode = View.MeasureSpec.getMode(measureSpec);
        int speSize = View.MeasureSpec.getSize(measureSpec);
        switch (speMode) {
            case View.MeasureSpec.EXACTLY:
                viewWidth = speSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                viewWidth = Math.max(defaultWidth, speSize);
                break;
            // Measures the whole text as one line plus horizontal padding, e.g. text measured at
            // 120 with 10 padding on each side gives 140, while empty text gives 0.
            default:
                String text = getText().toString();
                if (text == null || text.isEmpty() || text.length() <= 0) {
                    viewWidth = 0;
                } else {
                    viewWidth = (int) getPaint().measureText(text) + getPaddingLeft() + getPaddingRight();
                }
                break;
        }
        return viewWidth;
    }

    /**
     * Anti-aliasing is always in the rebuilt flags, and because setFlags replaces the whole set,
     * other paint flags are not kept.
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
     * The tilt argument is stored in the italic field, and the style is derived from the current
     * typeface.
     */
    public void boldAndTilt(boolean bold, boolean tilt) {
        this.bold = bold;
        this.italic = tilt;

        int type;
        if (bold && tilt) {
            type = Typeface.BOLD_ITALIC;
        } else if (bold) {
            type = Typeface.BOLD;
        } else if (tilt) {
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


    public boolean isBold() {
        return bold;
    }

    public boolean isDeleteLine() {
        return deleteLine;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    /**
     * Passes the stored strike-through state so that only the underline changes.
     */
    public void underline(boolean underline) {
        this.underline = underline;
        setLine(underline, deleteLine);
    }

}
