package com.galnotra.android.edit.ui.widget.expandable;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;

/**
 * The views of a group row (title, count, arrow) or of a child row (name), by view type.
 */
public class TemplateGroupViewHolder extends RecyclerView.ViewHolder {

    public View parentGroup;
    public TextView tvTitle;
    public TextView tvCount;
    public ImageView ivTitleArrow;
    public View itemBg;
    public TextView tvName;

    public TemplateGroupViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        if (viewType == BaseRecyclerViewAdapter.VIEW_TYPE_PARENT) {
            parentGroup = itemView.findViewById(R.id.title_item_parent_group);
            tvTitle = itemView.findViewById(R.id.title_item_tv_title);
            tvCount = itemView.findViewById(R.id.title_item_tv_count);
            ivTitleArrow = itemView.findViewById(R.id.title_item_iv_arrow);
        } else {
            itemBg = itemView.findViewById(R.id.title_item_child_bg);
            tvName = itemView.findViewById(R.id.title_item_child_tv_name);
        }
    }
}
