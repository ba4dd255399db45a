/*
 * Draws five star images in a row, filled up to a level, and when touch is on lets the user pick
 * that level by tapping or dragging. onTouchEvent only records the touch x and requests a redraw.
 * onDraw decides from that x which stars are filled, updates level as it goes, then reports level
 * to the listener. Size, gap, starting level, images and touchability come from XML attributes.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talranex.app.common.R;

/**
 * 自定义星星评分控件
 */
public class MyRatingBar extends View {
    // 星星最大个数
    private final int MAX_LEVEL = 5;
    // 星星当前等级
    private int level = MAX_LEVEL;
    // 星星选中图片
    private Drawable selectImage;
    // 星星未选中的图片
    private Drawable unselectImage;
    // 默认图片间距
    private int itemGap;
    // 依次站位图片宽度
    private int itemSize;
    // 是否可触摸
    private boolean touchable;

    private Paint paint;

    // 从onTouch 中得到的x 的值
    private int touchX = -1;

    private OnListener mListener;

    public interface OnListener {
        void onEvaluateStarRating(int level);
    }

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute defaults are: not touchable, 60px stars, no gap and level 0, so the field's
     * initial MAX_LEVEL is always replaced. If either image is missing, its drawable stays null
     * and onDraw draws nothing.
     */
    public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /* 加载在attr.xml文件中自定义的属性 */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRatingBar);
        // 获取触摸状态
        touchable = typedArray.getBoolean(R.styleable.MyRatingBar_touchable, false);
        // 获取图片大小
        itemSize = typedArray.getDimensionPixelSize(R.styleable.MyRatingBar_item_size, 60);
        // 获取图片之间的间隔
        itemGap = typedArray.getDimensionPixelSize(R.styleable.MyRatingBar_item_gap, 0);
        level = typedArray.getInt(R.styleable.MyRatingBar_level, 0);
        // 获取选中与未选中的图片
        selectImage = typedArray.getDrawable(R.styleable.MyRatingBar_item_select_img);
        unselectImage = typedArray.getDrawable(R.styleable.MyRatingBar_item_unselect_img);
        typedArray.recycle();

        paint = new Paint();
    }

    /**
     * Holds the value left by the last onDraw, so after a touch it changes only once the redraw
     * has run.
     */
    public int getLevel() {
        return level;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (selectImage == null || unselectImage == null) {
            return;
        }
        // 由于存在padding，所以将左侧的padding位置标记出来
        int paddingLeft = this.getPaddingLeft();
        // 绘制图片
        for (int i = 0; i < MAX_LEVEL; i++) {
            canvas.save();
            canvas.translate(paddingLeft, getPaddingTop());
            Drawable draw;
            // A star is filled when touchX lies past its left edge. level becomes i + 1 for the
            // star whose slot (star plus gap) holds touchX, and 5 once touchX is past the last
            // star's left edge. Example with no padding, 60px stars, no gap and touchX 130: stars
            // 1 and 2 fill, and star 3's slot, 120 to 180, holds 130, so level is 3 and stars 4
            // and 5 stay empty. touchX never returns to -1, so the last touch keeps deciding every
            // later draw.
            if (touchable && touchX != -1) {
                if (touchX > this.getPaddingLeft() && touchX > paddingLeft) {
                    if (touchX < itemSize + paddingLeft + itemGap || i == MAX_LEVEL - 1) {
                        level = i + 1;
                    }
                    draw = selectImage;
                } else {
                    draw = unselectImage;
                    if (i == 0) {
                        // A touch left of the first star sets the level to zero.
                        level = 0;
                    }
                }
            } else {
                if (i < level) {
                    draw = selectImage;
                } else {
                    draw = unselectImage;
                }
            }
            // 获取到当前图片的大小
            int w = draw.getIntrinsicWidth();
            int h = draw.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            draw.setBounds(0, 0, w, h);
            draw.draw(c);
            Matrix matrix = new Matrix();
            matrix.postScale((float) itemSize / w, (float) itemSize / h);
            canvas.drawBitmap(bitmap, matrix, paint);
            paddingLeft += itemSize + itemGap;
            canvas.restore();
        }

        if (mListener != null) {
            // The listener runs once per draw and gets the level as it stands after all stars
            // are drawn.
            mListener.onEvaluateStarRating(level);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;

        switch (widthSpecMode) {
            case MeasureSpec.EXACTLY: {
                width = widthSpecSize;
                break;
            }
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED: {
                // Fits five stars, four gaps and the horizontal padding: 60px stars with 10px gaps
                // and no padding give 340.
                width = itemSize * MAX_LEVEL + itemGap * (MAX_LEVEL - 1) + getPaddingLeft() + getPaddingRight();
                break;
            }
            default: {
                width = 0;
            }
        }

        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY: {
                height = heightSpecSize;
                break;
            }
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED: {
                height = itemSize + getPaddingTop() + getPaddingBottom();
                break;
            }
            default: {
                height = 0;
            }
        }

        setMeasuredDimension(width, height);
    }


    // 控制滑选
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records x for every event, even when touch is off, in which case onDraw ignores it.
        // Returning true keeps the rest of the gesture coming to this view, so dragging updates
        // the stars.
        touchX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                this.invalidate();
                break;
        }
        return true;
    }

    public void setListener(OnListener listener) {
        this.mListener = listener;
    }
}
