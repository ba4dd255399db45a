/*
 * Pages through gallery items, loading each item's operate path into an image view and passing
 * taps to an optional listener with the row's position and item. The adapter holds the caller's
 * list itself. That list should only change together with a notify call on this adapter.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.GalleryModel;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.util.List;

public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ViewHolder> {
    private final List<GalleryModel> displayList;
    private final Context context;

    public ImagePagerAdapter(List<GalleryModel> originalList, Context context) {
        this.context = context;
        // Stored as given, not copied, so getItem and getItemCount read the caller's list
        // directly.
        this.displayList = originalList;
    }

    public GalleryModel getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public int getItemCount() {
        return displayList.size();
    }


    public void setOnItemClickListener(OnImageClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnImageClickListener {
        void onItemClick(int position, GalleryModel bean);
    }

    private OnImageClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GalleryModel asset = displayList.get(position);
        ImageLoaderUtils.loadImageSmart(context, asset.getOperatePath(), holder.photoView);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Position and asset are captured at bind time, so the callback gets the values
                // the row was last bound with.
                onItemClickListener.onItemClick(position, asset);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zoom_enhance_image, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView photoView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photoView);
        }
    }
}
