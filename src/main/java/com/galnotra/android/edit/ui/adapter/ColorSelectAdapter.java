/*
 * Lists colors given as strings in TextColorListModel entries, one row per entry, each inflated
 * from the layout id passed to the constructor. Binding parses the string with Color.parseColor,
 * falling back to black when parsing fails, tints the row's viewColor background and gives the
 * whole row the selected or unselected ring depending on selectedPosition. A tap records the row's
 * adapter position, rebinds every row and passes the original string to the listener.
 * clearSelectedPosition and updateData both reset the selection to -1.
 */
package com.galnotra.android.edit.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.TextColorListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色选择列表
 */
public class ColorSelectAdapter extends RecyclerView.Adapter<ColorSelectAdapter.ColorViewHolder> {

    private final List<TextColorListModel> colorList;    // 颜色数据列表
    private final OnColorSelectListener listener;        // 点击事件监听器
    private int selectedPosition = -1;                   // 当前选中的位置
    /**
     * The layout must contain a view with id viewColor, because binding looks it up and attaches
     * the click handler to it.
     */
    private final int layoutResId;                       // 引入动态布局ID

    public ColorSelectAdapter(List<TextColorListModel> colors, @LayoutRes int layoutResId, OnColorSelectListener listener) {
        this.colorList = new ArrayList<>(colors); // 使用副本
        this.listener = listener;
        this.layoutResId = layoutResId;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 使用动态布局资源加载
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // The raw string is what the listener receives, even when it fails to parse and the row
        // shows black.
        String colorValue = colorList.get(position).getColor();
        View viewColor = holder.itemView.findViewById(R.id.viewColor);

        int color;
        try {
            // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" plus a set of color
            // names; anything else throws IllegalArgumentException.
            color = Color.parseColor(colorValue); // 尝试解析颜色
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // 默认颜色
            color = Color.BLACK;
        }
        setShapeSolidColor(viewColor, color);

        // 根据选中状态更新背景
        if (position == selectedPosition) {
            // Unlike ColorAdapter, the ring is set on the whole item view rather than on an inner
            // container.
            holder.itemView.setBackgroundResource(R.drawable.bg_circle_selected); // 选中背景
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_circle_unselected); // 普通背景
        }
        viewColor.setOnClickListener(v -> {
            // Reads the position at tap time instead of using the bound position, so the selection
            // follows the row if items moved since binding.
            selectedPosition = holder.getAdapterPosition(); // 更新选中位置
            notifyDataSetChanged(); // 刷新列表
            listener.onColorSelected(colorValue); // 通知点击事件
        });
    }

    @Override
    public int getItemCount() {
        return colorList.size(); // 列表的大小
    }

    /**
     * Clears the selection back to -1.
     */
    public void clearSelectedPosition() {
        this.selectedPosition = -1; // 更新选中的位置
        notifyDataSetChanged(); // 刷新列表
    }

    /**
     * Recolors only a GradientDrawable background, mutated first so other views using the same
     * drawable keep their color.
     */
    public void setShapeSolidColor(View view, @ColorInt int color) {
        if (view == null) return;
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            try {
                ((GradientDrawable) background.mutate()).setColor(color); // 确保颜色值合法
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateData(List<TextColorListModel> newColors) {
        // A new list starts with nothing selected and, unlike ColorAdapter.updateData, fires no
        // callback.
        selectedPosition = -1;
        colorList.clear();
        colorList.addAll(new ArrayList<>(newColors));
        notifyDataSetChanged(); // 通知数据集改变
    }

    public interface OnColorSelectListener {
        void onColorSelected(String color); // 颜色点击事件
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
