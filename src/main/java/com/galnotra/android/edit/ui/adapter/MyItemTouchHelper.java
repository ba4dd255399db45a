/*
 * Drives drag-to-reorder for the DragGridAdapter grid as an ItemTouchHelper callback. Items can be
 * dragged in all four directions and are not swiped. Each onMove step shifts the item through the
 * list shared with the adapter and then notifies the adapter. Long-press dragging depends on a
 * flag that setDragEnabled can change between gestures.
 */
package com.galnotra.android.edit.ui.adapter;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;
import com.talranex.data.IconBean;

import java.util.Collections;
import java.util.List;

public class MyItemTouchHelper extends ItemTouchHelper.Callback {
    private List<IconBean> pictureBeans;
    private DragGridAdapter recycleViewAdapter;
    private boolean isDragEnabled = true;
    public Activity activity;

    public MyItemTouchHelper(Activity activity, List<IconBean> pictureBeans,
                             DragGridAdapter recycleViewAdapter) {
        this.pictureBeans = pictureBeans;
        this.recycleViewAdapter = recycleViewAdapter;
        this.activity = activity;

    }

    /**
     * 决定可以拖拽的类型
     * 这个方法用于判断Item是否可以被拖拽或者被删除、返回值使用makeFlag和makeMovementFlags两个方法构造
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {

        // Allowing all four directions lets an item in a grid move sideways as well as across
        // rows.
        int dragFlags = ItemTouchHelper.LEFT
                | ItemTouchHelper.UP
                | ItemTouchHelper.RIGHT
                | ItemTouchHelper.DOWN;

        // Swipe flags are zero, so the helper never starts a swipe and onSwiped has nothing to
        // handle.
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * 拖动的时候
     * 当Item被拖拽的时候被回调
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {

        // Stops the parent from intercepting the rest of the gesture, such as a scrolling
        // container taking over mid-drag.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);

        int fromPosition = source.getAdapterPosition();

        int targetPosition = target.getAdapterPosition();
        // Adjacent swaps shift the item rather than exchanging two items. Moving from 1 to 4 swaps
        // (1,2), (2,3) and (3,4), so the item lands at 4 and the former items 2 to 4 each move up
        // one place.
        if (fromPosition < targetPosition) {
            for (int i = fromPosition; i < targetPosition; i++) {
                Collections.swap(pictureBeans, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > targetPosition; i--) {
                Collections.swap(pictureBeans, i, i - 1);
            }
        }
        // Notifying only after the list has changed keeps the adapter's view positions in step
        // with the data. Returning true tells the helper the move happened.
        recycleViewAdapter.notifyItemMoved(fromPosition, targetPosition);
        Logger.d("onMove", " fromPosition = " + fromPosition + " toPosition" + targetPosition);
        return true;
    }


    /**
     * 滑动的时候
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 是否允许长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {

        // The helper checks this flag when a long press occurs, so a change made through
        // setDragEnabled applies to the next press.
        return isDragEnabled;
    }

    /**
     * 长按选中Item的时候开始调用
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

    }

    /**
     * 手指松开的时候还原
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

    }

    public boolean isDragEnabled() {
        return isDragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        isDragEnabled = dragEnabled;
    }

}
