/*
 * Drag-only ItemTouchHelper callback for a menu grid that may be paged by PagerGridLayoutManager.
 * A long press lifts an item with a 150 ms vibration and a 1.3 scale, and each move is applied
 * through adapter.onItemMove. The last item is pinned and can be neither lifted nor a drop target.
 * On release, the scale snaps back, a paged grid is scrolled using the item's position divided by
 * the page size, and the adapter's data is reported to the DragFinishListener. During a drag, edge
 * auto-scroll moves 2 pixels a step and stops past the end of the last page.
 */
package com.galnotra.android.edit.ui.edit.callback;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.MenuItemBean;
import com.galnotra.android.widget.pagergrid.PagerGridLayoutManager;
import com.galnotra.android.zhprint.adapter.MenuItemAdapter;

import java.util.List;

public class MenuItemDragCallback extends ItemTouchHelper.Callback {
    private final MenuItemAdapter adapter;

    /**
     * Receives adapter.getData() after every drop, including a drop that changed no order.
     */
    public interface DragFinishListener {
        void onDragFinished(List<MenuItemBean> updatedList);
    }

    private final DragFinishListener dragFinishListener;

    public MenuItemDragCallback(MenuItemAdapter adapter, DragFinishListener dragFinishListener) {
        this.adapter = adapter;
        this.dragFinishListener = dragFinishListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The last position returns 0 flags, so it can never be lifted.
        if (viewHolder.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1) {
            // 最後一個 item 不允許被拖動
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Moves onto or off the last position are refused, keeping it at the end.
        if (fromPosition == recyclerView.getAdapter().getItemCount() - 1 || toPosition == recyclerView.getAdapter().getItemCount() - 1) {
            // 保護最後一個 item 不被移動
            return false;
        }
        // Positions are read again from the holders and match fromPosition and toPosition.
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Do nothing
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (recyclerView.getLayoutManager() instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager layoutManager = (PagerGridLayoutManager) recyclerView.getLayoutManager();
            // Position divided by items per page, rounded down: with 2 rows by 4 columns there are
            // 8 per page, so position 13 gives 13 / 8 = 1, the second page.
            int index = viewHolder.getBindingAdapterPosition() / (layoutManager.getRows() * layoutManager.getColumns());

            // 滾動到對應的頁數
            layoutManager.scrollToIndex(index);
        }

        clearItemAnimation(viewHolder.itemView);
        // A null listener only skips the report; the scale reset above still runs.
        if (dragFinishListener != null) {
            dragFinishListener.onDragFinished(adapter.getData());
        }
    }

    private void clearItemAnimation(View itemView) {
        // Cancels any running lift animation before setting the scale directly, so the item snaps
        // back instead of finishing its grow.
        itemView.animate().cancel();
        itemView.setScaleX(1.0f); // 恢復縮放
        itemView.setScaleY(1.0f);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is null when the drag ends and the state goes idle, hence the check.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            triggerHapticFeedback(viewHolder);
            startItemAnimation(viewHolder.itemView);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    private void startItemAnimation(View itemView) {
        itemView.animate()
                .scaleX(1.3f)
                .scaleY(1.3f)
                .setDuration(300)
                .start();
    }

    private void triggerHapticFeedback(RecyclerView.ViewHolder viewHolder) {
        Vibrator vibrator = (Vibrator) viewHolder.itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(150); // 震動 150 毫秒
            }
        }
    }

    @Override
    public int interpolateOutOfBoundsScroll(@NonNull RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
        if (recyclerView.getLayoutManager() instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager layoutManager = (PagerGridLayoutManager) recyclerView.getLayoutManager();
            int pageCount = getPageCount(layoutManager, adapter.getItemCount());

            // On the last page, dragging past the end returns no scroll, so the grid does not move
            // beyond its final page.
            if (layoutManager.getCurrentPagerIndex() == pageCount - 1 && viewSizeOutOfBounds > 0) {
                // 如果是最後一頁，並且拖出了末端，返回 0 表示不滾動
                return 0;
            }
        }
        // The step ignores how far out the item is and how long it has been held: a positive
        // overshoot gives +2, and any other value gives -2.
        int direction = viewSizeOutOfBounds > 0 ? 1 : -1; // 判斷拖動方向
        return direction * 2;
    }


    private int getPageCount(PagerGridLayoutManager layoutManager, int itemCount) {
        int itemsPerPage = layoutManager.getRows() * layoutManager.getColumns();
        // A partial last page counts as a page: 13 items at 8 per page gives ceil(1.625) = 2
        // pages.
        return (int) Math.ceil((double) itemCount / itemsPerPage);
    }
}
