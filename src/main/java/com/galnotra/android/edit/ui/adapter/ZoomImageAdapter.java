/*
 * Shows a list of image URLs as zoomable PhotoView pages in a RecyclerView. Each bind hands the
 * URL at that position to ImageLoaderUtils.loadImageSmart and attaches a tap handler that reports
 * the position and URL to an optional listener.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.util.List;

public class ZoomImageAdapter extends RecyclerView.Adapter<ZoomImageAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference with no copy or null check; getItemCount reads its size directly, so the
     * list must be non-null.
     */
    private final List<String> imageUrls;
    /**
     * Can be set at any time; the null check runs on each tap, so a listener set after binding
     * still receives clicks.
     */
    private OnItemClickListener2 listener; // 点击监听器

    // 点击回调接口
    public interface OnItemClickListener2 {
        void onItemClick(int position, String imageUrl);
    }

    public ZoomImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = imageUrls.get(position);
        ImageLoaderUtils.loadImageSmart(context, url, holder.photoView);
        // 点击事件，传递当前位置和图片 URL
        holder.photoView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, url);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zoom_image, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        PhotoView photoView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // PhotoView handles zoom gestures itself; the adapter only loads the image into it.
            photoView = itemView.findViewById(R.id.photoView);
        }
    }

}
