/*
 * Holds the views of one home menu list item: its name label, its icon and its "new" tag. It looks
 * them up by id once, when the holder is built, so that later binding can use the stored fields
 * without searching the view tree again.
 */
package com.galnotra.android.edit.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;

public class HomeMenuViewHolder extends BaseViewHolder {
    public TextView menuNameTv;
    public ImageView menuIconImg;
    public ImageView menuNewFlag;

    public HomeMenuViewHolder(@NonNull View itemView) {
        super(itemView);
        menuNameTv = itemView.findViewById(R.id.item_home_menu_name_tv);
        menuIconImg = itemView.findViewById(R.id.item_home_menu_icon_img);
        menuNewFlag = itemView.findViewById(R.id.item_home_menu_new_tag);
    }

}
