/*
 * Paper type code 4, named by str_sheet_paper and pictured by icon_paper2_big; these constants
 * must stay fixed because the base constructor reads them.
 */
package com.talranex.data.paper.type;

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
