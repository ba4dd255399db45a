/*
 * Shows PDF files as thumbnails, each with a checkbox, and tracks at most one selected row in
 * selectedPosition. Tapping a row always selects it, while tapping the checkbox selects or clears
 * it. Both taps report to the optional listener and then rebind every row, so only the row
 * matching selectedPosition stays checked.
 */
package com.galnotra.android.edit.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.io.File;
import java.util.List;

public class ImagePDFPictureAdapter extends RecyclerView.Adapter<ImagePDFPictureAdapter.ViewHolder> {
    private List<File> imageList;
    /**
     * -1 means no row is selected, and it is the only value that checks no box.
     */
    private int selectedPosition = -1;
    private OnItemSelectedListener onItemSelectedListener;

    public ImagePDFPictureAdapter(List<File> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, boolean selected);
    }
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        File imageBean = imageList.get(position);
        ImageLoaderUtils.loadPDF(holder.imageView.getContext(),imageBean, holder.imageView);
        // Set on every bind because a recycled holder keeps the checked state of the row it showed
        // before.
        holder.checkBox.setChecked(selectedPosition == position);
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's adapter position at click time rather than the bound position,
            // which can be stale after the list changes.
            selectedPosition = holder.getAdapterPosition();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(selectedPosition, true);
            }
            notifyDataSetChanged();
        });
        holder.checkBox.setOnClickListener(v -> {
            int clickedPosition = holder.getAdapterPosition();
            // A CheckBox toggles itself before its click listener runs, so this is already the new
            // state: tapping a checked box reads false here.
            boolean checked = holder.checkBox.isChecked();
            selectedPosition = checked ? clickedPosition : -1;
            if (onItemSelectedListener != null) {
                // Reports the checkbox's own checked state, so unchecking reports false and
                // clears the selection.
                onItemSelectedListener.onItemSelected(clickedPosition, checked);
            }
            // A full rebind is needed to uncheck the previously selected row, because its position
            // is not kept anywhere.
            notifyDataSetChanged();
        });
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_picture_item_image, parent, false);
        return new ViewHolder(view);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }
}
