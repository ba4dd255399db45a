/*
 * A LinearLayout that draws a stroked circle with a filled dot on its ring behind its children,
 * and sizes itself as a square. init reads colors, stroke width, dot radius and dot angle from
 * attributes over fixed defaults and builds the two paints. onMeasure sizes the square from the
 * largest child plus childrenPadding on each side and then remeasures every child to the inner
 * square. onLayout puts all children at the same padded corner. The setters change a field or
 * paint and invalidate, and the circle geometry is recomputed on each draw.
 */
package com.galnotra.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.talranex.app.common.R;

/**
 * 绘制圆圈和圆点的布局
 */
public class CircleWithDotView extends LinearLayout {
    private Paint circlePaint;
    private Paint dotPaint;

    // 通用样式
    private int childrenPadding = 0;

    // 圆圈样式
    private int circleColor;
    private float circleStrokeWidth;

    // 圆点样式
    private int dotColor;
    private float dotRadius;
    private float dotAngle;

    private void drawCircleAndDot(Canvas canvas) {
        // 计算圆心位置
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + contentWidth / 2;
        float centerY = getPaddingTop() + contentHeight / 2;
        // The radius shrinks by half the stroke and by the dot radius so both stay inside the
        // content area. Example: 100x100 content, stroke 2 and dot 8 give 50 - 1 - 8 = 41.
        float circleRadius = Math.min(contentWidth, contentHeight) / 2 - circleStrokeWidth / 2 - dotRadius;

        // 绘制圆圈
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
        // 绘制圆点
        double radian = Math.toRadians(dotAngle - 90);
        float dotX = (float) (centerX + Math.cos(radian) * circleRadius);
        float dotY = (float) (centerY + circleRadius * Math.sin(radian));
        canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
    }

    private void init(@Nullable AttributeSet attrs) {
        // ViewGroups skip onDraw by default. Without this call the circle and dot are never drawn.
        setWillNotDraw(false);

        circleColor = Color.BLACK;
        circleStrokeWidth = 2f;

        dotColor = Color.RED;
        dotRadius = 8f;
        dotAngle = 45f;

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CircleWithDotView);
            // Spacing between the square's edge and the children. It can be set only through this
            // attribute and stays 0 when no attributes are given.
            childrenPadding = array.getDimensionPixelSize(R.styleable.CircleWithDotView_childrenPadding, 0);

            circleColor = array.getColor(R.styleable.CircleWithDotView_circleColor, circleColor);
            circleStrokeWidth = array.getDimension(R.styleable.CircleWithDotView_circleStrokeWidth, circleStrokeWidth);

            dotColor = array.getColor(R.styleable.CircleWithDotView_dotColor, dotColor);
            dotRadius = array.getDimension(R.styleable.CircleWithDotView_dotRadius, dotRadius);
            dotAngle = array.getFloat(R.styleable.CircleWithDotView_dotAngle, dotAngle);

            array.recycle();
        }

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(circleStrokeWidth);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);
    }

    public CircleWithDotView(Context context) {
        this(context, null);
    }

    public CircleWithDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWithDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Children are drawn in dispatchDraw after onDraw, so they appear on top of the circle.
        this.drawCircleAndDot(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is placed at (childrenPadding, childrenPadding) at its measured size, so
        // children overlap rather than line up as in a LinearLayout.
        int left = childrenPadding;
        int top = childrenPadding;
        int right, bottom;
        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            right = left + child.getMeasuredWidth();
            bottom = top + child.getMeasuredHeight();
            child.layout(left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec, heightSpec;
        int width = 0, height = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            // The first pass measures with the parent's specs only to find the largest child.
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);

            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        widthSpec = width + (childrenPadding * 2);
        heightSpec = height + (childrenPadding * 2);
        widthSpec = resolveSize(widthSpec, widthMeasureSpec);
        heightSpec = resolveSize(heightSpec, heightMeasureSpec);
        // The larger resolved side wins, e.g. 120 wide and 80 high gives a 120x120 view.
        int size = Math.max(widthSpec, heightSpec);
        setMeasuredDimension(size, size);
        int subSize = size - (childrenPadding * 2);
        // Every child is remeasured to exactly the inner square, e.g. size 120 and padding 10 give
        // 100x100 children.
        int subSizeMeasureSpec = MeasureSpec.makeMeasureSpec(subSize, MeasureSpec.EXACTLY);
        measureChildren(subSizeMeasureSpec, subSizeMeasureSpec);
    }

    /**
     * 设置圆圈颜色
     */
    public void setCircleColor(@ColorInt int color) {
        this.circleColor = color;
        this.circlePaint.setColor(circleColor);
        this.invalidate();
    }

    /**
     * 设置圆圈粗细
     *
     * @param strokeWidth 单位实际像素
     */
    public void setCircleStrokeWidth(float strokeWidth) {
        this.circleStrokeWidth = strokeWidth;
        this.circlePaint.setStrokeWidth(circleStrokeWidth);
        this.invalidate();
    }

    /**
     * 设置圆点角度
     */
    public void setDotAngle(float angle) {
        this.dotAngle = angle;
        this.invalidate();
    }

    /**
     * 设置圆点颜色
     */
    public void setDotColor(@ColorInt int color) {
        this.dotColor = color;
        this.dotPaint.setColor(dotColor);
        this.invalidate();
    }

    /**
     * 设置圆点半径
     *
     * @param radius 单位实际像素
     */
    public void setDotRadius(float radius) {
        // The ring radius depends on the dot radius, so a larger dot also draws a smaller circle.
        this.dotRadius = radius;
        this.invalidate();
    }
}
