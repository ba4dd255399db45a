/*
 * Paper type code 0, named by str_continuous_paper and pictured by icon_paper4_big;
 * getPaperImageById and getPaperNameById match on this code.
 */
package com.talranex.data.paper.type;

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
