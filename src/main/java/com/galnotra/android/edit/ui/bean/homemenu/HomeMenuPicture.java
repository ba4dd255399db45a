/*
 * Picture printing entry whose click the home handles, not the entry itself.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;

import com.talranex.resources.R;

public class HomeMenuPicture extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.home_icon_pic;
    }

    @Override
    public int menuTitle() {
        return R.string.str_picture_print;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.Picture;
    }

    @Override
    public void onClick(Context context) {

    }

    /**
     * True makes the More dialog hand the Picture type to the home's handler; without one set,
     * nothing happens.
     */
    @Override
    public boolean onOutsideHandleClick() {
        return true;
    }
}
