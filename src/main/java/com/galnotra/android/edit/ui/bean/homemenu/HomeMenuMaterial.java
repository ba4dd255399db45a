/*
 * Material entry that opens MaterialActivity on click, with the icon, title and type the base
 * constructor stores.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.account.MaterialActivity;

public class HomeMenuMaterial extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.material;
    }

    @Override
    public int menuTitle() {
        return R.string.str_material;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.Material;
    }

    @Override
    public void onClick(Context context) {
        // Plain launch with no extras, as the sudoku and split entries do.
        Intent intent = new Intent(context, MaterialActivity.class);
        context.startActivity(intent);
    }
}
