/*
 * Tattoo paper type: returns its label string resource, its large icon resource and the fixed
 * integer type code 3.
 */
package com.galnotra.android.edit.ui.bean.paper.type;

import com.talranex.resources.R;

public class PaperTypeTattoo extends PaperType {
    @Override
    public int name() {
        return R.string.str_tattoo_paper;
    }

    @Override
    public int typeImage() {
        return R.mipmap.icon_paper3_big;
    }

    @Override
    public int type() {
        return 3;
    }
}
