/*
 * Shows a list of keyword strings as text rows inflated from item_keyword and reports taps by list
 * index. The list given to the constructor is held directly, so getItemCount and binding read its
 * current contents. A listener set later through setOnItemClickListener gets the index of the
 * tapped row, and taps made before any listener is set are ignored.
 */
package com.galnotra.android.edit.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;

import java.util.List;

public class MaterialKeywordsAdapter extends RecyclerView.Adapter<MaterialKeywordsAdapter.KeywordViewHolder> {

    private final List<String> keywords;
    private ItemClickListener listener;

    public MaterialKeywordsAdapter(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull KeywordViewHolder holder, final int position) {
        holder.bind(keywords.get(position));
        // A new click handler is attached on every bind, so a recycled view reports the position
        // it was most recently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }


    @NonNull
    @Override
    public KeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword, parent, false);
        return new KeywordViewHolder(view);
    }

    public static class KeywordViewHolder extends RecyclerView.ViewHolder {

        private final BaseTextView baseTextView;

        public KeywordViewHolder(@NonNull View itemView) {
            super(itemView);
            // The text view is looked up once per holder, so bind only has to set text.
            baseTextView = itemView.findViewById(R.id.keyword_button);
        }

        public void bind(String keyword) {
            baseTextView.setText(keyword);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
