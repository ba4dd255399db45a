/*
 * Shows a list of media items as a grid or list of thumbnails, each with a delete button. The rows
 * come from the list that `setDataList` takes from the given collection's `asList()`, so nothing
 * shows until that call. A delete click tells the listener first, then removes the item from the
 * list and redraws the rows that follow.
 */
package com.galnotra.android.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.edit.ui.utils.ImageLoader;
import com.bumptech.glide.request.RequestOptions;
import com.galnotra.android.image.internal.entity.Item;
import selection.OrientationUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiSelectImageAdapter extends RecyclerView.Adapter<MultiSelectImageAdapter.ViewHolder> {
    private Context context;
    private final OrientationUtils mSelectedCollection;
    private List<Item> dataList;
    private OnItemDeleteListener onItemDeleteListener;
    /**
     * Holds row positions as boxed integers. `getSelectedItems` returns this live set, not a copy.
     */
    private Set<Integer> selectedItems = new HashSet<>();

    public MultiSelectImageAdapter(Context context, OrientationUtils mSelectedCollection) {
        this.context = context;
        this.mSelectedCollection = mSelectedCollection;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }
    }
    @Override
    public int getItemCount() {
        // Stays zero until `setDataList` has run, because `dataList` starts as null.
        return dataList != null ? dataList.size() : 0;
    }

    public Set<Integer> getSelectedItems() {
        return selectedItems;
    }
    public interface OnItemDeleteListener {
        void onItemDeleted(int position, Item item);
    }

    public void setDataList(OrientationUtils mSelectedCollection) {
        this.dataList = mSelectedCollection.asList();
        // Redraws every row, since the whole list has been replaced.
        notifyDataSetChanged();
    }
    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull MultiSelectImageAdapter.ViewHolder holder, int position) {
        Item _data = dataList.get(position);
        // Each thumbnail is decoded as a bitmap and center-cropped to fill the image view.
        ImageLoader.with(context).asBitmap().load(_data.uri).apply(new RequestOptions().centerCrop()).into(holder.imageView);

        // The handler keeps the position from bind time, so it checks the list size again. Nothing
        // happens when no listener is set.
        holder.deleteButton.setOnClickListener(v -> {
            if (position < dataList.size() && onItemDeleteListener != null) {
                Item item = dataList.get(position);
                // A `Set` has only `remove(Object)`, so this removes the boxed position value.
                selectedItems.remove(position);
                // The listener sees the item while it is still in the list.
                onItemDeleteListener.onItemDeleted(position, item);

                dataList.remove(position);
                notifyItemRemoved(position);
                // Rebinds the rows after the removed one so their handlers get the new positions.
                // For example, deleting row 1 of 4 rebinds the two rows now at 1 and 2.
                notifyItemRangeChanged(position, dataList.size());
            }
        });
    }
    @NonNull
    @Override
    public MultiSelectImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_multi_select_layout, parent, false);
        return new MultiSelectImageAdapter.ViewHolder(view);
    }
}
