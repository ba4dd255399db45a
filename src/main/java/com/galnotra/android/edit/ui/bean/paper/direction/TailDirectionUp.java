/*
 * Supplies the tail-up icon, with the same up label and direction value 90 as OutDirectionUp.
 */
package com.galnotra.android.edit.ui.bean.paper.direction;

import com.talranex.resources.R;

public class TailDirectionUp extends LabelDirection {
    @Override
    public int iconRes() {
        return R.mipmap.ic_tail_up;
    }

    @Override
    public int name() {
        return R.string.str_direction_up;
    }

    @Override
    public int direction() {
        return 90;
    }
}
