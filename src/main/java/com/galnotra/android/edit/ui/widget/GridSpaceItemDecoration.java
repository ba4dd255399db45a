package com.galnotra.android.edit.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: the horizontal spacing between columns and the vertical
 * spacing between rows, none on the outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    public GridSpaceItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        mSpanCount = spanCount;
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int column = position % mSpanCount;
        // each cell gives up the same total width, so the columns stay equal
        outRect.left = column * mHorizontalSpacing / mSpanCount;
        outRect.right = mHorizontalSpacing - (column + 1) * mHorizontalSpacing / mSpanCount;
        if (position >= mSpanCount) {
            outRect.top = mVerticalSpacing;
        }
    }
}
