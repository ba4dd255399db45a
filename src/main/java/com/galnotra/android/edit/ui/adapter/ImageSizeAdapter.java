/*
 * Lists image size options, each with its name and a preview image, and highlights at most one of
 * them. The list is copied on construction and in setData, so later changes to the caller's list
 * do not reach the adapter. A tap moves the highlight, rebinds only the old and new rows and then
 * tells the listener. setSelectedPosition lets the caller set the highlight from outside, for
 * example with an index found by getPositionById.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.NewAigcSizeDTO;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageSizeAdapter extends RecyclerView.Adapter<ImageSizeAdapter.ViewHolder> {

    private List<NewAigcSizeDTO> data;
    private Context mContext;
    /**
     * -1 means nothing is highlighted.
     */
    private int selectedPosition = -1;
    private OnSizeSelectedListener listener;

    public ImageSizeAdapter(Context context, List<NewAigcSizeDTO> datas, OnSizeSelectedListener listener) {
        // Copied so the adapter owns its list, while getData still hands out that internal copy.
        data = new ArrayList<>(datas);
        this.listener = listener;
        this.mContext = context;
    }

    public List<NewAigcSizeDTO> getData() {
        return data;
    }

    /**
     * A linear scan that returns the first item with a matching id, so with duplicate ids the
     * earliest one wins.
     */
    public NewAigcSizeDTO getItemById(int id) {
        for (NewAigcSizeDTO item : data) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null; // 如果找不到匹配的ID，返回null
    }

    public interface OnSizeSelectedListener {
        void onItemClick(NewAigcSizeDTO item, int position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Because a missing id gives 0, callers cannot tell an unknown id from the first item. An id
     * found at index 3 gives 3.
     */
    public int getPositionById(int id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                return i;
            }
        }
        return 0; // 如果找不到对应的id，返回0
    }


    public void setData(List<NewAigcSizeDTO> newData) {
        data = new ArrayList<>(newData);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewAigcSizeDTO item = data.get(position);
        holder.ratioText.setText(item.getName());
        ImageLoaderUtils.loadAvatarImage(mContext, item.getImage(), holder.imageButton);
        // Reset on every bind because holders are recycled and would otherwise keep an old
        // highlight.
        holder.imageButton.setSelected(position == selectedPosition);

        holder.imageButton.setOnClickListener(v -> {
            int previousSelected = selectedPosition;
            selectedPosition = position;
            // Only the two affected rows are rebound instead of the whole list.
            notifyItemChanged(previousSelected);
            notifyItemChanged(selectedPosition);

            if (listener != null) {
                listener.onItemClick(item, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_image_size, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageButton imageButton;
        TextView ratioText;

        public ViewHolder(View itemView) {
            super(itemView);
            imageButton = itemView.findViewById(R.id.btn_image);
            ratioText = itemView.findViewById(R.id.tv_ratio);
        }
    }
}
