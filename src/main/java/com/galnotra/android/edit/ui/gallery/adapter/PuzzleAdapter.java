/*
 * Shows puzzle layouts as small previews filled with the current bitmaps and marks one selected
 * row with a border. layoutData and bitmapData are the adapter's own lists. The first refreshData
 * copies new data into them with a full redraw; later calls swap their contents and apply a
 * DiffUtil result computed over the layouts alone. On a tap, the row becomes selected, the old and
 * new rows are redrawn, and the listener gets the layout, its theme and its position.
 */
package com.galnotra.android.edit.ui.gallery.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.BitmapPair;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;
import com.galnotra.android.edit.ui.gallery.puzzle.SquarePuzzleView;

import java.util.ArrayList;
import java.util.List;

import themedlayout.ThemedPuzzleLayout;

import richlayout.RichThemePuzzleLayout;

public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {
    private List<PuzzleLayout> layoutData = new ArrayList<>();
    private List<BitmapPair> bitmapData = new ArrayList<>();
    private OnPuzzleItemClickListener onItemClickListener;
    /**
     * Row 0 starts selected; setSelectedPosition changes this without redrawing, so the caller
     * must notify.
     */
    private int selectedPosition = 0;

    /**
     * Empties both lists without notifying, so the caller must refresh, and the next refreshData
     * takes the first-fill path.
     */
    public void clearAllData() {
        layoutData.clear();
        bitmapData.clear();
    }

    @Override
    public int getItemCount() {
        return layoutData == null ? 0 : layoutData.size();
    }

    public void refreshData(List<PuzzleLayout> newLayoutData, List<BitmapPair> newBitmapData) {
        // With no rows, the new lists are copied and every row is redrawn, with no diff.
        if (layoutData == null || layoutData.isEmpty()) {
            // 初始化数据
            this.layoutData = new ArrayList<>(newLayoutData);
            this.bitmapData = new ArrayList<>(newBitmapData);
            notifyDataSetChanged();
        } else {
            // 计算差异
            PuzzleDiffCallback diffCallback = new PuzzleDiffCallback(this.layoutData, newLayoutData);
            // The callback holds this.layoutData itself as its old list, so the diff must be
            // computed before that list is cleared and refilled below.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

            // 更新旧数据（原地操作）
            this.layoutData.clear();
            this.layoutData.addAll(newLayoutData);
            this.bitmapData.clear();
            // bitmapData is replaced as a whole; only the layouts take part in the diff.
            this.bitmapData.addAll(newBitmapData);

            // 应用差异
            diffResult.dispatchUpdatesTo(PuzzleAdapter.this);
        }
    }

    public class PuzzleDiffCallback extends DiffUtil.Callback {
        private final List<PuzzleLayout> oldList;
        private final List<PuzzleLayout> newList;

        public PuzzleDiffCallback(List<PuzzleLayout> oldList, List<PuzzleLayout> newList) {
            // A null list counts as empty.
            this.oldList = oldList == null ? new ArrayList<>() : oldList;
            this.newList = newList == null ? new ArrayList<>() : newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
            // 使用 equals 比较
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
            // 比较 hashCode
            return oldList.get(oldItemPosition).hashCode() == newList.get(newItemPosition).hashCode();
        }
    }

    public void setOnItemClickListener(OnPuzzleItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(PuzzleViewHolder holder, final int position) {
        PuzzleLayout layout = layoutData.get(position);

        // Every row gets the same drawing setup with touch turned off, so a preview cannot be
        // edited from the list.
        holder.puzzleView.setNeedDrawLine(true);
        holder.puzzleView.setNeedDrawOuterLine(false);
        holder.puzzleView.setLineSize(4);
        holder.puzzleView.setTouchEnable(false);
        holder.puzzleView.setPuzzleLayout(layout);
        // A recycled row still holds the pieces of the pictures it was last bound with.
        holder.puzzleView.clearPieces();

        // The border is set on each bind because holders are recycled, so only the selected row
        // shows it.
        holder.borderView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        // 设置点击监听
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                int theme = 0;
                // The theme is read from either themed layout type and stays 0 for any other
                // layout.
                if (layout instanceof RichThemePuzzleLayout) {
                    theme = ((RichThemePuzzleLayout) layout).getTheme();
                } else if (layout instanceof ThemedPuzzleLayout) {
                    theme = ((ThemedPuzzleLayout) layout).getTheme();
                }
                // Without a listener, a tap changes nothing, not even the selection; tapping the
                // already selected row redraws it twice.
                int oldSelected = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(oldSelected);
                notifyItemChanged(selectedPosition);

                onItemClickListener.onItemClick(layout, theme, position);
            }
        });

        if (bitmapData == null) {
            return;
        }

        int size = bitmapData.size();
        // Example: a layout with 5 areas and 2 bitmaps takes bitmaps 0, 1, 0, 1, 0, each
        // compressed before it is added.
        if (layout.getAreaCount() > size) {
            // 面积多了，需要找图
            for (int i = 0; i < layout.getAreaCount(); i++) {
                //根据位置轮流找模板中的图片
                BitmapPair pair = bitmapData.get(i % size);
                Bitmap bit = pair.getCurrentBitmap();
                //压缩bitmap
                Bitmap bitCompress = BitmapRotateUtil.compressBitmap(bit, 100, 150);
                holder.puzzleView.addPiece(bitCompress);
            }
        } else {
            // With at least as many bitmaps as areas, the whole list is handed to the view.
            holder.puzzleView.addCompressPieces(bitmapData);
        }
    }

    @Override
    public PuzzleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_puzzle, parent, false);
        return new PuzzleViewHolder(view);
    }

    public interface OnPuzzleItemClickListener {
        void onItemClick(PuzzleLayout puzzleLayout, int theme, int position);
    }

    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        SquarePuzzleView puzzleView;
        View borderView;

        public PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle);
            borderView = itemView.findViewById(R.id.border_view);
        }
    }
}
