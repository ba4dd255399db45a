/*
 * Lists paper sizes as radio rows that show a name and a height in millimetres, with at most one
 * row checked. selectedPosition decides the checked row: binding checks the row whose index
 * matches, and -1 checks none. Tapping an unchecked radio moves the selection, refreshes every row
 * and passes the PaperSizeItem to the listener, and getSelectedPosition lets callers read the
 * choice.
 */
package com.galnotra.android.edit.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.PaperSizeItem;

import java.util.ArrayList;
import java.util.List;

public class PaperSizeRadioAdapter extends RecyclerView.Adapter<PaperSizeRadioAdapter.ViewHolder> {
    private List<PaperSizeItem> itemList;
    private int selectedPosition = -1; // 当前选中的位置
    private PaperSizeSelectListener listener;

    public PaperSizeRadioAdapter(PaperSizeSelectListener listener) {
        this.listener = listener;
        this.itemList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    // 获取当前选中的项目位置
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setItemList(List<PaperSizeItem> itemList) {
        // Replacing a shown list clears selectedPosition, since an old index may point past the
        // end or at a different size. A position set before the first list arrives is kept.
        if (!this.itemList.isEmpty()) {
            this.selectedPosition = -1;
        }
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    // 设置选中项目的位置
    public void setSelectedPosition(int position) {
        // Unlike a tap, this does not call the listener, so a selection made in code is silent.
        // The value is not range-checked, so an index past the end checks no row.
        this.selectedPosition = position;
        notifyDataSetChanged(); // 通知数据集改变，更新RecyclerView
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建视图并初始化ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paper_radio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // 绑定数据到视图上
        final PaperSizeItem item = itemList.get(position);
        holder.text_left.setText(item.getSizeName());
        // The (int) cast drops any fraction, so a height of 297.5 shows as "297 mm".
        holder.text_right.setText((int) item.getHeight() + " mm");
        holder.radioButton.setChecked(position == selectedPosition); // 设置RadioButton是否选中

        // 设置RadioButton的点击事件
        holder.radioButton.setOnClickListener(v -> {
            // Tapping the radio that is already checked does nothing, so the listener fires only
            // when the selection actually changes.
            if (selectedPosition != position) { // 如果当前点击的不是已经选中的项目
                selectedPosition = position; // 更新选中位置
                // The radios sit in separate rows and only binding keeps them exclusive, so this
                // refresh is what unchecks the radio selected before.
                notifyDataSetChanged(); // 刷新数据集
                if (listener != null) {
                    listener.onItemSelected(item); // 通知监听器当前选中项
                }
            }
        });
    }

    // 定义选项卡选择的监听接口
    public interface PaperSizeSelectListener {
        void onItemSelected(PaperSizeItem item); // 回调方法，当选项卡被选中时调用
    }

    // ViewHolder内部类，用于持有视图组件
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        TextView text_left;
        TextView text_right;

        public ViewHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.radio_button);
            text_left = view.findViewById(R.id.text_left);
            text_right = view.findViewById(R.id.text_right);
        }
    }
}
