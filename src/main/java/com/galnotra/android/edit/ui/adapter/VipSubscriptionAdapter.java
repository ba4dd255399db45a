/*
 * Renders VIP subscription products as selectable cards through BaseQuickAdapter, which inflates
 * item_vip_subscribe for each row and calls convert to bind it. convert reads the item's name,
 * description, selection flag, explanation text and offer flag. From these it sets the card's
 * stroke color, check icon, explanation panel and badge. The view holder caches its child views in
 * its constructor and exposes them through static getters that convert uses. Selection state lives
 * on each item, so a change to it only shows once the adapter redraws that row.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.VipSubscriptionDetail;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.roundview.RoundConstraintLayout;

import java.util.ArrayList;

import util.StringUtils2;

public class VipSubscriptionAdapter extends BaseQuickAdapter<VipSubscriptionDetail, VipSubscriptionAdapter.VipSubscriptionViewHolder> {

    /**
     * Hands the row layout and the initial list to BaseQuickAdapter.
     */
    public  VipSubscriptionAdapter(ArrayList<VipSubscriptionDetail> vipSubscriptionList) {
        super(R.layout.item_vip_subscribe, vipSubscriptionList);
    }

    @Override
    public void convert(@NonNull VipSubscriptionViewHolder holder, VipSubscriptionDetail item) {
        VipSubscriptionViewHolder.getTitleTv(holder).setText(item.getProductName());
        VipSubscriptionViewHolder.getDescribeTv(holder).setText(item.getProductDescribe());

        // Each branch below sets both states of every view it touches, visible and gone, selected
        // and unselected, because recycled holders keep whatever an earlier item left on them.
        Resources resources = getContext().getResources();
        // A selected card gets the app color stroke and the selected icon. The explanation panel
        // shows only when the item has non-empty explanation text, so a selected item with empty
        // text still hides the panel.
        if (item.isSelect()) {
            VipSubscriptionViewHolder.getItemLayout(holder).setStrokeColor(resources.getColor(com.talranex.resources.R.color.app_color));
            VipSubscriptionViewHolder.getSelectImg(holder).setImageResource(com.talranex.resources.R.mipmap.selected);
            String productExplain = item.getProductExplain();
            if (!StringUtils2.isEmpty(productExplain)) {
                VipSubscriptionViewHolder.getProductExplainLayout(holder).setVisibility(View.VISIBLE);
                VipSubscriptionViewHolder.getExplainTv(holder).setText(productExplain);
            }else {
                //如果文本为空，不显示
                VipSubscriptionViewHolder.getProductExplainLayout(holder).setVisibility(View.GONE);
            }
        } else {
            // Unselected cards always hide the explanation, even when the item has text for it.
            VipSubscriptionViewHolder.getItemLayout(holder).setStrokeColor(resources.getColor(com.talranex.resources.R.color.color_F1F1F1));
            VipSubscriptionViewHolder.getSelectImg(holder).setImageResource(com.talranex.resources.R.mipmap.ic_unselected);
            //选中才显示套餐说明
            VipSubscriptionViewHolder.getProductExplainLayout(holder).setVisibility(View.GONE);
        }

        // The badge layout follows isOfferTag alone, regardless of selection.
        if (item.isOfferTag()) {
            VipSubscriptionViewHolder.getVipNewFlagLayout(holder).setVisibility(View.VISIBLE);
        } else {
            VipSubscriptionViewHolder.getVipNewFlagLayout(holder).setVisibility(View.GONE);        }

    }

    /**
     * Inner holder whose views are found once in the constructor and read back through the static
     * getters below.
     */
    public class VipSubscriptionViewHolder extends BaseViewHolder {

        private RoundConstraintLayout mItemLayout;
        private LinearLayout mVipNewFlagLayout;
        private BaseTextView mTitleTv;
        private BaseTextView mDescribeTv;

        private ImageView mSelectImg;

        private LinearLayout mProductExplainLayout;
        private BaseTextView mExplainTv;


        public VipSubscriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemLayout = itemView.findViewById(R.id.item_vip_subscribe_layout);
            mVipNewFlagLayout = itemView.findViewById(R.id.item_vip_new_flag_layout);
            mProductExplainLayout = itemView.findViewById(R.id.item_vip_subscribe_explain_ll);
            mTitleTv = itemView.findViewById(R.id.item_vip_subscribe_title_tv);
            mDescribeTv = itemView.findViewById(R.id.item_vip_subscribe_describe_tv);
            mExplainTv = itemView.findViewById(R.id.item_vip_subscribe_explain_tv);
            mSelectImg = itemView.findViewById(R.id.item_vip_subscribe_select_img);
        }

        /**
         * Each static getter takes the holder as an argument and returns its cached view; convert
         * reaches every field this way.
         */
        public static BaseTextView getExplainTv(VipSubscriptionViewHolder holder) {
            return holder.mExplainTv;
        }

        public static BaseTextView getTitleTv(VipSubscriptionViewHolder holder) {
            return holder.mTitleTv;
        }

        public static LinearLayout getVipNewFlagLayout(VipSubscriptionViewHolder holder) {
            return holder.mVipNewFlagLayout;
        }

        public static ImageView getSelectImg(VipSubscriptionViewHolder holder) {
            return holder.mSelectImg;
        }

        public static BaseTextView getDescribeTv(VipSubscriptionViewHolder holder) {
            return holder.mDescribeTv;
        }

        public static RoundConstraintLayout getItemLayout(VipSubscriptionViewHolder holder) {
            return holder.mItemLayout;
        }

        public static LinearLayout getProductExplainLayout(VipSubscriptionViewHolder holder) {
            return holder.mProductExplainLayout;
        }
    }

}
