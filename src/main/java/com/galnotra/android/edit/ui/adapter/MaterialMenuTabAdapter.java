/*
 * Shows the child items of one tab as a selectable strip and remembers, for each tab, which item
 * was last chosen. setMaterialTypeList swaps in a tab's items and restores that tab's saved choice
 * from tabPositionHashMap. A tap updates selectedPosition, stores it under the current
 * tabPosition, redraws every row, and then calls the resettable hook before the click listener.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.ChildModel;
import com.talranex.resources.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import log.Logger;

public class MaterialMenuTabAdapter extends RecyclerView.Adapter<MaterialMenuTabAdapter.ViewHolder> {

    private Context context;
    private int selectedPosition = -1;
    private List<ChildModel> childModels;
    private ChildModelClickListener listener;
    private int tabPosition;  // 当前 Tab 的位置
    /**
     * Entries are written on a tap and by setSelectedPosition, and read when a tab's list is
     * loaded.
     */
    private HashMap<Integer, Integer> tabPositionHashMap; // 用于记录每个 tabPosition 的 selectedPosition

    public MaterialMenuTabAdapter(Context context, ChildModelClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.childModels = new ArrayList<>();
        this.tabPositionHashMap = new HashMap<>();
    }

    public interface ChildModelClickListener {
        void onChildModelClick(ChildModel childModel);
    }

    /**
     * Empties the list last passed to setMaterialTypeList in place, so the caller's own list is
     * emptied too, and no redraw is requested.
     */
    public void clear() {
        if (childModels != null) {
            childModels.clear();
        }
    }

    @Override
    public int getItemCount() {
        return childModels.size();
    }

    /**
     * Returns the live map rather than a copy, so the caller's changes decide which row is
     * restored for a tab.
     */
    public HashMap<Integer, Integer> getTabPositionHashMap() {
        return tabPositionHashMap;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载自定义布局并创建对应的 ViewHolder
        View view = LayoutInflater.from(context).inflate(com.talranex.app.common.R.layout.item_material_type_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChildModel childModel = childModels.get(position);

        // 处理选中状态
        boolean isSelected = (position == selectedPosition);
        holder.layoutBorder.setSelected(isSelected);
        if (position == selectedPosition) {
            holder.textView.setTextColor(Color.WHITE);
        } else {
            holder.textView.setTextColor(Color.BLACK);
        }
        // The indicator card is shown only on the selected row and removed from layout on the
        // others.
        holder.selectedIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        holder.textView.setTextColor(isSelected ? context.getResources().getColor(R.color.unselectedTextColor) : context.getResources().getColor(R.color.textSecond));
        holder.textView.setText(childModel.getName());

        // 设置点击监听器
        holder.itemView.setOnClickListener(v -> {
            // The selection is stored both as the current row and under the current tab, so
            // loading this tab again restores it.
            selectedPosition = position;
            tabPositionHashMap.put(tabPosition, position);
            // A full refresh rebinds every row, which takes the highlight off the row selected
            // before.
            notifyDataSetChanged(); // 更新界面

            Logger.d("MaterialTypeAdapter", childModel.getChildren());
            // 通知监听器
            if (resettable != null) {
                resettable.resetAdapterSelection();
            }

            if (listener != null) {
                listener.onChildModelClick(childModel);
            }
        });
    }

    // 更新数据集
    public void setMaterialTypeList(int tabPosition, List<ChildModel> childModels) {
        this.childModels = childModels;
        this.tabPosition = tabPosition;
        if (tabPositionHashMap != null) {
            // A tab seen before gets its saved row. For example, if row 3 was tapped while tab 2
            // was shown, loading tab 2 again selects row 3. A tab never seen falls back to row 0,
            // so its first item is highlighted.
            final Integer integer = tabPositionHashMap.get(tabPosition);
            if (integer != null) {
                selectedPosition = integer;
            } else {
                selectedPosition = 0;
            }
        }
        notifyDataSetChanged();
    }


    private MenuTabResettable resettable;

    public void setResettable(MenuTabResettable resettable) {
        this.resettable = resettable;
    }

    public interface MenuTabResettable {
        void resetAdapterSelection();
    }

    // ViewHolder内部类
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutBorder;
        TextView textView;
        CardView selectedIndicator;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(com.talranex.app.common.R.id.text_view);
            layoutBorder = view.findViewById(com.talranex.app.common.R.id.layout_border);
            selectedIndicator = view.findViewById(com.talranex.app.common.R.id.selected_indicator);
        }
    }

    /**
     * Also records the row for the current tab, but does not redraw, so the change shows at the
     * next bind or notify.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        tabPositionHashMap.put(tabPosition, selectedPosition);
    }
}
