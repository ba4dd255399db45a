/*
 * Draws a solid colour bar below RecyclerView items. The constructor converts the bar height from
 * dp once. getItemOffsets reserves that height under each item, and onDrawOver paints the bars
 * into that space after the items are drawn.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.uitils.DensityUtils;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final Paint paint;

    public SimpleDividerDecoration(Context context, int dividerHeightDp, @ColorRes int dividerColor) {
        this.dividerHeight = DensityUtils.dip2px(context, dividerHeightDp);
        this.paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, dividerColor));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Space is reserved under every item, including the last, although the last attached child
     * gets no bar.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 设置每个 item 的底部偏移量，即分割线的高度
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 绘制分割线
        int left = parent.getPaddingLeft();
        // Bars span the parent's width inside its horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();

        // getChildCount counts only attached views, so the child left without a bar is the last
        // laid-out one, which is not necessarily the adapter's last item.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) { // 只绘制到倒数第二个 item，避免在最后一个 item 下方绘制
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts below the child's bottom margin, where getItemOffsets added the
            // space.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
