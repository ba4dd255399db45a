package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.widget.dialog.BaseHomeMenuMoreDialog;

import java.util.List;

import app.provider.AppWidgetHolder;

/**
 * Entry that shows the remaining menu items in a bottom sheet dialog.
 */
public class HomeMenuMore extends HomeMenuItem  {
    @Override
    public int menuIcon() {
        return R.mipmap.icon_more;
    }

    @Override
    public int menuTitle() {
        return R.string.str_more;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.More;
    }
    /**
     * Holds the most recently shown dialog; each click replaces it with a new one.
     */
    public BaseHomeMenuMoreDialog dialog;
    @Override
    public void onClick(Context context) {
        // The context must be a FragmentActivity or the cast below throws. The menu list must be
        // set through setHomeClickMenuList before the click, or the dialog receives null.
        dialog = AppWidgetHolder.get().getHomeMenuMoreDialog();
        // 传递数据给dialog，
        List<HomeMenuItem> menuList = HomeMenuMore.this.getHomeClickMenuList();
        dialog.setData(menuList);
        // 显示dialog
        dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "MyBottomSheetDialog");

    }
    private List<HomeMenuItem> mHomeClickMenuList;

    public List<HomeMenuItem> getHomeClickMenuList() {
        return mHomeClickMenuList;
    }

    public void setHomeClickMenuList(List<HomeMenuItem> homeClickMenuList) {
        this.mHomeClickMenuList = homeClickMenuList;
    }
}
