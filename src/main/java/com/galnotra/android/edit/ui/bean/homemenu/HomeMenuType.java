/*
 * Home menu entry kinds, each tied to a fixed int code from 1012001 to 1012014 in declaration
 * order, which getType returns.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

public enum HomeMenuType {
    Store(1012001),
    Tutorials(1012002),
    Template(1012003),
    AIGallery(1012004),
    PDF(1012005),
    Picture(1012006),
    AIGC(1012007),
    File(1012008),
    Web(1012009),
    More(1012010),
    Split(1012011),
    Material(1012012),
    Sudoku(1012013),
    Collage(1012014);
    private final int type;

    HomeMenuType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
