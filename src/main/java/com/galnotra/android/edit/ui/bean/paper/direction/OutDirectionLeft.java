/*
 * Supplies the left option for a LabelDirection: the left arrow icon, the left label text and the
 * direction value 0.
 */
package com.galnotra.android.edit.ui.bean.paper.direction;

import com.talranex.resources.R;

public class OutDirectionLeft extends LabelDirection {
    @Override
    public int iconRes() {
        return R.mipmap.icon_arrow_left;
    }

    @Override
    public int name() {
        return R.string.str_direction_left;
    }

    @Override
    public int direction() {
        return 0;
    }
}
