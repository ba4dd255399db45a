/*
 * Implements a selectable, draggable image element for an editing surface: it draws a bitmap
 * scaled by its own scaleX and scaleY, and while selected adds a border and a drag handle at the
 * bottom-right corner. A touch down picks a mode through judgeStatus, then moves either translate
 * the view or resize it by changing the scale and the layout params, and a touch up detects double
 * taps and resets the mode. Size follows the scale in onMeasure, the scale setters and the width
 * and height setters, each using bitmap size times scale plus handle size plus frame width and
 * vertical offsets. A new bitmap recycles the previous one, so the view owns what it is given.
 */
package com.galnotra.android.edit.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.talranex.resources.R;
import com.talranex.uitils.DensityUtils;

import log.Logger;

import ui.base.EditElement;

public class DragDropView extends View implements EditElement {

    private static final String TAG = "DragDropView";
    /**
     * Stroke width of both paints, and the same 2 px slack is added to every computed width and
     * height.
     */
    public static final int DEFAULT_FRAME_WIDTH = 2;
    private static final int DEFAULT_FRAME_PADDING = 8;

    /**
     * Handler from which resetLongPressEvent removes any queued long-press runnable.
     */
    private final Handler mHandler = new Handler();

    protected Drawable mControlRightBottomLockDrawable;
    protected Drawable mControlRightBottomDragDrawable;
    /**
     * Handle sizes in pixels, 24 dp each; half pads the top and left, and the full size is added
     * to the computed width and height.
     */
    public int mRightDrawableWidth;
    public int mRightDrawableHeight;
    public int mBottomDrawableWidth;
    public int mBottomDrawableHeight;

    private final Matrix matrix = new Matrix();

    /**
     * Own scale factors applied to the bitmap pixels; they shadow View's scale, and the overriding
     * setters never call super, so the view is resized rather than transformed.
     */
    private volatile float scaleX = 1f;
    private volatile float scaleY = 1f;
    private float rotate;

    private Paint borderPaint, mPaint;
    private String type;
    private boolean lock;
    private boolean isContinuity;
    private String name;
    private String content;

    protected ViewGroup.LayoutParams layoutParams;

    public static final int STATUS_INIT = 0;

    /**
     * Mode chosen on touch down: 1 move, 4 uniform scale, 2 and 3 single-axis scale, 5 remove on
     * release, -1 ignore, STATUS_INIT after release.
     */
    protected int currentTouchStatus;

    /**
     * Raw screen coordinates of the previous touch event; raw values stay stable while setX and
     * setY move the view under the finger.
     */
    protected float preX;
    protected float preY;

    /**
     * Release times in milliseconds used for double-tap detection.
     */
    protected long currentClick;
    protected long lastClick;

    /**
     * Extra vertical space in pixels: the bitmap is drawn offsetTop lower, and both offsets are
     * added to each computed height.
     */
    private float offsetTop;
    private float offsetBottom;

    protected final LongPressThread mLongPressThread = new LongPressThread();

    protected Bitmap bitmap;

    public DragDropView(Context context) {
        this(context, null);
    }

    public DragDropView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragDropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Padding of half a handle on the left and top insets the bitmap and border so the handle at
     * the bottom-right corner fits inside the view; the minimum size equals one handle.
     */
    private void init() {

        if (mControlRightBottomDragDrawable == null) {
            mControlRightBottomDragDrawable = getContext().getResources().getDrawable(R.mipmap.ic_drag);
        }

        scale = getResources().getDisplayMetrics().density;

        mRightDrawableWidth = DensityUtils.dp2px(24);
        mRightDrawableHeight = DensityUtils.dp2px(24);
        mBottomDrawableWidth = DensityUtils.dp2px(24);
        mBottomDrawableHeight = DensityUtils.dp2px(24);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.app_color));
        borderPaint.setStrokeWidth(DEFAULT_FRAME_WIDTH);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(DEFAULT_FRAME_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextAlign(Paint.Align.CENTER);

        setPadding(mRightDrawableWidth / 2, mRightDrawableHeight / 2, 0, 0);
        setMinimumHeight(mRightDrawableHeight);
        setMinimumWidth(mBottomDrawableWidth);
    }

    public void drawBitmap(Canvas canvas) {

        // The matrix is rebuilt on every draw, and a scaled copy of the bitmap is drawn at the
        // padding origin shifted down by offsetTop; a null bitmap draws nothing.
        matrix.setScale(scaleX, scaleY);

        Bitmap bitmap = this.bitmap;
        if (bitmap == null) return;

        canvas.drawBitmap(
                Bitmap.createBitmap(bitmap,
                        0,
                        0,
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        matrix,
                        false),
                getPaddingLeft(),
                getPaddingTop() + offsetTop,
                mPaint);
    }

    private float scale; // 像素密度


    public void drawBorder(Canvas canvas) {

        // The border runs from the padding origin to half a handle short of the right and bottom
        // edges, so the handle's centre sits on its corner.
        canvas.drawRect(
                new Rect(
                        getPaddingLeft(),
                        getPaddingTop(),
                        getMeasuredWidth() - mRightDrawableWidth / 2,
                        getMeasuredHeight() - mBottomDrawableHeight / 2),
                borderPaint
        );
    }

    public void drawDrawable(Canvas canvas) {
        // These bounds are also what judgeStatus hit-tests, so the handle's touch area is wherever
        // it was last drawn.
        mControlRightBottomDragDrawable.setBounds(
                getMeasuredWidth() - mRightDrawableWidth,
                getMeasuredHeight() - mBottomDrawableHeight,
                getMeasuredWidth(),
                getMeasuredHeight()
        );
        mControlRightBottomDragDrawable.draw(canvas);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public float getOffsetBottom() {
        return offsetBottom;
    }

    public float getOffsetTop() {
        return offsetTop;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean isContinuity() {
        return isContinuity;
    }

    @Override
    public boolean isLock() {
        return lock;
    }

    // 1 移动 2 放大X方向  3 放大Y方向  4 放大整体
    public int judgeStatus(float x, float y) {

        // 未锁定
        if (!isLock()) {
            // 在drawable范围内
            if (mControlRightBottomDragDrawable.getBounds().contains((int) x, (int) y)) {
                // Before the handle has ever been drawn its bounds are empty, so every touch falls
                // to the move case; judgeStatus never returns 2, 3 or 5.
                return 4;
            } else {
                return 1;
            }
        }
        // A locked element returns -1, which the move branch ignores.
        return -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap is drawn first so the border and handle paint over it.
        drawBitmap(canvas);

        // 绘制选中效果
        if (isSelected()) {
            drawBorder(canvas);
            drawDrawable(canvas);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            // Example: a 100x50 bitmap at scale 1.5 with a 48 px handle and no offsets gives width
            // 150+48+2 = 200 and height 75+48+2 = 125; these are written into the layout params,
            // not passed to setMeasuredDimension.
            int width = (int) (bitmap.getWidth() * scaleX + mRightDrawableWidth + 2.0F);
            int height = (int) (bitmap.getHeight() * scaleY + mBottomDrawableHeight + 2.0F + offsetTop + offsetBottom);
            Logger.e(">>> width >>> " + width + "\theight >>> " + height);
            getLayoutParams().width = width;
            getLayoutParams().height = height;
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Touching the view reports it as focused to any focus listener before the mode is
                // chosen.
                if (getOnFocusChangeListener() != null) {
                    getOnFocusChangeListener().onFocusChange(this, true);
                }

                preX = event.getRawX();
                preY = event.getRawY();

                // The handle hit-test uses view-local coordinates, while movement deltas use the
                // raw ones.
                int action = judgeStatus(event.getX(), event.getY());

                currentTouchStatus = action;
                break;

            case MotionEvent.ACTION_UP: {

                currentClick = System.currentTimeMillis();

                // Two releases under 300 ms apart fire the double-click listener, and lastClick is
                // cleared so a third quick tap starts a new pair: releases at 1000 and 1200 fire,
                // then one at 1400 compares against 0 and only records itself.
                if (currentClick - lastClick < 300) {
                    if (listener != null) {
                        listener.onClick(this);
                    }
                    lastClick = 0;
                } else {
                    lastClick = currentClick;
                }

                // A release that ends a long press stops here, skipping performClick and leaving
                // the mode and previous coordinates unchanged.
                if (mLongPressThread.mLongPressing) {
                    resetLongPressEvent();
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }

                performClick();

                // Status 5 is never chosen by judgeStatus; it comes from setCurrentTouchStatus or
                // a subclass, and removes the view from its parent on release.
                if (currentTouchStatus == 5) {
                    ((ViewGroup) getParent()).removeView(this);
                }

                currentTouchStatus = STATUS_INIT;
                preX = 0;
                preY = 0;
            }
            break;
            case MotionEvent.ACTION_MOVE: {

                // Unselected views ignore moves and return before requestLayout.
                if (!isSelected()) return false;

                // Deltas are measured from the previous event, not from touch down, because preX
                // and preY are refreshed at the end of each move.
                float moveX = event.getRawX() - preX;
                float moveY = event.getRawY() - preY;

                Logger.d(TAG + " moveX >> " + moveX + "\tmoveY >> " + moveY + "preX >> " + preX + "\tpreY >> " + preY + "\tx >> " + event.getRawX() + "\ty >> " + event.getRawY());

                int touchStatus = currentTouchStatus;
                if (2 == touchStatus) {// 横向缩放
                    // The new scale keeps the bitmap edge under the finger: width 100 at scale 1
                    // dragged 20 px gives (100 + 20) / 100 = 1.2.
                    float scaleX = (bitmap.getWidth() * this.scaleX + moveX) / bitmap.getWidth();
                    if (bitmap.getWidth() * scaleX > getMinimumWidth()) {
                        setScaleX(scaleX);
                    }
                } else if (3 == touchStatus) {// 纵向缩放
                    float scaleY = (bitmap.getHeight() * this.scaleY + moveY) / bitmap.getHeight();
                    if (bitmap.getHeight() * scaleY > getMinimumHeight()) {
                        setScaleY(scaleY);
                    }
                } else if (4 == touchStatus) {// 整体缩放
                    if (bitmap == null) break;
                    // The larger axis ratio wins so the corner follows the farther drag: a 100x50
                    // bitmap at scale 1 dragged by 20 and 5 gives max(55/50, 120/100) = 1.2,
                    // applied to both axes.
                    float scale = Math.max(
                            (bitmap.getHeight() * this.scaleY + moveY) / bitmap.getHeight(),
                            (bitmap.getWidth() * this.scaleX + moveX) / bitmap.getWidth()
                    );
                    // bitmap is used unchecked in the status 2 and 3 branches, so a null bitmap
                    // there throws.
                    if (bitmap.getHeight() * scale > getMinimumHeight() && bitmap.getWidth() * scale > getMinimumWidth()) {

                        setScaleX(scale);
                        setScaleY(scale);

                        // Width and height are recomputed from the updated fields with the same
                        // formula as onMeasure.
                        layoutParams = getLayoutParams();

                        int width = (int) (bitmap.getWidth() * scaleX + mRightDrawableWidth) + DEFAULT_FRAME_WIDTH;
                        int height = (int) (bitmap.getHeight() * scaleY + mBottomDrawableHeight + 2.0F + offsetTop + offsetBottom);

                        layoutParams.width = width;
                        layoutParams.height = height;

                    }
                } else if (touchStatus != -1) {
                    // 拖动整个View
                    setX(getX() + moveX);
                    setY(getY() + moveY);
                    Logger.d("移动中----------------");
                }

                preX = event.getRawX();
                preY = event.getRawY();

            }
            break;
        }

        // Every handled action, including down and up, requests a layout so onMeasure applies the
        // current scale.
        requestLayout();
        return true;
    }


    /**
     * Removes the runnable from the handler only when it is marked as queued, then clears the
     * long-press flag in either case.
     */
    public void resetLongPressEvent() {
        if (mLongPressThread.mAdded) {
            mHandler.removeCallbacks(mLongPressThread);
            mLongPressThread.mAdded = false;
        }
        mLongPressThread.mLongPressing = false;
    }


    @Override
    public float rotate() {
        return rotate;
    }

    public void setBitmap(Bitmap bitmap) {
        // A recycled bitmap is ignored; a different previous bitmap is recycled, so callers must
        // not use it after replacing it, and passing null recycles and clears the current one.
        if (bitmap != null && bitmap.isRecycled()) return;
        if (this.bitmap != null && this.bitmap != bitmap) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            Logger.d(TAG, "width - " + this.bitmap.getWidth() + "\theight - " + this.bitmap.getHeight());
        }
        // Layout and redraw are requested because the view's size depends on the bitmap
        // dimensions.
        requestLayout();
        postInvalidate();
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setContinuity(boolean continuity) {
        isContinuity = continuity;
    }

    /**
     * Lets callers force a mode, including 2, 3 and 5, which judgeStatus never returns.
     */
    public void setCurrentTouchStatus(int currentTouchStatus) {
        this.currentTouchStatus = currentTouchStatus;
    }

    public void setHeight(float height) {
        if (bitmap == null) return;
        // Inverse of the height formula in setScaleY: a 125 px height with a 48 px handle and no
        // offsets on a 50 px bitmap gives (125-48-2)/50 = 1.5.
        this.scaleY = (height - mBottomDrawableHeight - DEFAULT_FRAME_WIDTH - offsetTop - offsetBottom) / bitmap.getHeight();
        requestLayout();
    }

    @Override
    public void setIsLock(boolean lock) {
        this.lock = lock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffsetBottom(float offsetBottom) {
        this.offsetBottom = offsetBottom;
    }

    public void setOffsetTop(float offsetTop) {
        this.offsetTop = offsetTop;
    }

    protected OnDoubleClickListener listener;

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.listener = listener;
    }

    public void setPreX(float preX) {
        this.preX = preX;
    }

    public void setPreY(float preY) {
        this.preY = preY;
    }

    @Override
    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    /**
     * Sets both factors directly, without the minimum-size check or layout-param update the
     * single-axis setters perform; the next measure applies the size.
     */
    public void setScale(float scale) {
        this.scaleX = scale;
        this.scaleY = scale;
    }

    @Override
    public void setScaleX(float scaleX) {

        Bitmap bitmap = this.bitmap;
        if (bitmap == null) return;

        // Rejects a scale whose width would fall below the one-handle minimum; the field is
        // updated before the layout-params check, so it changes even when no params exist yet.
        int width = (int) (bitmap.getWidth() * scaleX) + mRightDrawableWidth + DEFAULT_FRAME_WIDTH;
        if (width < getMinimumWidth()) return;

        this.scaleX = scaleX;
        layoutParams = getLayoutParams();

        if (layoutParams == null) return;
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setScaleY(float scaleY) {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) return;

        // Same check for height, which also includes the vertical offsets; the field changes even
        // without layout params.
        int height = (int) (bitmap.getHeight() * scaleY + mBottomDrawableHeight + 2.0F + offsetTop + offsetBottom);
        if (height < getMinimumHeight()) return;

        this.scaleY = scaleY;

        layoutParams = getLayoutParams();

        if (layoutParams == null) return;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void setWidth(float width) {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) return;

        // Inverse of the width formula in setScaleX, with no minimum check applied.
        this.scaleX = (width - mRightDrawableWidth - DEFAULT_FRAME_WIDTH) / bitmap.getWidth();
        requestLayout();
    }

    /**
     * Callback fired from ACTION_UP on a double tap.
     */
    public interface OnDoubleClickListener {
        void onClick(DragDropView view);
    }

    /**
     * A Runnable that marks a long press when the handler runs it; mAdded records whether it is
     * queued so resetLongPressEvent knows to remove it.
     */
    public static class LongPressThread implements Runnable {
        boolean mLongPressing = false;
        boolean mAdded = false;

        @Override
        public void run() {
            mLongPressing = true;
        }
    }
}
