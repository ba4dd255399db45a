/*
 * Pairs a table action with the drawable resource shown for it in a popup; both values are set
 * once in the constructor and only read afterwards.
 */
package com.galnotra.android.edit.ui.bean.table;

import androidx.annotation.DrawableRes;

public class PopupActionBean {

    //动作类型
    private TableActionType action;
    //动作资源
    @DrawableRes
    private int actionDrawable;

    public PopupActionBean(TableActionType action, @DrawableRes int actionDrawable) {
        this.action = action;
        this.actionDrawable = actionDrawable;
    }

    public TableActionType getAction() {
        return action;
    }

    public int getActionDrawable() {
        return actionDrawable;
    }
}
