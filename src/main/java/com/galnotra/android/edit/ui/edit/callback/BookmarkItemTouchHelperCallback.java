/*
 * Drag-only ItemTouchHelper callback for the bookmark list: a long press lifts an item, and each
 * move is applied through adapter.moveItem. Dragging stays off until setEnableAnimation(true),
 * because the movement flags are 0 and onMove refuses while isAnimationEnabled is false. The last
 * item can never be dragged or be a drop target. While enabled, lifting an item vibrates for 150
 * ms and scales it to 1.3. Dropping it sets its size to 80 by 100 dp and animates the scale back
 * to 1.0 over 300 ms.
 */
package com.galnotra.android.edit.ui.edit.callback;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.edit.ui.adapter.BookmarkBaseQuickAdapter;

public class BookmarkItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final BookmarkBaseQuickAdapter adapter;
    /**
     * A single gate for dragging and for the lift and drop effects; false by default.
     */
    private boolean isAnimationEnabled = false;

    public BookmarkItemTouchHelperCallback(BookmarkBaseQuickAdapter adapter) {
        this.adapter = adapter;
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
        // The last adapter position is pinned: 0 flags make it undraggable.
        if (viewHolder.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1) {
            // 最後一個 item 不允許被拖動
            return 0;
        }
        if (!isAnimationEnabled) {
            // 如果動畫未啟用，則禁用拖動
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Moves that start on or land on the last item are refused, so it stays at the end.
        if (fromPosition == recyclerView.getAdapter().getItemCount() - 1 || toPosition == recyclerView.getAdapter().getItemCount() - 1) {
            // 保護最後一個 item 不被移動
            return false;
        }
        if (!isAnimationEnabled) {
            // 如果動畫未啟用，則禁用移動
            return false;
        }
        // Returning true tells ItemTouchHelper the adapter moved the item, so the drag continues
        // from the new position.
        adapter.moveItem(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Do nothing
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // When disabled, nothing was changed at lift-up, so nothing is restored here.
        if (isAnimationEnabled) {
            final View itemView = viewHolder.itemView;
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = dpToPx(itemView.getContext(), 80);
            layoutParams.height = dpToPx(itemView.getContext(), 100);
            itemView.setLayoutParams(layoutParams);

            clearItemAnimation(itemView);
        }
    }

    private void clearItemAnimation(View itemView) {
        itemView.animate()
                .scaleX(1.0f) // 恢復縮放
                .scaleY(1.0f)
                .setDuration(300)
                .start();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The state check runs first, so the null holder passed when the drag ends and the state
        // goes idle is never dereferenced.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isAnimationEnabled) {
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
            // API 26 and later use a one-shot VibrationEffect at default amplitude; older versions
            // use the duration-only call. Both last 150 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(150); // 震動 150 毫秒
            }
        }
    }

    private int dpToPx(Context context, int dp) {
        // densityDpi / 160 is the scale factor. For example, 80 dp at 480 dpi is 80 × 3.0 = 240
        // px, rounded to the nearest pixel.
        float density = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return Math.round(dp * density);
    }

    /**
     * Takes effect on the next getMovementFlags or onMove call.
     */
    public void setEnableAnimation(boolean enable) {
        this.isAnimationEnabled = enable;
    }
}
