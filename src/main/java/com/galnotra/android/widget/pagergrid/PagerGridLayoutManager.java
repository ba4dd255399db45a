package com.galnotra.android.widget.pagergrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns side by side, scrolls sideways and comes to rest on a
 * whole page.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    private int offset;
    private float millisecondPreInch = 60f;
    private int maxScrollOnFlingDuration = 500;
    private RecyclerView recyclerView;

    /** orientation 0 pages sideways, the only way this manager pages. */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public void setMillisecondPreInch(float millisecondPreInch) {
        this.millisecondPreInch = millisecondPreInch;
    }

    public void setMaxScrollOnFlingDuration(int duration) {
        this.maxScrollOnFlingDuration = duration;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int pageCount() {
        int perPage = rows * columns;
        return (getItemCount() + perPage - 1) / perPage;
    }

    public int getCurrentPagerIndex() {
        int width = pageWidth();
        return width <= 0 ? 0 : Math.round((float) offset / width);
    }

    /** Scrolls smoothly to page index. */
    public void scrollToIndex(int index) {
        int target = Math.max(0, Math.min(index, pageCount() - 1)) * pageWidth();
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(target - offset, 0, null, Math.min(maxScrollOnFlingDuration, (int) millisecondPreInch * 5));
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        offset = Math.max(0, Math.min(offset, Math.max(0, (pageCount() - 1) * pageWidth())));
        fill(recycler, state);
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = pageWidth();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        int perPage = rows * columns;
        int firstPage = Math.max(0, offset / width);
        int lastPage = Math.min(pageCount() - 1, (offset + width - 1) / width);
        for (int position = firstPage * perPage; position < Math.min(state.getItemCount(), (lastPage + 1) * perPage); position++) {
            int page = position / perPage;
            int inPage = position % perPage;
            int left = getPaddingLeft() + page * width + (inPage % columns) * cellWidth - offset;
            int top = getPaddingTop() + (inPage / columns) * cellHeight;
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, width - cellWidth, height - cellHeight);
            layoutDecorated(child, left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (pageCount() - 1) * pageWidth());
        int consumed = Math.max(-offset, Math.min(dx, max - offset));
        offset += consumed;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && pageWidth() > 0 && offset % pageWidth() != 0) {
            scrollToIndex(getCurrentPagerIndex());
        }
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offset;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return pageCount() * pageWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }
}
