/*
 * Shows VIP point-consumption records. Each row carries a formatted creation time, the points
 * spent, a module label, and a record id that is copied to the clipboard when its area is tapped.
 * The list is replaced wholesale through updateData, and a null list from either the constructor
 * or updateData becomes an empty one, so getItemCount returns 0.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.vip.VipConsumeRecordListItemData;
import com.talranex.resources.R;
import com.talranex.uitils.DateUtils2;
import com.galnotra.android.base_lib.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

import clipboard.ClipboardHelper;

public class VipConsumeRecordListAdapter extends RecyclerView.Adapter<VipConsumeRecordListAdapter.ConsumeRecordViewHolder> {

    /**
     * Used to inflate rows and to reach the clipboard helper when an id is copied.
     */
    private Context context;

    private List<VipConsumeRecordListItemData> dataList;

    public VipConsumeRecordListAdapter(Context context, List<VipConsumeRecordListItemData> data) {
        this.context = context;
        this.dataList = data == null ? new ArrayList<>() : data;
    }

    /**
     * Maps module codes 0 to 3 to the AI picture, AI cutout, image quality enhancement and AI
     * photo editing labels; any other value, including negatives, shows the unknown label.
     */
    private void setModuleText(BaseTextView statusTv, int module) {
        if (module == 0) {
            statusTv.setText(R.string.str_ai_picture);
        } else if (module == 1) {
            statusTv.setText(R.string.str_title_ai_cutout);
        } else if (module == 2) {
            statusTv.setText(R.string.str_enhance_image_quality);
        } else if (module == 3){
            statusTv.setText(R.string.str_ai_photo_editing);
        } else {
            statusTv.setText(R.string.str_unknown);
        }
    }

    @NonNull
    @Override
    public ConsumeRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.talranex.app.common.R.layout.item_vip_consume_record, parent, false);
        return new ConsumeRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConsumeRecordViewHolder holder, int position) {

        VipConsumeRecordListItemData data = dataList.get(position);

        // A null entry returns before any view is written or any copy listener is attached.
        if (data == null) {
            return;
        }

        String consumeTime = DateUtils2.formatYMDHMS(data.getCreateTime());
        holder.mConsumeTimeTv.setText(consumeTime);

        String consumePonits = data.getConsumePoints();
        holder.mConsumePointsTv.setText(consumePonits);

        int module = data.getModule();
        setModuleText(holder.mBizNameTv, module);

        // The id is captured into the copy handler at bind time; rebinding the row replaces the
        // handler with one for the new id, and the copy confirms with a toast.
        int recordId = data.getConsumeRecordId();
        holder.mRecordIdTv.setText(String.valueOf(recordId));
        holder.mIdCopyLayout.setOnClickListener(v -> {
            ClipboardHelper.getInstance(context).CopyText(String.valueOf(recordId));
            ToastUtils.show(R.string.copy_success);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Stores the given list reference as the backing data and redraws every row.
     */
    public void updateData(List<VipConsumeRecordListItemData> data) {
        dataList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Finds the row's five views once at creation, so onBindViewHolder only sets text and the copy
     * listener.
     */
    public static class ConsumeRecordViewHolder extends RecyclerView.ViewHolder {

        BaseTextView mConsumeTimeTv;
        BaseTextView mConsumePointsTv;
        BaseTextView mBizNameTv;
        View mIdCopyLayout;
        BaseTextView mRecordIdTv;

        public ConsumeRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            mConsumeTimeTv = itemView.findViewById(com.talranex.app.common.R.id.tv_consume_time);
            mConsumePointsTv = itemView.findViewById(com.talranex.app.common.R.id.tv_consume_points);
            mBizNameTv = itemView.findViewById(com.talranex.app.common.R.id.tv_biz_name);
            mIdCopyLayout = itemView.findViewById(com.talranex.app.common.R.id.ll_id_copy);
            mRecordIdTv = itemView.findViewById(com.talranex.app.common.R.id.tv_record_id);
        }
    }


}
