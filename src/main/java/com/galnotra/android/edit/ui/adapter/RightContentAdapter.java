/*
 * Lists BorderResourceTypeModel entries as text rows with a single selection. The selected row's
 * text takes the app colour and shows a check icon, while other rows are grey with no icon.
 * Tapping a row moves the selection, redraws all rows, and reports the position and item to an
 * optional listener.
 */
package com.galnotra.android.edit.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.BorderResourceTypeModel;
import com.talranex.resources.R;

import java.util.List;

public class RightContentAdapter<S> extends RecyclerView.Adapter<RightContentAdapter.RightViewHolder> {

    private List<S> childList;
    /**
     * Index of the highlighted row; -1, passed by the single-argument constructor, matches no
     * position, so nothing starts selected.
     */
    private int selectedPos;
    private OnItemClickListener2 onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.onItemClickListener = listener;
    }

    public RightContentAdapter(List<S> childList) {
        this(childList, -1);
    }

    public RightContentAdapter(List<S> childList, int selectedPos) {
        this.childList = childList;
        this.selectedPos = selectedPos;
    }

    @NonNull
    @Override
    public RightViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(com.talranex.app.common.R.layout.item_right_content, viewGroup, false);

        return new RightViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RightViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

        // Every element must be a BorderResourceTypeModel whatever S is, since binding casts each
        // one.
        BorderResourceTypeModel mTemplateTypeData = (BorderResourceTypeModel) childList.get(position);
        viewHolder.tvContent.setText(mTemplateTypeData.getName());
        boolean isSelected = position == selectedPos;
        viewHolder.tvContent.setTextColor(isSelected ? viewHolder.itemView.getContext().getResources().getColor(R.color.app_color) : Color.parseColor("#333333"));
        viewHolder.ivCheck.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // The handler captures the bind-time position. notifyDataSetChanged rebinds every row, so
        // both the old and new selection redraw. Tapping the already selected row skips the redraw
        // but still notifies the listener.
        viewHolder.itemContainer.setOnClickListener(v -> {
            if (selectedPos != position) {
                selectedPos = position;
                notifyDataSetChanged();
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, mTemplateTypeData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return childList.size();
    }
    public interface OnItemClickListener2 {
        void onItemClick(int position, BorderResourceTypeModel item);
    }
    /**
     * Caches the row's text, check icon and clickable root once at creation, so binding does no
     * view lookups.
     */
    public static class RightViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        ImageView ivCheck;
        View itemContainer;

        public RightViewHolder(@NonNull View itemView) {
            super(itemView);
            itemContainer = itemView;
            tvContent = itemView.findViewById(com.talranex.app.common.R.id.tv_content);
            ivCheck = itemView.findViewById(com.talranex.app.common.R.id.iv_check);
        }
    }

}
