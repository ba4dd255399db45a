/*
 * Binds a list of VIP quota records into RecyclerView rows, one row per record. onCreateViewHolder
 * inflates the item layout and the holder looks up its views once. onBindViewHolder then fills
 * those views from the record at that position. It uses helper methods that turn status and source
 * codes into string resources and turn timestamps into a date range. The list is held by reference
 * and replaced whole by updateData, which redraws every row. Tapping the id area copies the record
 * id to the clipboard.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.vip.VipQuotaListItemData;
import com.talranex.resources.R;
import com.talranex.uitils.DateUtils2;
import com.galnotra.android.base_lib.view.BaseTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import toast.ToastUtils;

import clipboard.ClipboardHelper;

import util.StringUtils2;

public class VipQuotaListAdapter extends RecyclerView.Adapter<VipQuotaListAdapter.QuotaViewHolder> {

    private List<VipQuotaListItemData> dataList;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private Context context;

    /**
     * Keeps the caller's list by reference rather than copying it; a null list becomes an empty
     * one, so getItemCount never has to check for null.
     */
    public VipQuotaListAdapter(Context context, List<VipQuotaListItemData> dataList) {
        this.context = context;
        this.dataList = dataList != null ? dataList : new ArrayList<>();
    }

    @NonNull
    @Override
    public QuotaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.talranex.app.common.R.layout.item_vip_quota, parent, false);
        return new QuotaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuotaViewHolder holder, int position) {
        // Rows whose entry is null are skipped without touching the holder's views.
        VipQuotaListItemData data = dataList.get(position);
        if (data == null) {
            return;
        }
        // 创建时间
        String createTimeFormatted = DateUtils2.formatYMDHMS(data.getCreateTime());
        holder.mCreateTimeTv.setText(createTimeFormatted);
        //状态 0:未生效，1：生效中 2：已用完 3：已过期
        setStatusText(holder.mStatusTv, data.getQuotaStatus());
        // 配额数量 - 剩余额度/总额度
        String totalQuota = StringUtils2.showValidDecimals(data.getQuotaNum());
        String remainNum = StringUtils2.showValidDecimals(data.getRemainNum());
        // The remaining amount is shown before the total, separated by a slash, each passed
        // through StringUtils2.showValidDecimals first.
        holder.mQuotaNumTv.setText(remainNum+"/"+ totalQuota);
        // 有效期
        String validityPeriod = formatValidityPeriod(data.getStartTimeStamp(), data.getEndTimeStamp());
        holder.mValidityPeriodTv.setText(validityPeriod);
        // 来源
        String  source = data.getSource();
        setSourceText(holder.mSourceTv,source);
        holder.mQuotaId.setText(String.valueOf(data.getId()));
        // The listener is set again on each bind, so it refers to the record this row currently
        // shows; the id is copied as its decimal string and a copy_success toast confirms it.
        holder.mQuotaIdLayout.setOnClickListener(v -> {
            String id = String.valueOf(data.getId());
            ClipboardHelper.getInstance(context).CopyText(id);
            ToastUtils.show(R.string.copy_success);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 更新数据
     */
    public void updateData(List<VipQuotaListItemData> newData) {
        // Replaces the reference instead of copying it; notifyDataSetChanged rebinds every row
        // because no item-level change is computed.
        this.dataList = newData != null ? newData : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 格式化有效期
     */
    private String formatValidityPeriod(long startTime, long endTime) {
        // Timestamps of zero or below count as missing, and if either end is missing the whole
        // period shows the unknown string rather than half a range. Otherwise both ends go through
        // DateUtils2.formatYMD and are joined with " ~ ".
        if (startTime <= 0 || endTime <= 0) {
            return StringUtils2.getString(R.string.str_unknown);
        }
        return DateUtils2.formatYMD(startTime) + " ~ " + DateUtils2.formatYMD(endTime);
    }

    /**
     * Maps the source code string to a label: "0", "1" and "2" pick str_open_vip,
     * str_purchase_fuel_packs and str_platform_gifts. Null, empty or any other value shows
     * str_unknown. Matching is exact, so " 1" or "01" also fall through to unknown.
     */
    private void setSourceText(BaseTextView sourceTv, String source) {
        if (TextUtils.isEmpty(source)) {
            sourceTv.setText(R.string.str_unknown);
            return;
        }
        if(source.equals("0")){
            sourceTv.setText(R.string.str_open_vip);
        }else if(source.equals("1")){
            sourceTv.setText(R.string.str_purchase_fuel_packs);
        }else if(source.equals("2")){
            sourceTv.setText(R.string.str_platform_gifts);
        }else {
            sourceTv.setText(R.string.str_unknown);
        }
    }

    /**
     * Each known status code sets both text and color through setTextContextAndColor; null, empty
     * or unrecognised codes only clear the text.
     */
    private void setStatusText(BaseTextView statusTv, String status) {
        if (TextUtils.isEmpty(status)) {
            statusTv.setText("");
            return;
        }
        if(status.equals("0")){
//设置为黄色 status变量是个string，其值为0时
            setTextContextAndColor(statusTv, R.string.str_not_effective, R.color.color_F9B700);
        } else if(status.equals("1")){
            setTextContextAndColor(statusTv, R.string.str_in_effect, R.color.app_color);
        }else if(status.equals("2")){
            setTextContextAndColor(statusTv, R.string.str_used_up, R.color.color_AEAEAE);
        }else if(status.equals("3")){
            setTextContextAndColor(statusTv, R.string.str_expired, R.color.selectedColor);
        }else {
            statusTv.setText("");
        }
    }
    /**
     * Sets the label from a string resource and resolves the color resource through the adapter's
     * Context resources.
     */
    private void setTextContextAndColor(BaseTextView baseTextView, @StringRes int strInvalid, @ColorRes int colorInvalid) {
        baseTextView.setText(strInvalid);
        baseTextView.setTextColor(context.getResources().getColor(colorInvalid));
    }

    /**
     * ViewHolder
     */
    public static class QuotaViewHolder extends RecyclerView.ViewHolder {
        BaseTextView mCreateTimeTv;
        BaseTextView mStatusTv;
        BaseTextView mQuotaNumTv;
        BaseTextView mValidityPeriodTv;
        BaseTextView mSourceTv;
        View mQuotaIdLayout;
        BaseTextView mQuotaId;

        /**
         * Looks up each child view once per holder so binding does not repeat findViewById; all
         * ids come from the common module's R class, matching the layout inflated in
         * onCreateViewHolder.
         */
        public QuotaViewHolder(@NonNull View itemView) {
            super(itemView);
            mCreateTimeTv = itemView.findViewById(com.talranex.app.common.R.id.tv_create_time);
            mStatusTv = itemView.findViewById(com.talranex.app.common.R.id.tv_status);
            mQuotaNumTv = itemView.findViewById(com.talranex.app.common.R.id.tv_quota_num);
            mValidityPeriodTv = itemView.findViewById(com.talranex.app.common.R.id.tv_validity_period);
            mSourceTv = itemView.findViewById(com.talranex.app.common.R.id.tv_source);
            mQuotaIdLayout = itemView.findViewById(com.talranex.app.common.R.id.ll_quota_id);
            mQuotaId = itemView.findViewById(com.talranex.app.common.R.id.tv_quota_id);
        }
    }
}
