/*
 * Shows the group entries of expandable data as a side menu of names and highlights one selected
 * row with a white background, an indicator line and the app color. A tap selects that row,
 * rebinds all rows and then tells the listener. setSelectedPos makes the same highlight change
 * from code without calling the listener.
 */
package com.galnotra.android.edit.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.BorderResourceTypeModel;
import com.talranex.resources.R;
import com.galnotra.android.edit.ui.widget.expandable.RecyclerViewData;

import java.util.List;

public class LeftMenuAdapter<T, S> extends RecyclerView.Adapter<LeftMenuAdapter.LeftViewHolder> {
    private List<RecyclerViewData<T, S>> dataList;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedPos = 0;
    private OnMenuClickListener listener;

    public LeftMenuAdapter(List<RecyclerViewData<T, S>> list, OnMenuClickListener listener) {
        this.dataList = list;
        this.listener = listener;
    }

    public interface OnMenuClickListener {
        void onClick(int position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull LeftViewHolder holder, int position) {
        // The group data of every entry must be a BorderResourceTypeModel, or this cast throws
        // ClassCastException.
        BorderResourceTypeModel data = (BorderResourceTypeModel) dataList.get(position).getGroupData();
        holder.tvName.setText(data.getName());

        boolean selected = (position == selectedPos);
        holder.container.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F8F8F8"));
        // INVISIBLE rather than GONE keeps the line's space, so the row text does not shift when
        // the selection moves.
        holder.indicatorLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.tvName.setTextColor(selected ? holder.itemView.getContext().getResources().getColor(R.color.app_color) : Color.parseColor("#333333"));

        holder.container.setOnClickListener(v -> {
            // Uses the position from the last bind. It is set before notifying so the rebind
            // highlights the new row.
            selectedPos = position;
            notifyDataSetChanged();
            if (listener != null) listener.onClick(position);
        });
    }

    @NonNull
    @Override
    public LeftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.talranex.app.common.R.layout.item_left_menu, parent, false);
        return new LeftViewHolder(view);
    }

    public static class LeftViewHolder extends RecyclerView.ViewHolder {
        View container;
        View indicatorLine;
        TextView tvName;

        public LeftViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            indicatorLine = itemView.findViewById(com.talranex.app.common.R.id.indicator_line);
            tvName = itemView.findViewById(com.talranex.app.common.R.id.tv_name);
        }
    }
}
