/*
 * Paper type code 6, named by str_hole_paper and pictured by icon_paper7_big for the static
 * PaperType lookups.
 */
package com.talranex.data.paper.type;

import com.talranex.resources.R;

public class PaperTypeHole extends PaperType {

    @Override
    public int name() {
        return R.string.str_hole_paper;
    }

    @Override
    public int typeImage() {
        return R.mipmap.icon_paper7_big;
    }

    @Override
    public int type() {
        return 6;
    }
}
