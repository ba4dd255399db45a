/*
 * Supplies the tail-right icon, with the same right label and direction value 180 as
 * OutDirectionRight.
 */
package com.galnotra.android.edit.ui.bean.paper.direction;

import com.talranex.resources.R;

public class TailDirectionRight extends LabelDirection {
    @Override
    public int iconRes() {
        return R.mipmap.ic_tail_right;
    }

    @Override
    public int name() {
        return R.string.str_direction_right;
    }

    @Override
    public int direction() {
        return 180;
    }
}
