/*
 * Supplies the down option for a LabelDirection: the down arrow icon, the down label text and the
 * direction value 270.
 */
package com.galnotra.android.edit.ui.bean.paper.direction;

import com.talranex.resources.R;

public class OutDirectionDown extends LabelDirection {
    @Override
    public int iconRes() {
        return R.mipmap.icon_arrow_down;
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
