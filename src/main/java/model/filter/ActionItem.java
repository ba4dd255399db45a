/*
 * Bundles one bottom action's type, icon and text resource ids, highlight flag and weight; the
 * constructor sets all five public fields, which callers may then change directly.
 */
package model.filter;

import com.galnotra.android.edit.ui.gallery.item.BottomActionType;

public class ActionItem {
    public BottomActionType type;
    public int iconRes;
    public int textRes;
    public boolean highlight;
    public float weight;

    public ActionItem(BottomActionType type, int iconRes, int textRes, boolean highlight, float weight) {
        this.type = type;
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.highlight = highlight;
        this.weight = weight;
    }


}
