/*
 * Supplies the right option for a LabelDirection: the right arrow icon, the right label text and
 * the direction value 180.
 */
package com.galnotra.android.edit.ui.bean.paper.direction;

import com.talranex.resources.R;

public class OutDirectionRight extends LabelDirection {
    @Override
    public int iconRes() {
        return R.mipmap.icon_arrow_right;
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
