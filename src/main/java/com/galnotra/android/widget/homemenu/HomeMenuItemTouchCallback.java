package com.galnotra.android.widget.homemenu;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.edit.ui.adapter.HomeMenuBaseAdapter;

import java.util.Collections;

/**
 * Drag-to-reorder for the home menu: while dragging is enabled, a long press moves an item, and the
 * adapter's list takes the new order.
 */
public class HomeMenuItemTouchCallback extends ItemTouchHelper.Callback {

    private final HomeMenuBaseAdapter adapter;
    private boolean dragEnable;

    public HomeMenuItemTouchCallback(HomeMenuBaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDragEnable(boolean enable) {
        dragEnable = enable;
        adapter.setDragEnable(enable);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnable;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragEnable ? dragFlags : 0, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0) {
            return false;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(adapter.getItemList(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(adapter.getItemList(), i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
