/*
 * Displays picker images as rounded thumbnails with at most one selected entry, and marks the
 * first entry with a mask and a label. setData replaces the adapter's own list and rebinds every
 * row. The selected index lives in selectedPosition. A tap on a row or a call to
 * setSelectedPosition changes it and rebinds only the old and new rows, so their selected state is
 * redrawn. A tap also passes its position and item to the registered listener.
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
import com.galnotra.android.edit.ui.dto.PickerImageDTO;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class AIImageAdapter extends RecyclerView.Adapter<AIImageAdapter.ImageVH> {
    private final Context context;

    private final List<PickerImageDTO> data = new ArrayList<>();

    private OnImageClickListener onImageClickListener;


    /**
     * -1 means nothing is selected; every bind sets the row's selected state by comparing its
     * position with this index.
     */
    private int selectedPosition = -1;

    public AIImageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ImageVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ai_image, parent, false);
        return new ImageVH(view);
    }

    /**
     * A null item returns before touching the view, so a recycled view keeps whatever image it
     * showed last.
     */
    private void bindImage(PickerImageDTO item,ImageView iv){
        if (item == null) return;

        // A non-empty URL wins over the local path. If both are missing nothing is loaded and the
        // view is cleared.
        if (item.getUrl()!= null && !item.getUrl().isEmpty()){
            // The corner radius is 5 dp, converted to pixels for the current screen density.
            ImageLoaderUtils.loadRoundImage(context,item.getUrl(),iv, DensityUtils.dp2px(5.0f));
        }else if (item.getLocalPath() != null){
            ImageLoaderUtils.loadRoundImage(context,item.getLocalPath(),iv, DensityUtils.dp2px(5.0f));
        }else {
            iv.setImageDrawable(null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageVH holder, int position) {
        PickerImageDTO item = data.get(position);

        bindImage(item,holder.ivImage);

        // The other rows hide the mask and label explicitly, because a recycled holder may still
        // have them visible from an earlier row 0.
        if (position == 0){
            holder.viewMask.setVisibility(View.VISIBLE);
            holder.tvOrigin.setVisibility(View.VISIBLE);
        }else {
            holder.viewMask.setVisibility(View.GONE);
            holder.tvOrigin.setVisibility(View.GONE);
        }

        holder.itemView.setSelected(position == selectedPosition);

        holder.itemView.setOnClickListener(v -> {
            int lastPosition = selectedPosition;
            // The holder's position is read when the tap happens, not captured at bind time, so it
            // reflects inserts or moves made after binding.
            selectedPosition = holder.getAdapterPosition();
            // Both rows are rebound so the old one loses its selected state and the new one gains
            // it; for example, moving from row 2 to row 4 rebinds rows 2 and 4, and a first tap
            // rebinds only the new row.
            if (lastPosition != -1) {
                notifyItemChanged(lastPosition);
            }
            notifyItemChanged(selectedPosition);

            if (onImageClickListener != null) {
                onImageClickListener.onImageClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A null list leaves the adapter empty; the elements are copied into the adapter's own list,
     * so adding to or removing from the caller's list later is not seen.
     */
    public void setData(List<PickerImageDTO> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    /**
     * Repaints the same way as a tap but does not call the click listener.
     */
    public void setSelectedPosition(int position) {
        int lastPosition = selectedPosition;
        selectedPosition = position;
        if (lastPosition != -1) {
            notifyItemChanged(lastPosition);
        }
        notifyItemChanged(selectedPosition);
    }
    public static class ImageVH extends RecyclerView.ViewHolder {

        ImageView ivImage;
        View viewMask;
        BaseTextView tvOrigin;

        public ImageVH(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            viewMask = itemView.findViewById(R.id.view_mask);
            tvOrigin = itemView.findViewById(R.id.tv_origin);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int position,PickerImageDTO item);
    }
}
