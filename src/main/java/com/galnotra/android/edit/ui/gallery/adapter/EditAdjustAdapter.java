/*
 * Lists adjustment tools, each with an icon, a label and a progress number, and tracks at most one
 * selected row in selectedPosition, where -1 means none. Row 0 acts as a plain button: its
 * progress is always hidden, and every tap reports it without selecting it. Any other row shows
 * its progress only while selected. Tapping a different row moves the selection, redraws the new
 * and old rows, and reports the tap with the item's stored progress.
 */
package com.galnotra.android.edit.ui.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;

import java.util.List;

import model.filter.AdjustItem;

public class EditAdjustAdapter extends RecyclerView.Adapter<EditAdjustAdapter.AdjustViewHolder> {

    private List<AdjustItem> adjustList;
    private OnAdjustClickListener clickListener;
    private int selectedPosition = -1;

    public EditAdjustAdapter(List<AdjustItem> adjustList) {
        // Keeps the caller's list itself rather than a copy, so the caller's edits to it appear
        // once the adapter is notified.
        this.adjustList = adjustList;
    }

    @Override
    public int getItemCount() {
        return adjustList.size();
    }

    public void refreshItem(int position) {
        // Positions outside 0 to count-1, such as -1 after a cleared selection, are ignored.
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    public interface OnAdjustClickListener {
        void onAdjustClick(AdjustItem item, int position, int progress);
    }

    public void setOnAdjustClickListener(OnAdjustClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clears the selection. It does not refresh any rows, so the
     * caller must notify the adapter.
     */
    public void clearSelectedPosition() {
        selectedPosition = -1;
    }


    @NonNull
    @Override
    public AdjustViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_adjust, parent, false);
        return new AdjustViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdjustViewHolder holder, int position) {
        AdjustItem item = adjustList.get(position);
        holder.imageIcon.setImageResource(item.getIconResId());
        holder.textLabel.setText(item.getLabel());
        // The number shown is the temporary progress, while taps report getProgress.
        holder.textProgress.setText(String.valueOf(item.getTempProgress()));

        if (position == 0) {
            holder.textProgress.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onAdjustClick(item, position, item.getProgress());
                }
            });
        } else {
            holder.textProgress.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                int oldPosition = selectedPosition;
                // Tapping the row that is already selected does nothing, not even the callback.
                if (oldPosition != position) {
                    selectedPosition = position;
                    notifyItemChanged(position); // 刷新当前选中项
                    // Example: with row 2 selected, a tap on row 5 sets the selection to 5 and
                    // redraws row 5 to show its progress and row 2 to hide it; starting from -1,
                    // only row 5 is redrawn.
                    if (oldPosition != -1) {
                        notifyItemChanged(oldPosition); // 刷新之前选中的 Item
                    }
                    if (clickListener != null) {
                        clickListener.onAdjustClick(item, position, item.getProgress());
                    }
                }
            });


        }

    }

    public static class AdjustViewHolder extends RecyclerView.ViewHolder {

        ImageView imageIcon;
        TextView textLabel;
        TextView textProgress;

        public AdjustViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            textLabel = itemView.findViewById(R.id.text_label);
            textProgress = itemView.findViewById(R.id.text_progress);
        }
    }
}
