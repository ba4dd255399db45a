/*
 * Sudoku entry that opens SudokuActivity on click, with its icon, title and type stored by the
 * base constructor.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.account.SudokuActivity;

public class HomeMenuSudoku extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.home_icon_sudoku;
    }

    @Override
    public int menuTitle() {
        return R.string.str_sudoku;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.Sudoku;
    }

    @Override
    public void onClick(Context context) {
        // Plain launch with no extras, from whatever context the grid or the More dialog passes
        // in.
        Intent intent = new Intent(context, SudokuActivity.class);
        context.startActivity(intent);
    }
}
