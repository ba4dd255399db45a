/*
 * Supplies the up option for a LabelDirection: the up arrow icon, the up label text and the
 * direction value 90.
 */
package com.galnotra.android.edit.ui.bean.paper.direction;

import com.talranex.resources.R;

public class OutDirectionUp extends LabelDirection {
    @Override
    public int iconRes() {
        return R.mipmap.icon_arrow_up;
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
