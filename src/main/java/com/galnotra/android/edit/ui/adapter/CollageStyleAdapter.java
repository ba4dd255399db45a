/*
 * Builds a grid of collage styles from a list of CollageStyleBean. setData flattens the list into
 * DisplayItems: a custom style becomes a header followed by one free-style cell, and any other
 * style becomes a header showing its picture count followed by one preview cell per PuzzleLayout.
 * The item type decides the view holder created, how it is bound and, when a GridLayoutManager is
 * present at attach time, how many spans the item covers. Taps go to an optional
 * OnStyleClickListener, which is told either that the free style was chosen or which layout was
 * chosen.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.bean.collage.CollageStyleBean;
import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;
import com.galnotra.android.edit.ui.gallery.puzzle.SquarePuzzleView;

import java.util.ArrayList;
import java.util.List;

public class CollageStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The flattened rows, read by position in getItemCount, getItemViewType and onBindViewHolder.
     */
    private List<DisplayItem> displayItems;
    private OnStyleClickListener onStyleClickListener;

    /**
     * View types stored in DisplayItem.type; they decide how each flattened row is inflated and
     * bound.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FREE = 2;
    private static final int TYPE_PUZZLE = 3;

    public CollageStyleAdapter(Context context, List<CollageStyleBean> styleList) {
        this.context = context;
        this.displayItems = new ArrayList<>();
        setData(styleList);
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return displayItems.get(position).type;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a grid layout gets the span rule; other layout managers keep their own sizing.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers fill the whole row and other cells take one span. For example, with
                    // 3 spans, a header followed by 4 layouts gives a header row, a row of 3
                    // previews and a row holding the fourth.
                    if (getItemViewType(position) == TYPE_HEADER) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DisplayItem item = displayItems.get(position);
        // The holder's class is used to pick the binding. This works because onCreateViewHolder
        // builds one holder class per view type.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).tvHeader.setText((String) item.data);
        } else if (holder instanceof FreeViewHolder) {
            holder.itemView.setOnClickListener(view -> {
                if (onStyleClickListener != null) {
                    onStyleClickListener.onFreeStyleClick();
                }
            });
        } else if (holder instanceof PuzzleViewHolder) {
            // Puzzle rows carry a PuzzleLayout in data; header rows carry a String.
            final PuzzleLayout layout = (PuzzleLayout) item.data;
            PuzzleViewHolder pholder = (PuzzleViewHolder) holder;
            // Sets up a preview that cannot be touched: inner lines drawn at width 10, no outer
            // border. The layout is set after these settings.
            pholder.puzzleView.setNeedDrawLine(true);
            pholder.puzzleView.setNeedDrawOuterLine(false);
            pholder.puzzleView.setLineSize(10);
            pholder.puzzleView.setTouchEnable(false);
            pholder.puzzleView.setPuzzleLayout(layout);
            holder.itemView.setOnClickListener(view -> {
                if (onStyleClickListener != null) {
                    onStyleClickListener.onPuzzleStyleClick(layout);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_collage_style_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_FREE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_collage_style_free, parent, false);
            return new FreeViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_collage_style_puzzle, parent, false);
            return new PuzzleViewHolder(view);
        }
    }

    /**
     * Null clears the list. For example, a custom bean and a bean with picture count 2 and 3
     * layouts give 6 items: header, free, header "2" and 3 puzzle cells.
     */
    public void setData(List<CollageStyleBean> styleList) {
        displayItems.clear();
        if (styleList != null) {
            for (CollageStyleBean bean : styleList) {
                if (bean.isCustomStyle()) {
                    displayItems.add(new DisplayItem(TYPE_HEADER, "自由"));
                    displayItems.add(new DisplayItem(TYPE_FREE, bean));
                } else {
                    // The header text is the picture count. A bean with no layout list still gets
                    // its header but no cells.
                    displayItems.add(new DisplayItem(TYPE_HEADER, String.valueOf(bean.getPictureCount())));
                    List<PuzzleLayout> layoutDataList = bean.getLayoutDataList();
                    if (layoutDataList != null) {
                        for (PuzzleLayout layout : layoutDataList) {
                            displayItems.add(new DisplayItem(TYPE_PUZZLE, layout));
                        }
                    }
                }
            }
        }
        // The whole list is rebuilt, so every row is redrawn.
        notifyDataSetChanged();
    }

    public void setOnStyleClickListener(OnStyleClickListener listener) {
        this.onStyleClickListener = listener;
    }

    /**
     * Gets the user's choice: either the free style or a specific layout.
     */
    public interface OnStyleClickListener {

        void onFreeStyleClick();

        void onPuzzleStyleClick(PuzzleLayout layout);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeader;


        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_header);
        }
    }

    public static class FreeViewHolder extends RecyclerView.ViewHolder {

        public FreeViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {

        SquarePuzzleView puzzleView;

        public PuzzleViewHolder(@NonNull View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle_view);
        }
    }

    /**
     * Pairs a view type with what that row needs: a String for a header, the CollageStyleBean for
     * the free cell, or a PuzzleLayout for a preview.
     */
    public static class DisplayItem {

        public int type;
        public Object data;

        public DisplayItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
