/*
 * Web printing entry that opens WebPrintMainActivity on click; its icon, title and type are
 * constants the base constructor stores.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.web.WebPrintMainActivity;

public class HomeMenuWeb extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.icon_home_web;
    }

    @Override
    public int menuTitle() {
        return R.string.str_web_print;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.Web;
    }

    @Override
    public void onClick(Context context) {
        Intent intent=new Intent(context, WebPrintMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns false like the base, so the More dialog always runs onClick here, never the home's
     * handler.
     */
    @Override
    public boolean onOutsideHandleClick() {
        return false;
    }
}
