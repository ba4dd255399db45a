/*
 * A RecyclerView item decoration that reserves space below every item and draws divider strips for
 * linear lists. The divider comes from the theme's listDivider, from a given drawable, or from a
 * solid-color Paint, and each constructor chains to the orientation check. onDraw picks
 * drawVertical or drawHorizontal by orientation. Both draw for each attached child and skip the
 * last one unless setIsShowLastDivider(true) was called.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义recycleView的divider类
 */

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * The theme attribute read by the two-argument constructor to load the default divider
     * drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    //是否显示最后一个条目的分割线
    private boolean mIsShowLastDivider = false;
    private int mOrientation; //recycleView的方式
    private Drawable mDivider; //分割线
    private int mDividerHeight = 2;//分割线高度，默认为2px
    private Paint mPaint; //分割线画笔

    /**
     * 获取分割线尺寸
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, including the last one, gets a bottom offset of mDividerHeight pixels
        // whatever the orientation. The last-divider flag only affects drawing.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(0, 0, 0, mDividerHeight);
    }

    /**
     * 在getItemOffsets绘制后，即已经有间隔矩形区域后在这里绘制分割线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Any value other than VERTICAL takes the horizontal branch; the constructor accepts only
        // VERTICAL or HORIZONTAL.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // Height comes from the drawable itself. A drawable with no intrinsic height keeps the default.
        final int intrinsicHeight = mDivider.getIntrinsicHeight();
        if (intrinsicHeight >= 0) {
            mDividerHeight = intrinsicHeight;
        }
    }

    /**
     * The explicit height replaces the default 2 px even when the drawable has an intrinsic height
     * of its own.
     */
    public RecycleViewDivider(int orientation, int drawableId, int dividerHeight, Context mContext) {
        this(mContext, orientation);
        mDivider = ContextCompat.getDrawable(mContext, drawableId);
        //设置间距
        mDividerHeight = dividerHeight;
    }

    /**
     * The theme divider from the chained constructor stays set, so if the theme provides one it is
     * drawn first and the colored rectangle is painted over it.
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        //设置间距
        mDividerHeight = dividerHeight;
        //实例化画笔，并且设置颜色
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        //设置画笔在填充图形时的风格
        mPaint.setStyle(Paint.Style.FILL);
    }

    public RecycleViewDivider(Context context, int orientation) {
        // Rejects any orientation other than the two LinearLayoutManager constants.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;
        // recycle returns the TypedArray to the system, so the drawable is read before that call.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * 绘制竖直方向分割线
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        // Draws a vertical strip mDividerHeight pixels wide just past each child's right margin,
        // spanning the parent's height inside its top and bottom padding.
        final int top = parent.getPaddingTop();//分割线的开始位置即参考线
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();//分割线的结束位置
        final int childCount = parent.getChildCount();//遍历childView,得到参考线的左上顶点的位置
        if (childCount <= 0) return;
        for (int i = 0; i < childCount; i++) {//获取每个itemView
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //分割线的左顶点位置只需要设置横向位置
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;

            // With 5 attached children and the flag off, indices 0 to 3 are drawn and index 4 is
            // skipped. With the flag on, the test is always true. "Last" means the last attached
            // child, not the last adapter item.
            if (mIsShowLastDivider ? i <= childCount - 1 : i <= childCount - 2) {
                if (null != mDivider) {
                    //Drawable绘制分割线
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                if (mPaint != null) {//画笔绘制分割线
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }
    }

    /**
     * 绘制水平方向分割线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Draws a horizontal strip mDividerHeight pixels tall just below each child's bottom
        // margin, spanning the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();//参考线的左顶点
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();//参考线的右边位置
        final int childCount = parent.getChildCount();//遍历itemView
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;//纵向位置
            final int bottom = top + mDividerHeight;
            if (mIsShowLastDivider ? i <= childCount - 1 : i <= childCount - 2) {
                if (null != mDivider) {
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

                if (mPaint != null) {
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }
    }

    /**
     * Checked on every draw pass, so the change shows at the next redraw.
     */
    public void setIsShowLastDivider(boolean isShowLastDivider) {
        mIsShowLastDivider = isShowLastDivider;
    }
}
