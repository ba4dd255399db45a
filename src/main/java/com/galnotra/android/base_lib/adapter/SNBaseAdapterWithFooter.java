/*
 * Adds one optional footer row after the data rows. While footerVisible is set, the item count
 * grows by one, and position getDataCount() gets the footer view type, its own layout and
 * footerText. Data rows still go through the base adapter and reach convertItem.
 */
package com.galnotra.android.base_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.talranex.resources.R;

import java.util.List;

public abstract class SNBaseAdapterWithFooter<T> extends SNBaseAdapter<T> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private boolean footerVisible = false;
    private String footerText = "";

    public SNBaseAdapterWithFooter(Context context, int layoutId, List<T> lists) {
        super(context, layoutId, lists);
        // The footer shows the loading string until setFooterText replaces it.
        footerText = context.getString(R.string.loading);
    }

    public abstract void convertItem(SNViewHolder snViewHolder, T item, int position);


    @Override
    public void convert(SNViewHolder snViewHolder, T item, int position) {
        convertItem(snViewHolder, item, position);
    }

    public int getDataCount() {
        return super.getLists().size();
    }

    @Override
    public int getItemCount() {
        // With 5 data items and the footer visible, the count is 6. With the footer hidden, it is
        // 5.
        return getDataCount() + (footerVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, positions 0 to 4 are data rows and position 5 is the footer.
        if (footerVisible && position == getDataCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public void notifyFooterChanged() {
        // When the footer is hidden there is no row at getDataCount(), so nothing is notified.
        if (footerVisible) {
            notifyItemChanged(getDataCount());
        }
    }

    public void setFooterText(String text) {
        footerText = text;
        notifyFooterChanged();
    }

    public void setFooterVisible(boolean flag) {
        // The item count changes by one, so all rows are refreshed.
        footerVisible = flag;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SNViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_FOOTER) {
            // The footer layout must contain a TextView with id footer_text.
            holder.setText(com.galnotra.android.base_lib.R.id.footer_text, footerText);
        } else {
            super.onBindViewHolder(holder, position);
        }

    }

    @Override
    public SNViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOTER) {
            // Inflated with the parent's context rather than the context stored by the base
            // adapter.
            View v = LayoutInflater.from(parent.getContext()).inflate(com.galnotra.android.base_lib.R.layout.item_footer, parent, false);
            return new SNViewHolder(v);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
