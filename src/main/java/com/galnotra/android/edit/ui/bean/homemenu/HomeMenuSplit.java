/*
 * Split printing entry that opens SplitContentSelectionActivity on click; icon, title and type
 * come from constants read by the base constructor.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.splitPrinting.SplitContentSelectionActivity;

public class HomeMenuSplit extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.home_icon_segmentation;
    }

    @Override
    public int menuTitle() {
        return R.string.str_split_print;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.Split;
    }

    @Override
    public void onClick(Context context) {
        // Started with no extras; onOutsideHandleClick keeps the false default, so the More dialog
        // calls this directly.
        Intent intent = new Intent(context, SplitContentSelectionActivity.class);
        context.startActivity(intent);
    }
}
