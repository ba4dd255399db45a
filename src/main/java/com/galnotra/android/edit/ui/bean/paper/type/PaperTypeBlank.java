/*
 * Describes the blank paper type by supplying its label string resource, its large icon resource
 * and the fixed type code 2.
 */
package com.galnotra.android.edit.ui.bean.paper.type;

import com.talranex.resources.R;

public class PaperTypeBlank extends PaperType {

    @Override
    public int name() {
        return R.string.str_paper_type_blank;
    }

    @Override
    public int typeImage() {
        return R.mipmap.icon_paper6_big;
    }

    @Override
    public int type() {
        return 2;
    }
}
