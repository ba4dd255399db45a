/*
 * Shows material types as image-and-name tiles with one highlighted tile, and reports a tap to a
 * selection listener and a resettable hook. selectedPosition starts at -1, so no tile is
 * highlighted until one is tapped or setSelectedPosition is called. A tap sets it, redraws every
 * tile, calls onMaterialTypeSelected with the position and model, and then calls
 * resetAdapterSelection.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.MaterialTypeModel;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class MaterialTypeAdapter extends RecyclerView.Adapter<MaterialTypeAdapter.ViewHolder> {

    private Context context;
    private int selectedPosition = -1;
    private List<MaterialTypeModel> materialTypeList;
    private MaterialTypeSelectListener listener;

    public MaterialTypeAdapter(Context context, MaterialTypeSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.materialTypeList = new ArrayList<>();
    }

    public interface MaterialTypeSelectListener {
        void onMaterialTypeSelected(int position, MaterialTypeModel materialType);
    }

    @Override
    public int getItemCount() {
        return materialTypeList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载自定义布局并创建对应的 ViewHolder
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        MaterialTypeModel materialType = materialTypeList.get(position);

        // 处理选中状态
        holder.layoutBorder.setSelected(position == selectedPosition);
        holder.textView.setText(materialType.getName());

        // The image is loaded on every bind with the text view's context, into this holder's image
        // view.
        ImageLoaderUtils.loadMaterial(holder.textView.getContext(),
                materialType.getImage(),
                holder.imageView);

        // 设置点击监听器
        holder.itemView.setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged(); // 更新界面

            Logger.d("MaterialTypeAdapter", materialType.getChildren());
            // 通知监听器
            if (listener != null) {
                listener.onMaterialTypeSelected(position, materialType);
            }

            if (resettable != null) {
                resettable.resetAdapterSelection();
            }
        });
    }

    // 更新数据集
    public void setMaterialTypeList(List<MaterialTypeModel> materialTypeList) {
        // Only the reference is replaced. Nothing is redrawn until a notify call or another
        // refresh, and selectedPosition is kept, so it may point at a different type in the new
        // list.
        this.materialTypeList = materialTypeList;
    }


    private MaterialTypeResettable resettable;

    public void setResettable(MaterialTypeResettable resettable) {
        this.resettable = resettable;
    }

    public interface MaterialTypeResettable {
        void resetAdapterSelection();
    }

    // ViewHolder内部类
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout layoutBorder;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);
            textView = view.findViewById(R.id.text_view);
            layoutBorder = view.findViewById(R.id.layout_border);
        }
    }

    /**
     * Sets the highlight without redrawing. For example, setting 2 after the tiles are drawn
     * leaves the old highlight in place until the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
