/*
 * Draws the current value as text above the thumb of a seek bar whose maximum is set by the length
 * of a list of steps. Styled XML attributes set the display flags and offsets, then init seeds
 * four default steps, the label paint, and top padding tall enough for the label. In onDraw the
 * label is progress plus min when min is non-zero, otherwise progress divided by value when
 * showFloat is set, and with isSpace integer labels are shown as tenths.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.utils.DeviceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IndicatorSeekBar extends AppCompatSeekBar {

    private Paint mPaint;
    /**
     * When false, onDraw draws only the bar with no label; setValues can change it after
     * construction.
     */
    private boolean isFont = true;
    private boolean isSpace = false;
    private final int mThumbWidth;
    private final int mThumbHeight;
    private final List<Float> mValues;
    private int min;
    private int max;
    private boolean showFloat;
    /**
     * Divisor for the floating label, e.g. progress 15 with value 10 shows 1.5.
     */
    private float value = 1.0f;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    private void init() {
        mValues.add(1F);
        mValues.add(2F);
        mValues.add(3F);
        mValues.add(4F);
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.color_282828));
        mPaint.setTextSize(sp2px(12));
        // Half-thumb side padding keeps the thumb centre on the track ends, and top padding
        // reserves the label height plus 10dp.
        setPadding(mThumbWidth / 2, (int) mPaint.getTextSize() + dp2px(10), mThumbWidth / 2, 0);
    }

    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, getResources().getDisplayMetrics());
    }

    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public boolean isSpace() {
        return isSpace;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int progress = getProgress();

        if (!isFont) {
            return;
        }

        String text;
        if (this.min != 0) {
            text = String.valueOf(progress + this.min);
        } else if (showFloat) {
            text = new DecimalFormat("###0.0").format(progress / this.value);
        } else {
            text = String.valueOf(progress);
        }

        // 处理空格显示逻辑
        if (isSpace() && DeviceUtils.isInteger(text)) {
            float decimalValue = Float.parseFloat(text) / 10;
            // 值为0时不显示小数
            String displayText;
            if (decimalValue == 0.0f) {
                displayText = new DecimalFormat("###0").format(decimalValue);
            } else {
                displayText = new DecimalFormat("###0.0").format(decimalValue);
            }
            float width = mPaint.measureText(displayText);
            // X centres the text over the thumb by moving progress/max of the track width from the
            // start, e.g. a 600px track at progress 2 of 4 starts 300px in; y puts the baseline a
            // thumb width above the bottom, shifted by half the text size less 5dp.
            canvas.drawText(displayText,
                    (mThumbWidth - width) / 2 + (float) getProgressDrawable().getBounds().width() * getProgress() / getMax(),
                    getMeasuredHeight() - mThumbWidth + (mPaint.getTextSize() / 2) - dp2px(5), mPaint);
        } else {
            // 正常显示文本
            float width = mPaint.measureText(text);
            canvas.drawText(text,
                    (mThumbWidth - width) / 2 + (float) getProgressDrawable().getBounds().width() * getProgress() / getMax(),
                    getMeasuredHeight() - mThumbWidth + (mPaint.getTextSize() / 2) - dp2px(5), mPaint);
        }
    }

    public void setMaxValue(int max) {
        this.max = max;
    }

    public void setMinValue(int min) {
        this.min = min;
    }

    public void setShowFloat(boolean showFloat) {
        this.showFloat = showFloat;
    }

    public void setSpace(boolean space) {
        isSpace = space;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setValues(List<Float> values, int progress) {
        setValues(values, progress, true);
    }
    
    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, com.talranex.app.common.R.attr.seekBarStyle);
    }

    /**
     * Replaces the steps and sets the maximum to their count minus one, so progress indexes the
     * list; the two-argument overload keeps the label on.
     */
    public void setValues(List<Float> values, int progress, boolean isFont) {
        this.isFont = isFont;
        mValues.clear();
        mValues.addAll(values);
        setMax(mValues.size() - 1);
        setProgress(progress);
    }

    /**
     * Attributes are read before init runs, so the padding that init sets uses the final thumb
     * width and text size.
     */
    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbWidth = dp2px(30);
        mThumbHeight = dp2px(30);
        mValues = new ArrayList<>();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.talranex.app.common.R.styleable.IndicatorSeekBar);
            isFont = typedArray.getBoolean(com.talranex.app.common.R.styleable.IndicatorSeekBar_isFont, true);
            showFloat = typedArray.getBoolean(com.talranex.app.common.R.styleable.IndicatorSeekBar_showFloat, false);
            isSpace = typedArray.getBoolean(com.talranex.app.common.R.styleable.IndicatorSeekBar_isSpace, false);
            min = typedArray.getInt(com.talranex.app.common.R.styleable.IndicatorSeekBar_minValue, 0);
            max = typedArray.getInt(com.talranex.app.common.R.styleable.IndicatorSeekBar_maxValue, 0);
            value = typedArray.getFloat(com.talranex.app.common.R.styleable.IndicatorSeekBar_value, 1.0f);
            typedArray.recycle();
        }
        init();
    }
}
