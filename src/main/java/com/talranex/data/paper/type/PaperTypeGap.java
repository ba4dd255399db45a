/*
 * Paper type code 1, named by str_gap_paper and pictured by icon_paper5_big for the static
 * PaperType lookups.
 */
package com.talranex.data.paper.type;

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
