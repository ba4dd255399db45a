/*
 * Supplies the fold paper type's label string resource, its large icon resource and the fixed type
 * code 5 to PaperType callers.
 */
package com.galnotra.android.edit.ui.bean.paper.type;

import com.talranex.resources.R;

public class PaperTypeFold extends PaperType {
    @Override
    public int name() {
        return R.string.str_fold_paper;
    }

    @Override
    public int typeImage() {
        return R.mipmap.icon_paper1_big;
    }

    @Override
    public int type() {
        return 5;
    }
}
