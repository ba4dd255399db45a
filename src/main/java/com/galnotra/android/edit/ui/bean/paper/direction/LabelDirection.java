package com.galnotra.android.edit.ui.bean.paper.direction;

import com.galnotra.android.edit.ui.bean.Selected;
import com.talranex.uitils.ContextUtils;

/**
 * A paper-out or tail direction a label can be set to: its arrow icon, its name, and its angle in
 * degrees (left 0, up 90, right 180, down 270).
 */
public abstract class LabelDirection extends Selected {

    public abstract int iconRes();

    public abstract int name();

    public abstract int direction();

    public int getIconRes() {
        return iconRes();
    }

    public int getDirection() {
        return direction();
    }

    public String getName() {
        return ContextUtils.getString(name());
    }

    @Override
    public String getItem() {
        return getName();
    }
}
