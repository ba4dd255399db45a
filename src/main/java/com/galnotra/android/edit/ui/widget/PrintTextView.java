/*
 * A TextView for a print layout editor that keeps the raw text in originalText and renders it by
 * autoWrap mode. Mode 0 squeezes it onto one line with horizontal scaling, mode 1 inserts hard
 * line breaks by measured character width, and mode 2 shows it unchanged. setText(String) stores
 * the text and reapplies the current mode, and the layout listener rescales mode-0 text on every
 * layout pass. The listener also reports size changes of a tagged view to a callback. Text size,
 * line spacing and letter spacing take millimetres, converted through EditLayoutCalculator's
 * mm-to-pixel ratio, and an optional black border is drawn inside the padding.
 */
package com.galnotra.android.edit.ui.widget;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talranex.app.common.R;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;


@SuppressLint("AppCompatCustomView")
public class PrintTextView extends TextView {

    private final Context  context;
    /**
     * Border stroke width in pixels, also used as the padding on all four sides; zero means no
     * border.
     */
    private       float    borderW     = 0;
    /**
     * Starts in mode 1, so text set before any setAutoWrap call is hard-wrapped.
     */
    private       int      autoWrap    = 1;
    private       int      alignment   = Gravity.LEFT;
    private       String   originalText = "";
    private       float    mWordSpace  = 0;
    private       float    mLineSpace  = 0;
    public static final String TWO_CHINESE_BLANK = " ";
    private           int      mLineY;
    private           int      mViewWidth;

    public PrintTextView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Adds U+FEFF after each character, so "ab" becomes a, U+FEFF, b, U+FEFF; empty text gives an
     * empty string.
     */
    private String adaptiveText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            sb.append(originalText.charAt(i)).append("\uFEFF");
        }
        return sb.toString();
    }

    @SuppressWarnings("unused")
    public static int getAutoWrap(PrintTextView dta) {
        return dta.autoWrap;
    }


    public void addLayoutChangeListener(ViewParamsBean parmasBean, OnTextChangeCallback callback) {
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int nowWidth = right - left;
                // Keeps a 10-pixel margin. A width of 200 gives 190 usable pixels.
                float maxWidth = nowWidth - 10;
                Paint tvPaint = new Paint();
                tvPaint.setTextSize(getTextSize());
                if (maxWidth <= 0) {
                    // If the view is 10 pixels wide or less, 7 text sizes are used instead. The
                    // cast truncates the size first, so a 20.6-pixel size gives 140.
                    maxWidth = (int) getTextSize() * 7;
                }

                // This runs before the unchanged-bounds check, so mode-0 text is rescaled on every
                // layout pass, not only on resize.
                if (autoWrap == 0) {
                    float textLength = tvPaint.measureText(getText().toString());
                    if (textLength == 0) {
                        textLength = 1;
                    }
                    // Text measuring 380 pixels in 190 usable pixels gets a scale of 0.5. Short
                    // text gets a scale above 1 and is stretched to fill the width.
                    float w = maxWidth / textLength;
                    if (w <= 0) {
                        w = 1;
                    }
                    setTextScaleX(w);
                }
                if ((left == oldLeft && right == oldRight && top == oldTop
                        && bottom == oldBottom)) {
                    return;
                }
                int nowHeight = bottom - top;
                // The tag must be a Long for the (long) cast below; views without a tag are
                // ignored.
                Object objectTag = v.getTag(R.id.tag_view_key);
                if (objectTag == null) {
                    return;
                }
                if (parmasBean.isViewTypeTextWithDefault() && parmasBean.getViewTag() == (long) objectTag) {
                    // If either pivot is still zero, the pivot moves to the center, so a 200x80
                    // view gets 100,40.
                    if (parmasBean.getPivotX() == 0 || parmasBean.getPivotY() == 0) {
                        parmasBean.setPivotX(nowWidth / 2);
                        parmasBean.setPivotY(nowHeight / 2);
                    }
                    // The callback fires only when the new size differs from the size stored in
                    // the bean.
                    if (parmasBean.getViewWidth() != nowWidth ||
                            parmasBean.getViewHeight() != nowHeight) {
                        if (callback != null) {
                            callback.onTextChanged(PrintTextView.this, parmasBean, nowWidth, nowHeight);
                        }
                    }
                }
            }
        });
    }

    public interface OnTextChangeCallback {
        void onTextChanged(PrintTextView view, ViewParamsBean parmasBean, int width, int height);
    }

    /**
     * Hard-wraps the text to maxWidth. It removes carriage returns, splits on newlines, keeps
     * lines that fit, and breaks the others character by character. Widths under two text sizes,
     * including 0 before the first layout, return the text unchanged. String.split drops trailing
     * empty lines, and CRLF goes only between lines.
     */
    private String adaptiveText(Paint tvPaint, float maxWidth) {
        if (maxWidth < tvPaint.getTextSize() * 2) {
            return originalText;
        }
        float lineWidth = 0;
        StringBuilder sb = new StringBuilder();
        String raplaceAll = originalText.replaceAll("\r", "");
        String[] split = raplaceAll.split("\n");
        for (int i = 0; i < split.length; i++) {
            String aSplit = split[i];
            if (tvPaint.measureText(aSplit) <= maxWidth) {
                sb.append(aSplit);
            } else {
                lineWidth = 0;
                for (int j = 0; j != aSplit.length(); j++) {
                    char c = aSplit.charAt(j);
                    float temp = tvPaint.measureText(String.valueOf(c));
                    lineWidth += temp;
                    if (lineWidth <= maxWidth) {
                        sb.append(c);
                    } else {
                        sb.append("\r\n");
                        // Steps back so the character that overflowed is added again as the first
                        // character of the new line, with the width reset.
                        j--;
                        lineWidth = 0;
                    }
                }
            }
            if (split.length - 1 > i) {
                sb.append("\r\n");
            }
        }
        return sb.toString();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!(borderW == 0)) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderW);
            // The stroke is centered on the rectangle, so insetting by half the width keeps it
            // inside the view. A 4-pixel border is drawn from 2 to width-2.
            float halfW = (borderW / 2);
            canvas.drawRect(halfW, halfW, getWidth() - halfW, getHeight() - halfW,
                    paint);
        }

        super.onDraw(canvas);
    }

    /**
     * Mode 0 scales the text to one line, mode 1 hard-wraps the text to the view width, mode 2
     * restores multi-line unscaled text.
     */
    @SuppressWarnings("all")
    public void setAutoWrap(int autoWrap) {
        // Stored before rendering so the layout listener sees the new mode. Values other than 0, 1
        // and 2 only reset the gravity.
        this.autoWrap = autoWrap;

        TextPaint tvPaint = new TextPaint();
        tvPaint.setTextSize(getTextSize());
        int nowWidth = getWidth();
        // Restores the saved alignment, which mode 0 then overrides with LEFT.
        setGravity(alignment);
        switch (autoWrap) {
            case 0:// 单行
                setGravity(Gravity.LEFT);
                this.setText(originalText, BufferType.NORMAL);
                float textLength = tvPaint.measureText(getText().toString());
                // Unlike the layout listener, this uses the full width with no 10-pixel margin; a
                // width of 0 before layout falls back to 7 text sizes.
                float maxWidth = nowWidth;
                if (maxWidth <= 0) {
                    maxWidth = (int) getTextSize() * 7;
                }

                if (textLength == 0) {
                    textLength = 1;
                }

                float w = maxWidth / textLength;
                if (w <= 0) {
                    w = 1;
                }
                setTextScaleX(w);
                setSingleLine(true);
                break;
            case 1: // 换行
                setText(adaptiveText(tvPaint, nowWidth), BufferType.NORMAL);
                setSingleLine(false);
                // The scale is reset because mode 0 may have left the text compressed or
                // stretched.
                setTextScaleX(1);
                break;
            case 2:
                setText(originalText, BufferType.NORMAL);
                setSingleLine(false);
                setTextScaleX(1);
                break;
        }

    }

    @SuppressWarnings("unused")
    public void setBorderW(float borderW) {
        this.borderW = borderW;
        // Padding matches the border width, truncated to int, so the text does not overlap the
        // stroke.
        setPadding((int) borderW, (int) borderW, (int) borderW,
                (int) borderW);
    }

    @SuppressWarnings("unused")
    public void setInColor(boolean isInColor) {
        if (isInColor) {
            setTextColor(Color.WHITE);
            setBackgroundColor(Color.BLACK);
        } else {
            setTextColor(Color.BLACK);
            setBackground(null);
        }
    }
    @SuppressWarnings("unused")
    public void setLineSpace(float mm) {
        this.mLineSpace = mm;
        updatedLineSpace();
    }

    /**
     * 设置新的文本
     *
     * @param string 文本内容
     */
    @SuppressWarnings("unused")
    public void setText(String string) {
        // Overloads setText(CharSequence). The setAutoWrap calls use the BufferType overload, so
        // rendering does not loop back here.
        originalText = string;
        setAutoWrap(autoWrap);
    }

    public void setTextGravity(int g) {
        this.alignment = g;
        setGravity(g);
        if (autoWrap == 0) {
            setGravity(Gravity.LEFT);
        }
    }

    @Override
    public void setTextSize(float size) {
        // The size is read as millimetres.
        super.setTextSize(TypedValue.COMPLEX_UNIT_MM, size);
        // updatedWordSpace此方法依赖textSize
        post(new Runnable() {
            @Override
            public void run() {
                updatedWordSpace();
            }
        });
    }
    @SuppressWarnings("unused")
    public void setWordSpace(float mm) {
        this.mWordSpace = mm;
        updatedWordSpace();

    }

    public void updatedLineSpace() {
        float ratio = EditLayoutCalculator.getInstance().getMmToPx1();
        // Millimetres times the pixels-per-mm ratio gives extra pixels between lines; 0.5 mm at 10
        // px/mm adds 5 pixels. The current multiplier is kept.
        float v = FloatMath.multiply(ratio, mLineSpace);
        setLineSpacing(v, getLineSpacingMultiplier());
    }

    public void updatedWordSpace() {
        // Letter spacing is given in ems, so the spacing in mm is divided by the text size in mm.
        float ratio = EditLayoutCalculator.getInstance().getMmToPx1();
        float textSize = getTextSize();
        // A zero text size would make the divisor below zero, so the spacing is left unchanged.
        if (textSize == 0) {
            return;
        }
        float mmToPt = FloatMath.divide(textSize, ratio);
        // A 40-pixel size at 10 px/mm is 4 mm, so 1 mm of spacing becomes 0.25 em.
        float spacing = FloatMath.divide(mWordSpace, mmToPt);
        setLetterSpacing(spacing);
    }
}
