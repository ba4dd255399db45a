package com.galnotra.android.edit.ui.edit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines between the cells of a grid of spanCount columns: a horizontal line under each row but
 * the last, and a vertical line between neighbours, inset from the cell's top and bottom.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int dividerHeight;
    private final int topInset;
    private final int bottomInset;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(int spanCount, int dividerHeight, int topInset, int bottomInset, int lineColor) {
        this.spanCount = spanCount;
        this.dividerHeight = dividerHeight;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
        paint.setColor(lineColor);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position < lastRowStart) {
                c.drawRect(child.getLeft(), child.getBottom() - dividerHeight, child.getRight(), child.getBottom(), paint);
            }
            if ((position + 1) % spanCount != 0 && position + 1 < itemCount) {
                c.drawRect(child.getRight() - dividerHeight, child.getTop() + topInset, child.getRight(), child.getBottom() - bottomInset, paint);
            }
        }
    }
}
