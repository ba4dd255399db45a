/*
 * Supplies the tail-down icon, with the same down label and direction value 270 as
 * OutDirectionDown.
 */
package com.galnotra.android.edit.ui.bean.paper.direction;

import com.talranex.resources.R;

public class TailDirectionDown extends LabelDirection {
    @Override
    public int iconRes() {
        return R.mipmap.ic_tail_down;
    }

    @Override
    public int name() {
        return R.string.str_direction_down;
    }

    @Override
    public int direction() {
        return 270;
    }
}
