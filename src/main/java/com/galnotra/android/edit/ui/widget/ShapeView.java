/*
 * Draws one shape, outlined or filled, sized to the whole view; the shape is chosen from the code
 * held in a ShapeViewData. setShapeData must be called before the first draw and before setShape
 * or setShapeType, since those methods and onDraw read mData. It also copies the stroke width,
 * colour, dash and fill settings into the single shared Paint. onSizeChanged stores the view size
 * and the star's two radii for the draw methods to read, and onDraw picks one draw method per
 * frame from the shape code.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.talranex.data.edit.ShapeViewData;
import com.galnotra.android.edit.ui.utils.Constant.Shape;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.DensityUtils;

import org.jetbrains.annotations.NotNull;

import log.Logger;

public class ShapeView extends View {
    private ShapeViewData mData;
    private float mOutCircleRadius;//五角星外圆半径
    private float mInnerCircleRadius;//五角星内圆半径
    private int mViewWidth;
    private int mViewHeight;
    private Paint mPaint;

    public ShapeView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Converts degrees to radians before calling Math.cos; for example, 60 gives 0.5.
     */
    public float cos(int oneAngleAsDegree) {
        double radian = oneAngleAsDegree * Math.PI / 180;
        return (float) Math.cos(radian);
    }


    public float sin(int oneAngleAsDegree) {
        double radian = oneAngleAsDegree * Math.PI / 180;
        return (float) Math.sin(radian);
    }

    public void drawCircle(Canvas canvas) {//画圆
        // Strokes are centred on the outline, so shrinking by half the stroke width keeps the
        // whole line inside the view. With a 3px stroke on a 200x100 view, the circle is centred
        // at (100, 50) with radius 48.5.
        float bounds = FloatMath.divide(mPaint.getStrokeWidth(), 2f);//获取边线宽度的一半
        float x = FloatMath.divide(mViewWidth, 2f);
        float y = FloatMath.divide(mViewHeight, 2f);
        // Uses the smaller half-size, so on a non-square view the circle fits the shorter
        // side.
        float radius = Math.min(x, y);
        canvas.drawCircle(x, y, radius - bounds, mPaint);

    }

    //画线
    public void drawLine(Canvas canvas) {
        // Full-width horizontal line at mid-height; the integer division truncates odd heights.
        canvas.drawLine(0, mViewHeight / 2, mViewWidth, mViewHeight / 2, mPaint);
    }

    //画椭圆
    public void drawOval(Canvas canvas) {
        float bounds = FloatMath.divide(mPaint.getStrokeWidth(), 2f);
        // The same half-stroke inset, applied on all four sides, so the oval just fits inside the
        // view.
        canvas.drawOval(new RectF(bounds, bounds, mViewWidth - bounds, mViewHeight - bounds), mPaint);
    }

    //画矩形
    public void drawRect(Canvas canvas) {
        float bounds = FloatMath.divide(mPaint.getStrokeWidth(), 2f);
        canvas.drawRect(bounds, bounds, mViewWidth - bounds, mViewHeight - bounds, mPaint);
    }

    //画圆角矩形
    public void drawRoundRect(Canvas canvas) {
        float bounds = FloatMath.divide(mPaint.getStrokeWidth(), 2f);
        // The corner radius is fixed at 5dp whatever the view size.
        float radius = DensityUtils.dp2px(5);
        canvas.drawRoundRect(bounds, bounds, mViewWidth - bounds, mViewHeight - bounds, radius, radius, mPaint);
    }

    //画五角星
    public void drawStar(Canvas canvas) {
        // Moves the origin to the view centre, which drawStars uses as the star's centre.
        canvas.translate(mViewWidth / 2, mViewHeight / 2);
        drawStars(canvas);
    }

    //画三角形
    public void drawTriangle(Canvas canvas) {
        float strokeWidth = mPaint.getStrokeWidth();
        float divide2 = FloatMath.divide(strokeWidth, 2f);
        Path path = new Path();
        // The apex is at top centre, inset by a full stroke width. The base corners are inset by a
        // full stroke width sideways and by half a stroke from the bottom.
        path.moveTo(mViewWidth / 2, strokeWidth);
        path.lineTo(mViewWidth - strokeWidth, mViewHeight - divide2);
        path.lineTo(strokeWidth, mViewHeight - divide2);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    private void drawStars(Canvas canvas) {
        Point outPoint = new Point();
        Point innerPoint = new Point();
        Path path = new Path();
        path.reset();
        // Ten vertices alternate outer and inner: outer points at 18 + 72i degrees and inner
        // points 36 degrees further on at 54 + 72i. For i = 1 the outer point is at 90 degrees,
        // giving (0, -R), the top tip.
        for (int i = 0; i < 5; i++) {
            int startAngle = 72 * i;
            // 外圆上的顶点坐标
            outPoint.x = (int) (mOutCircleRadius * Math.cos(angleToRadian(18 + startAngle)));
            // Y is negated because canvas y grows downward, so increasing angles turn
            // counter-clockwise on screen; the int casts snap each vertex to whole pixels.
            outPoint.y = -(int) (mOutCircleRadius * Math.sin(angleToRadian(18 + startAngle)));
            // 内圆上的顶点坐标
            innerPoint.x = (int) (mInnerCircleRadius * Math.cos(angleToRadian(54 + startAngle)));
            innerPoint.y = -(int) (mInnerCircleRadius * Math.sin(angleToRadian(54 + startAngle)));
            // The first outer point starts the path; the lineTo straight after it goes to the same
            // point and adds no visible segment.
            if (i == 0)
                path.moveTo(outPoint.x, outPoint.y);
            path.lineTo(outPoint.x, outPoint.y);
            path.lineTo(innerPoint.x, innerPoint.y);
        }
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * 角度转弧度
     */
    private double angleToRadian(float angle) {
        return angle / 180f * Math.PI;
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // Defaults used until setShapeData replaces the width, colour, style and dash.
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.BLACK);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mData must already be set. The int shape code maps to a Shape, and a Shape that matches
        // none of the branches below draws nothing.
        Shape shape = Shape.initShapeByValue(mData.getShape());
        Logger.d("shapeType:" + shape.getValue());

        if (shape == Shape.StraightLine) {
            drawLine(canvas);
        } else if (shape == Shape.Rectangle) {
            drawRect(canvas);
        } else if (shape == Shape.RoundedRectangle) {
            drawRoundRect(canvas);
        } else if (shape == Shape.Oval) {
            drawOval(canvas);
        } else if (shape == Shape.Circle) {
            drawCircle(canvas);
        } else if (shape == Shape.Triangle) {
            drawTriangle(canvas);
        } else if (shape == Shape.Start) {
            drawStar(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for the draw methods, which size every shape from these values.
        mViewWidth = w;
        mViewHeight = h;
        // 外圆半径是宽高较小值的一半
        mOutCircleRadius = Math.min(w, h) / 2f * 1f;
        // 内圆半径是外圆半径的一半
        mInnerCircleRadius = Math.min(mViewWidth, mViewHeight) / 2f * 0.5F;
    }

    /**
     * Both setters change mData in place and redraw; the Paint keeps the settings last applied by
     * setShapeData.
     */
    public void setShape(Shape shapeType) {
        mData.setShapeData(shapeType);
        invalidate();
    }

    public void setShapeType(int shapeType) {
        mData.setShape(shapeType);
        invalidate();
    }

    public void setShapeData(@NotNull ShapeViewData data) {
        this.mData = data;
        float lineThicknessValue = data.getLineThicknessValue();
        float lineGapValue = this.mData.getLineGapValue();
        this.mPaint.setStrokeWidth(lineThicknessValue);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; by then
        // the stroke width has already been changed.
        this.mPaint.setColor(Color.parseColor(this.mData.getTextColor()));
        if (this.mData.isDotted()) {
            // Dash and gap lengths are equal, both lineGapValue, starting at phase 0.
            this.mPaint.setPathEffect(new DashPathEffect(new float[]{lineGapValue, lineGapValue}, 0.0F));
        } else {
            this.mPaint.setPathEffect(null);
        }

        if (this.mData.isFilled()) {
            // FILL_AND_STROKE fills the interior and still draws the stroke, so a filled shape
            // keeps the same outer extent as an outlined one.
            this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            this.mPaint.setStyle(Paint.Style.STROKE);
        }
        invalidate();
    }
}
