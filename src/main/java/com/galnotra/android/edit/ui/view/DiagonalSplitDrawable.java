/*
 * Draws a rounded rectangle split along the diagonal from its top-right to its bottom-left corner,
 * with one color above the split and the other below, and outlines it with a grey stroke. The two
 * triangles are clipped to the rounded shape. The outline is drawn afterward without the clip, and
 * one shared Paint is switched between fill and stroke during each draw.
 */
package com.galnotra.android.edit.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DiagonalSplitDrawable extends Drawable {

    private final Paint paint;
    private final int colorLeftTop;
    private final int colorRightBottom;
    private final int strokeColor = 0xFF888888; // 深灰色边框 (#888888)
    private final float strokeWidth = 1f;
    /**
     * In canvas pixels, applied to both the clip and the outline so they meet exactly.
     */
    private final float cornerRadius = 20f; // 圆角半径

    public DiagonalSplitDrawable(int colorLeftTop, int colorRightBottom) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.colorLeftTop = colorLeftTop;
        this.colorRightBottom = colorRightBottom;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF rectF = new RectF(bounds);

        // 1. 创建圆角路径，用于内容裁剪
        Path clipPath = new Path();
        clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);

        // 2. 先画背景（应用圆角裁剪），不画边框
        canvas.save();
        // Clipping trims the triangles' square corners to the rounded outline; save and restore
        // keep the clip from reaching the stroke.
        canvas.clipPath(clipPath); // 背景也要圆角裁剪

        // 绘制左上三角形
        Path diagonalPathTop = new Path();
        diagonalPathTop.moveTo(bounds.left, bounds.top);
        diagonalPathTop.lineTo(bounds.right, bounds.top);
        // Both triangles share the edge from (right, top) to (left, bottom), so together they
        // cover the whole bounds with no gap.
        diagonalPathTop.lineTo(bounds.left, bounds.bottom);
        diagonalPathTop.close();
        paint.setColor(colorLeftTop);
        canvas.drawPath(diagonalPathTop, paint);

        // 绘制右下三角形
        Path diagonalPathBottom = new Path();
        diagonalPathBottom.moveTo(bounds.right, bounds.bottom);
        diagonalPathBottom.lineTo(bounds.left, bounds.bottom);
        diagonalPathBottom.lineTo(bounds.right, bounds.top);
        diagonalPathBottom.close();
        paint.setColor(colorRightBottom);
        canvas.drawPath(diagonalPathBottom, paint);

        canvas.restore();

        // 3. 最后画边框（不进行裁剪）
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // 恢复填充样式
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the rounded corners leave pixels of the bounds undrawn.
        return PixelFormat.TRANSLUCENT; // 支持透明
    }

}
