/*
 * Paper type code 5, named by str_fold_paper and pictured by icon_paper1_big, which is also the
 * lookup fallback image.
 */
package com.talranex.data.paper.type;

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
