/*
 * Single-sheet paper type: returns its label string resource, its large icon resource and the
 * fixed type code 4.
 */
package com.galnotra.android.edit.ui.bean.paper.type;

import com.talranex.resources.R;

public class PaperTypeSingleSheet extends PaperType {
    @Override
    public int name() {
        return R.string.str_sheet_paper;
    }

    @Override
    public int typeImage() {
        return R.mipmap.icon_paper2_big;
    }

    @Override
    public int type() {
        return 4;
    }
}
