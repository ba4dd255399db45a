/*
 * Shows photo templates as rounded covers with titles, backed by the adapter's own list. setData
 * replaces the contents and redraws every row. addData appends a page and notifies only the
 * inserted range, so existing rows are not rebound. A tap passes the item and its position to the
 * registered listener.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.PhotoEditItem;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * AI照片模板适配器
 */
public class AIPhotoTemplateAdapter extends RecyclerView.Adapter<AIPhotoTemplateAdapter.ViewHolder> {
    private final List<PhotoEditItem> data = new ArrayList<>();
    private final Context context;
    private OnPhotoTemplateClickListener onItemClickListener;

    public AIPhotoTemplateAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ai_photo_template, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoEditItem item = data.get(position);
        holder.tvTitle.setText(item.getName());
        // The cover corner radius is 5 dp, converted to pixels.
        ImageLoaderUtils.loadRoundImage(context, item.getImage(), holder.ivCover, DensityUtils.dp2px(5.0f));

        // The position reported is the one captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A null list clears the adapter; elements are copied, so later changes to the caller's list
     * are not seen.
     */
    public void setData(List<PhotoEditItem> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<PhotoEditItem> data) {
        // Null or empty input changes nothing and sends no notification.
        if (data != null && !data.isEmpty()) {
            int start = this.data.size();
            this.data.addAll(data);
            // The new rows start at the old size; for example, adding 5 to 10 existing items
            // inserts range 10 to 14, and only those rows are bound.
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void setOnItemClickListener(OnPhotoTemplateClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnPhotoTemplateClickListener {
        void onItemClick(PhotoEditItem item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        BaseTextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
