/*
 * Wraps one row view and looks up its child views by id. createViewHolder inflates a layout using
 * the parent's layout params without attaching it, leaving attachment to RecyclerView.
 */
package com.galnotra.android.base_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SNViewHolder extends RecyclerView.ViewHolder {
    public SNViewHolder(@NonNull View view) {
        super(view);

    }

    public static SNViewHolder createViewHolder(Context context, int layoutId, ViewGroup parent){
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new SNViewHolder(itemView);

    }

    /**
     * Looks the view up on every call and casts it, so viewId must refer to a TextView.
     */
    public void setText(int viewId, String text){
        ((TextView)itemView.findViewById(viewId)).setText(text);
    }

    /**
     * The unchecked cast takes effect at the caller's assignment, so a type mismatch throws
     * ClassCastException there.
     */
    public <T> T findViewById(int viewId){
        return (T)itemView.findViewById(viewId);
    }

    public View getView(){
        return itemView;
    }
}
