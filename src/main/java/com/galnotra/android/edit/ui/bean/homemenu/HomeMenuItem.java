/*
 * Base for home menu entries: each concrete subclass supplies an icon, a title resource and a
 * type, and the constructor copies them into fields that the getters expose, with the title
 * resolved to a string only once.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.talranex.data.BaseModel;
import com.galnotra.android.zhprint.app.App;

public abstract class HomeMenuItem extends BaseModel {

    private String title;
    @DrawableRes
    private int icon;
    private HomeMenuType type;

    public HomeMenuItem() {
        // Runs subclass overrides before subclass fields are set, so they must return constants;
        // App must already be initialised.
        this.title = App.getInstance().getString(menuTitle());
        this.icon = menuIcon();
        this.type = menuType();
    }

    @DrawableRes
    public abstract int menuIcon();

    @StringRes
    public abstract int menuTitle();

    public abstract HomeMenuType menuType();

    public abstract void onClick(Context context);

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public HomeMenuType getType() {
        return type;
    }
    public boolean onOutsideHandleClick() {
        return false;
    }
}
