/*
 * Paper type code 3, named by str_tattoo_paper and pictured by icon_paper3_big for the static
 * PaperType lookups.
 */
package com.talranex.data.paper.type;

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
