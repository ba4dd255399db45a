/*
 * Paper type code 2, with name resource str_paper_type_blank and image icon_paper6_big; type() is
 * read during PaperType's constructor.
 */
package com.talranex.data.paper.type;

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
