/*
 * Places every adapter item of a menu at once, in one of two grids chosen by the custom-style
 * flag. onMeasure derives all cell sizes from the width spec and reports the full content height.
 * Layout reuses those sizes, so it relies on a measure having run first. The plain grid has four
 * columns of squares, each with a text strip below. The custom grid has three columns of squares,
 * topped by one large square and two stacked half-height cells.
 */
package com.galnotra.android.edit.ui.utils.homemenu;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.FloatMath;

import log.Logger;

public class HomeMenuLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Column counts for the plain grid and for the grid below the custom top block; both are
     * divisors in width and row math.
     */
    private int mNormalColumnCount = 4;//列数
    private int mCustomColumnCount = 3;//列数
    /**
     * One gap in pixels, used between columns and between rows.
     */
    private int mItemSpace = 40;//间距
    private int mNormalItemWidth;//宽度
    private int mCustomItemWidth;//宽度
    private int mCustomLargeItemWidth;//宽度
    private int mCustomSmallItemHeight;//高度
    private int mParentWidth;
    private int mTotalHeight;
    /**
     * Extra height below each plain-mode square, added for its label.
     */
    private int mNormalTextViewHeight = DensityUtils.dp2px(26.0F);
    private boolean isCustomStyle = false;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public int getTotalHeight() {
        return mTotalHeight;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With an empty adapter, every view goes back to the recycler and nothing is placed.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        // Scraps the current views so the helpers below can get them back from the recycler by
        // position.
        detachAndScrapAttachedViews(recycler);
        // Plain mode starts at item 0 at the top, and each row is the cell width plus the text
        // strip tall.
        if (isCustomStyle) {
            //自定义布局
            layoutChildrenCustom(recycler);
        } else {
            //原始布局
            layoutChildrenNormal(recycler,0,0,mNormalItemWidth + mNormalTextViewHeight);
        }

    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        // With width 1000 and gap 40: the large square is 480, the plain cell 220, and the custom
        // cell 306 (920 / 3, fraction dropped). The small height is 220, so two small cells plus
        // one gap equal the large square.
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        mParentWidth = widthSize;
        mCustomLargeItemWidth = (mParentWidth - mItemSpace) / 2;
        mNormalItemWidth = (mParentWidth - (mItemSpace * (mNormalColumnCount - 1))) / mNormalColumnCount;//计算每个item的宽度
        mCustomItemWidth = (mParentWidth - (mItemSpace * (mCustomColumnCount - 1))) / mCustomColumnCount;//计算每个item的宽度
        mCustomSmallItemHeight = (mCustomLargeItemWidth - mItemSpace) / 2;
        //遍历每个item 设置尺寸并测量
        int childCount = getChildCount();
        // This counts attached children, not adapter items; with none attached, default measuring
        // runs and the height is reported as zero.
        if (childCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            mTotalHeight = 0;
            return;
        }
        // Forces each child's params to the exact size of its slot and measures it with exact
        // specs. In custom mode the index picks the slot: 0 is the large square, 1 and 2 are half
        // height, the rest are grid squares.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (isCustomStyle) {
                if (i == 0) {
                    layoutParams.width = mCustomLargeItemWidth;
                    layoutParams.height = mCustomLargeItemWidth;
                } else if (i == 1) {
                    layoutParams.width = mCustomLargeItemWidth;
                    layoutParams.height = mCustomSmallItemHeight;
                } else if (i == 2) {
                    layoutParams.width = mCustomLargeItemWidth;
                    layoutParams.height = mCustomSmallItemHeight;
                } else {
                    layoutParams.width = mCustomItemWidth;
                    layoutParams.height = mCustomItemWidth;
                }
            } else {
                layoutParams.width = mNormalItemWidth;
                layoutParams.height = layoutParams.width + mNormalTextViewHeight;//需要加上文字的高度
            }
            int itemViewWidthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY);
            int itemViewHeightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
            child.measure(itemViewWidthSpec, itemViewHeightSpec);

        }
        //求出总的高度
        int totalHeight = 0;
        int rowCount = 0;
        if (isCustomStyle) {
            // Only items after the top three form rows: 8 children give ceil(5/3) = 2 rows, so the
            // total is 480 + 40 + 2 × 346 − 40 = 1172. With three or fewer children, the total is
            // just the large square.
            rowCount = (int) Math.ceil(FloatMath.divide(Math.max(0, childCount - mCustomColumnCount),mCustomColumnCount * 1.0f));//求出行数
            totalHeight = mCustomLargeItemWidth;
            if (childCount > 3) {
                // Adds one gap under the top block, then each row plus its trailing gap; the last
                // trailing gap is removed. With the top block alone, its height is the total.
                totalHeight += mItemSpace +  (mCustomItemWidth + mItemSpace) * rowCount;
                totalHeight = totalHeight - mItemSpace;
            }
        } else {
            // For example, 6 children give ceil(6/4) = 2 rows, so the height is 2 × (220 + text +
            // 40) − 40, with no gap after the last row.
            rowCount = (int) Math.ceil(FloatMath.divide(childCount,mNormalColumnCount * 1.0f));//求出行数
            totalHeight = ((mNormalItemWidth + mNormalTextViewHeight) + mItemSpace) * rowCount - mItemSpace;

        }

        setMeasuredDimension(mParentWidth, totalHeight);
        mTotalHeight = totalHeight;
        Logger.d("homemenu 内部总高度是：" + totalHeight + "  itemHeight:" + mNormalTextViewHeight + "  行数：" + rowCount + "  item数量：" + childCount);

    }
    /**
     * Places items 0 to 2 as the top block, each only if the adapter holds that many.
     */
    private void layoutChildrenCustom(RecyclerView.Recycler recycler) {
        if (getItemCount() > 0) {
            //布局Recycle上面的View
            View viewLeftTop = recycler.getViewForPosition(0);
            addView(viewLeftTop);
            //先测量
            measureChildWithMargins(viewLeftTop, 0, 0);
            int leftLeft = 0;
            int leftRight = mCustomLargeItemWidth;
            layoutDecorated(viewLeftTop, leftLeft, 0, leftRight, mCustomLargeItemWidth);
        }
        if (getItemCount() > 1) {
            //布局Recycle上面的View
            View viewRightTop = recycler.getViewForPosition(1);
            addView(viewRightTop);
            //先测量
            measureChildWithMargins(viewRightTop, 0, 0);
            int rightTop = 0;
            int rightLeft = mCustomLargeItemWidth + mItemSpace;
            int rightRight = mParentWidth;
            layoutDecorated(viewRightTop, rightLeft, rightTop, rightRight, mCustomSmallItemHeight);
        }
        if (getItemCount() > 2) {
            //布局Recycle上面的View
            View viewRight2 = recycler.getViewForPosition(2);
            addView(viewRight2);
            //先测量
            measureChildWithMargins(viewRight2, 0, 0);
            // Aligns its bottom with the large square: in the example, top is 220 + 40 = 260 and
            // bottom is 480.
            int rightTop = mCustomSmallItemHeight + mItemSpace;
            int rightLeft = mCustomLargeItemWidth + mItemSpace;
            int rightRight = mParentWidth;
            int rightBottom = mCustomLargeItemWidth;
            layoutDecorated(viewRight2, rightLeft, rightTop, rightRight, rightBottom);
        }

        // The grid starts one gap below the top block, with square rows of the custom cell width;
        // with three or fewer items it places nothing.
        layoutChildrenNormal(recycler,3,mCustomLargeItemWidth + mItemSpace, mCustomItemWidth);
    }

    /**
     * Row and column come from the offset past beginIndex, so in custom mode item 3 sits at row 0,
     * column 0. The height is passed in; the width and column count follow the style flag.
     */
    private void layoutChildrenNormal(RecyclerView.Recycler recycler, int beginIndex, int topOffset, int itemViewHeight) {
        for (int i = beginIndex; i < getItemCount(); i++) {
            //添加view
            View view = recycler.getViewForPosition(i);
            addView(view);
            //然后再测量
            measureChildWithMargins(view, 0, 0);
            int index = i - beginIndex;
            //获取行
            int row = index / (isCustomStyle ? mCustomColumnCount : mNormalColumnCount);
            //获取列
            int column = index % (isCustomStyle ? mCustomColumnCount : mNormalColumnCount);
            int top = topOffset + (itemViewHeight + mItemSpace) * row;
            //计算左边距离，横向排列，每列宽度包含间距
            int left = ((isCustomStyle ? mCustomItemWidth : mNormalItemWidth) + mItemSpace) * column;
            //计算右边距离
            int right = left + (isCustomStyle ? mCustomItemWidth : mNormalItemWidth);
            //计算下边
            int bottom = top + itemViewHeight;
            //这里是把所有item布局出来
            layoutDecorated(view,
                    left,
                    top,
                    right,
                    bottom);
        }
    }

    /**
     * Only stores the flag for the next measure and layout pass; nothing here starts one.
     */
    public void setCustomStyle(boolean customStyle){
        this.isCustomStyle = customStyle;
    }
}
