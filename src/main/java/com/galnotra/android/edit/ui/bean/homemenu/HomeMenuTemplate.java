/*
 * Template entry that opens OnLineTempActivity on click; icon, title and type are constants read
 * once by the base constructor.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.temp.online.OnLineTempActivity;

public class HomeMenuTemplate extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.home_icon_template;
    }

    @Override
    public int menuTitle() {
        return R.string.str_template;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.Template;
    }

    @Override
    public void onClick(Context context) {
        // No extras; the click is never handed to the home because the default
        // onOutsideHandleClick stays false.
        Intent intent = new Intent(context, OnLineTempActivity.class);
        context.startActivity(intent);
    }
}
