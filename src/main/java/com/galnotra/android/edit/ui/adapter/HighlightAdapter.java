/*
 * Shows template sizes as single-choice checkboxes labelled with rounded width×height, so 1080.4
 * by 1920.6 reads "1080×1921". Selection is stored as the chosen item's id string rather than a
 * position; the row whose id equals selectedId gets the app-colored border and text, all others
 * grey. A tap stores that id, rebinds all rows and tells the listener.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.TemplateSizeModel;

public class HighlightAdapter extends BaseQuickAdapter<TemplateSizeModel, BaseViewHolder> {

    /**
     * null means nothing is selected: equals(null) is false for every row, so none is highlighted.
     */
    private String selectedId = null;
    private OnItemSelectedListener onItemSelectedListener;

    public HighlightAdapter() {
        super(R.layout.filter_highlight_checkbox);
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Stores the id without rebinding, so callers must refresh the list to show the change.
     */
    public void setSelectedId(String id) {
        this.selectedId = id;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TemplateSizeModel item) {
        Context context = getContext();
        String title = Math.round(item.getWidth()) + "×" + Math.round(item.getHeight());
        CheckBox checkBox = helper.getView(R.id.check_text);
        checkBox.setText(title);

        // getIdString must return non-null, because equals is called on it.
        boolean isSelected = item.getIdString().equals(selectedId);

        // 设置边框颜色
        helper.setBackgroundResource(R.id.root_layout,
                isSelected ? R.drawable.shape_stroke_app_color_5 : R.drawable.shape_stroke_grey_5);
        helper.setTextColor(R.id.check_text,
                ContextCompat.getColor(context, isSelected ? com.talranex.resources.R.color.app_color
                        : com.talranex.resources.R.color.color_666666));

        checkBox.setOnClickListener(v -> {
            selectedId = item.getIdString();
            notifyDataSetChanged();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(item);
            }
        });
    }

    public interface OnItemSelectedListener {
        void onItemSelected(TemplateSizeModel item);
    }
}
