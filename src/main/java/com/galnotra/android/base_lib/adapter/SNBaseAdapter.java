/*
 * Generic RecyclerView adapter that inflates the same layout for every row and passes each row's
 * item to the subclass's convert. The list is held by reference, so addLists and addNewData change
 * the caller's own list and then redraw every row.
 */
package com.galnotra.android.base_lib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SNBaseAdapter<T> extends RecyclerView.Adapter<SNViewHolder> {
    private final Context mContext;
    private final List<T> lists;
    private final int layoutId;
    private final LayoutInflater layoutInflater;

    public SNBaseAdapter(Context context, int layoutId, List<T> lists) {
        mContext=context;
        this.lists=lists;
        this.layoutId=layoutId;
        this.layoutInflater=LayoutInflater.from(context);
    }

    /**
     * Called from onBindViewHolder with the item at the bound position. Subclasses fill the
     * holder's views here.
     */
    public abstract void convert(SNViewHolder snViewHolder,T item,int position);


    @SuppressLint("NotifyDataSetChanged")
    public void addLists(List<T> mlists) {

        // Appends to the shared list and then refreshes all rows, not just the inserted range.
        lists.addAll(mlists);
        notifyDataSetChanged();

    }


    @SuppressLint("NotifyDataSetChanged")
    public void addNewData(List<T> newData) {
        // Replaces the contents in place, so getLists keeps returning the same list object.
        lists.clear();
        lists.addAll(newData);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull SNViewHolder holder, int position) {
        convert(holder, lists.get(position),position);
    }

    /**
     * This overload ignores the payloads and forwards to the three-argument convert.
     */
    public void convert(@NonNull SNViewHolder holder, @NonNull T item,int position, @Nullable List<Object> payloads)
    {
        convert(holder,item,position);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Returns the live backing list. Changes made through it are not shown until a notify call is
     * made.
     */
    public List<T> getLists() {
        return lists;
    }

    @NonNull
    @Override
    public SNViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row uses layoutId.
        return SNViewHolder.createViewHolder(mContext,layoutId,parent);
    }
}
