/*
 * Collage entry whose click the home handles, not the entry itself.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;

import com.talranex.resources.R;

public class HomeMenuCollage extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.home_icon_puzzle;
    }

    @Override
    public int menuTitle() {
        return R.string.str_collage;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.Collage;
    }

    @Override
    public void onClick(Context context) {

    }
    /**
     * True makes the More dialog hand the Collage type to the home's handler; without one set,
     * nothing happens.
     */
    @Override
    public boolean onOutsideHandleClick() {
        return true;
    }
}
