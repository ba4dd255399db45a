/*
 * Supplies the tail-left icon, with the same left label and direction value 0 as OutDirectionLeft.
 */
package com.galnotra.android.edit.ui.bean.paper.direction;

import com.talranex.resources.R;

public class TailDirectionLeft extends LabelDirection {
    @Override
    public int iconRes() {
        return R.mipmap.ic_tail_left;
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
