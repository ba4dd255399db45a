/*
 * Shows a row of color swatches built from ColorProgress entries, with an add button always at
 * adapter position 0, so each color sits one position after its list index. Binding tints each
 * swatch's GradientDrawable background and gives the swatch whose list index equals
 * selectedPosition the selected ring. Tapping a swatch stores its index, rebinds every row and
 * reports that color and its progress to OnColorSelectedListener, while the add button reports
 * through OnAddClickListener. updateData replaces the colors, selects index 0 and reports that
 * first color at once.
 */
package com.galnotra.android.edit.ui.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.ColorProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter用于展示颜色列表，首项为添加颜色按钮
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Private copy of the caller's list, so later changes to the caller's list do not reach the
     * adapter; updateData refills this same instance.
     */
    private List<ColorProgress> colorList;
    private OnColorSelectedListener listener;
    private OnAddClickListener addListener;
    /**
     * Holds an index into colorList, not an adapter position; -1 matches no index, so no swatch
     * shows the selected ring.
     */
    private int selectedPosition = -1; // 当前选中的位置

    private static final int TYPE_ADD = 1;
    private static final int TYPE_COLOR = 0;

    public ColorAdapter(List<ColorProgress> colors, OnColorSelectedListener listener, OnAddClickListener addListener) {
        this.colorList = new ArrayList<>(colors);
        this.listener = listener;
        this.addListener = addListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the add button even when there are no colors, so an empty list still shows
        // one row.
        return (position == 0) ? TYPE_ADD : TYPE_COLOR;
    }

    @Override
    public int getItemCount() {
        return colorList.size() + 1; // +1 添加按钮
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_add, parent, false);
            return new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_color_circle, parent, false);
            return new ColorViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(v -> {
                if (addListener != null) {
                    addListener.onAddClicked();
                }
            });
        } else if (holder instanceof ColorViewHolder) {
            // Shifts past the add button: adapter position 3 reads colorList index 2.
            int colorIndex = position - 1;
            ColorProgress colorProgress = colorList.get(colorIndex);
            int colorValue = colorProgress.getColor();
            int progress = colorProgress.getProgress();

            ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
            View viewColor = colorViewHolder.itemView.findViewById(R.id.viewColor);
            // The fill goes on viewColor and the selection ring on constraintView, so the two
            // backgrounds are set separately.
            View constraintView = colorViewHolder.itemView.findViewById(R.id.constraintView);

            // 设置颜色背景
            setShapeSolidColor(viewColor, colorValue);

            // 设置选中状态的背景资源
            if (colorIndex == selectedPosition) {
                constraintView.setBackgroundResource(R.drawable.bg_circle_selected);
            } else {
                constraintView.setBackgroundResource(R.drawable.bg_circle_unselected);
            }

            // 设置点击事件
            viewColor.setOnClickListener(v -> {
                selectedPosition = colorIndex; // 更新选中位置
                notifyDataSetChanged(); // 刷新列表
                // colorValue and progress were captured when this row was bound, and the callback
                // reports those values.
                if (listener != null) {
                    listener.onColorSelected(colorValue, progress);
                }
            });
        }
    }

    /**
     * Only a GradientDrawable background is recolored; mutate() gives this view its own drawable
     * state, so tinting one swatch does not recolor other views sharing that drawable resource. A
     * null view or any other background type is left unchanged.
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

    public void updateData(List<ColorProgress> newColors) {
        // Index 0 is the first color, shown at adapter position 1, which matches the callback
        // fired below; with an empty list no row matches.
        selectedPosition = 0;
        colorList.clear();
        colorList.addAll(new ArrayList<>(newColors)); // 创建新的副本到数据源
        notifyDataSetChanged(); // 通知数据集改变

        // The listener is only told about the first color when the new list has entries; an empty
        // list resets without a callback.
        if (!colorList.isEmpty()) {
            if (listener != null) listener.onColorSelected(colorList.get(0).getColor(),
                    colorList.get(0).getProgress());
        }
    }

    /**
     * Holds the add-button row; its click handler is attached in onBindViewHolder.
     */
    public static class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.viewColor);
        }
    }

    /**
     * Receives the color int together with the progress stored beside it in the same
     * ColorProgress.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int colorValue, int progress);
    }

    public interface OnAddClickListener {
        void onAddClicked();
    }
}
