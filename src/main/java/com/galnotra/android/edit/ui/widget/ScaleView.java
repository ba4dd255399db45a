/*
 * Draws a pair of rulers along the top and left edges of a RelativeLayout, on top of whatever the
 * layout's children draw. init sets the pixel sizes and the two paints once. draw runs the
 * layout's own drawing first, then drawScale, which works out how many ticks fit in each edge's
 * remaining length and spaces them evenly. Ticks on both axes start at scaleHeight, so the band of
 * that width along each edge holds the marks and labels, and the corner holds the shared 0 label.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.uitils.DensityUtils;

import log.Logger;

public class ScaleView extends RelativeLayout {
    private static final String TAG = "ScaleView";
    private Paint scalePaint, textPaint;
    /**
     * Thickness of the ruler band in pixels; ticks of both rulers begin at this offset from the
     * top and left edges, and the marks and labels are drawn back into the band.
     */
    private float scaleHeight;
    /**
     * Pixel lengths of the long ticks (every fifth) and the short ticks.
     */
    private int maxScaleLength, minScaleLength;

    public ScaleView(@NonNull Context context) {
        super(context);
        init();
    }

    public ScaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ScaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The rulers are drawn after super.draw so they lie above the children. Drawing is skipped
     * until the view has a non-zero measured size, because the tick counts and gaps come from
     * those sizes.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            drawScale(canvas);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Redraws so the rulers follow the new size.
        invalidate();
    }

    private void init() {
        // ViewGroups skip their own drawing by default; clearing this flag lets the draw pass
        // reach drawScale even when there is no background.
        setWillNotDraw(false);
        scaleHeight = DensityUtils.dp2px(25);
        maxScaleLength = DensityUtils.dp2px(10);
        minScaleLength = DensityUtils.dp2px(5);

        scalePaint = new Paint();
        scalePaint.setColor(Color.BLACK);
        scalePaint.setAntiAlias(true);
        scalePaint.setStrokeWidth(DensityUtils.dp2px(1));
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setTextSize(DensityUtils.sp2px(14));

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DensityUtils.sp2px(12));
    }

    private void drawScale(Canvas canvas) {
        Logger.d("ScaleView width - " + getMeasuredWidth());
        Logger.d("ScaleView height - " + getMeasuredHeight());

        // Number of tick intervals per axis, taken from each edge's length minus the band and a
        // 10dp end margin. For example, at density 2 a 1000px height with a 50px band leaves
        // 930px, which is 465dp; 465 / 14 rounds to 33 intervals.
        int scaleDpNumVertical = Math.round(DensityUtils.px2dp(getMeasuredHeight() - scaleHeight - DensityUtils.dp2px(10)) / 14);
        int scaleDpNumHorizontal = Math.round(DensityUtils.px2dp((getMeasuredWidth() - scaleHeight - DensityUtils.dp2px(10)) / 14));

        // Gap chosen so that n+1 tick strokes and n gaps fill the length exactly. With 930px, 33
        // intervals and a 2px stroke this is (930 - 68) / 33 ≈ 26.1px, and tick i sits at
        // scaleHeight + i * (gap + stroke).
        float scaleGap = ((getMeasuredHeight() - scaleHeight - DensityUtils.dp2px(10)) - scalePaint.getStrokeWidth() * (float) (scaleDpNumVertical + 1)) / (float) scaleDpNumVertical;

        //画垂直刻度尺
        canvas.drawText("0", scaleHeight - textPaint.getTextSize(), scaleHeight - textPaint.getTextSize() / 2, textPaint);
        for (int i = 0; i < scaleDpNumVertical + 1; i++) {
            // Every fifth tick is long, and every tenth tick after zero also gets its number. Tick
            // zero has no number here because the single corner 0 serves both rulers.
            if (i % 5 == 0) {
                //画长尺
                canvas.drawLine(scaleHeight, i * scaleGap + scalePaint.getStrokeWidth() * i + scaleHeight, scaleHeight - maxScaleLength, i * scaleGap + scalePaint.getStrokeWidth() * i + scaleHeight, scalePaint);
                //画刻度
                if (i != 0 && i % 10 == 0) {
                    float NumWidth = getTextWidth(textPaint, String.valueOf(i));
                    // The number is right-aligned 2dp to the left of the long tick and moved down
                    // by a third of the text size, so it sits roughly centred on the tick.
                    canvas.drawText(String.valueOf(i), scaleHeight - maxScaleLength - NumWidth - DensityUtils.dp2px(2), i * scaleGap + scalePaint.getStrokeWidth() * i + scaleHeight + textPaint.getTextSize() / 3, textPaint);
                }
            } else {
                //画短尺
                canvas.drawLine(scaleHeight, i * scaleGap + scalePaint.getStrokeWidth() * i + scaleHeight, scaleHeight - minScaleLength, i * scaleGap + scalePaint.getStrokeWidth() * i + scaleHeight, scalePaint);
            }
        }

        // Same spacing rule for the top ruler, recomputed from the width.
        scaleGap = ((getMeasuredWidth() - scaleHeight - DensityUtils.dp2px(10)) - scalePaint.getStrokeWidth() * (float) (scaleDpNumHorizontal + 1)) / scaleDpNumHorizontal;
        //画水平刻度尺
        for (int i = 0; i < scaleDpNumHorizontal + 1; i++) {
            if (i % 5 == 0) {
                //画长尺
                canvas.drawLine(scaleHeight + i * scaleGap + scalePaint.getStrokeWidth() * i, scaleHeight, scaleHeight + i * scaleGap + scalePaint.getStrokeWidth() * i, scaleHeight - maxScaleLength, scalePaint);
                //画刻度
                if (i != 0 && i % 10 == 0) {
                    float NumWidth = getTextWidth(textPaint, String.valueOf(i));
                    // The number is centred horizontally on its tick and placed 2dp plus a third
                    // of the text size above the tick's outer end.
                    canvas.drawText(String.valueOf(i), scaleHeight + i * scaleGap + scalePaint.getStrokeWidth() * i - NumWidth / 2, scaleHeight - maxScaleLength - textPaint.getTextSize() / 3 - DensityUtils.dp2px(2), textPaint);
                }
            } else {
                //画短尺
                canvas.drawLine(scaleHeight + i * scaleGap + scalePaint.getStrokeWidth() * i, scaleHeight, scaleHeight + i * scaleGap + scalePaint.getStrokeWidth() * i, scaleHeight - minScaleLength, scalePaint);
            }
        }
    }

    /**
     * 获取文字宽度
     *
     * @param mPaint Paint
     * @param str    字符串内容
     */
    private float getTextWidth(Paint mPaint, String str) {
        // Adds up the per-character advance widths reported by the paint; an empty string gives 0.
        float iRet = 0;
        int len = str.length();
        float[] widths = new float[len];
        mPaint.getTextWidths(str, widths);
        for (int j = 0; j < len; j++) {
            iRet += widths[j];
        }
        return iRet;
    }

}
