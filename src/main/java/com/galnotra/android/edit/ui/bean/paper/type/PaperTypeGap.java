/*
 * Gap paper type: returns its label string resource, its large icon resource and the fixed integer
 * type code 1.
 */
package com.galnotra.android.edit.ui.bean.paper.type;

import com.talranex.resources.R;

public class PaperTypeGap extends PaperType {
    @Override
    public int name() {
        return R.string.str_gap_paper;
    }

    @Override
    public int typeImage() {
        return R.mipmap.icon_paper5_big;
    }

    @Override
    public int type() {
        return 1;
    }
}
