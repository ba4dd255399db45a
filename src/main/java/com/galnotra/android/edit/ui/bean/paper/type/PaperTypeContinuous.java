/*
 * Describes continuous paper for PaperType callers: a label string resource, a large icon resource
 * and the integer type code 0.
 */
package com.galnotra.android.edit.ui.bean.paper.type;

import com.talranex.resources.R;

public class PaperTypeContinuous extends PaperType {
    @Override
    public int name() {
        return R.string.str_continuous_paper;
    }

    @Override
    public int typeImage() {
        return R.mipmap.icon_paper4_big;
    }

    @Override
    public int type() {
        return 0;
    }
}
