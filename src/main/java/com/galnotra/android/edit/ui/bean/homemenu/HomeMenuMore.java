package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.widget.dialog.BaseHomeMenuMoreDialog;

import com.galnotra.android.widget.homemenu.HomeMenuItemLayout;
import com.galnotra.android.widget.homemenu.MenuClickListener;
import com.talranex.data.homemenu.HomeMenuMode;

import java.util.ArrayList;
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
    /** The home's handler of the entries that hand their click out, given by the grid that shows this entry. */
    public HomeMenuItemLayout.MenuClickListener outsideListener;
    @Override
    public void onClick(Context context) {
        // The context must be a FragmentActivity or the cast below throws. The menu list must be
        // set through setHomeClickMenuList before the click, or the dialog receives null.
        dialog = AppWidgetHolder.get().getHomeMenuMoreDialog();
        // 传递数据给dialog，
        List<HomeMenuItem> menuList = HomeMenuMore.this.getHomeClickMenuList();
        dialog.setData(toMenuBeans(context, menuList));
        // The dialog hands every click out; the entry at the bean's sort runs its own onClick, or,
        // as the grid does, hands it to the home when the home handles it.
        dialog.setOnMenuClickListener(new MenuClickListener() {
            @Override
            public void onMenuClick(HomeMenuBean menuBean, com.talranex.data.homemenu.HomeMenuType menuType) {
                HomeMenuItem item = menuList.get(menuBean.getSort());
                if (item.onOutsideHandleClick() && outsideListener != null) {
                    outsideListener.onMenuClick(item.getType());
                } else {
                    item.onClick(context);
                }
            }

            @Override
            public void onMenuLongClick(HomeMenuBean menuBean, com.talranex.data.homemenu.HomeMenuType menuType) {
            }

            @Override
            public void onMenuTagCancel(HomeMenuBean menuBean, com.talranex.data.homemenu.HomeMenuType menuType) {
            }
        });
        // 显示dialog
        dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "MyBottomSheetDialog");

    }
    /** The dialog's rows: each entry's title and icon, its position as sort. */
    private static List<HomeMenuBean> toMenuBeans(Context context, List<HomeMenuItem> menuList) {
        List<HomeMenuBean> beans = new ArrayList<>();
        for (int i = 0; i < menuList.size(); i++) {
            HomeMenuBean bean = new HomeMenuBean();
            bean.setMenuId(com.talranex.data.homemenu.HomeMenuType.UNKNOWN.getType());
            bean.setMenuType(HomeMenuMode.NORMAL.getType());
            bean.setMenuName(menuList.get(i).getTitle());
            bean.setMenuIcon("android.resource://" + context.getPackageName() + "/" + menuList.get(i).getIcon());
            bean.setSort(i);
            beans.add(bean);
        }
        return beans;
    }

    private List<HomeMenuItem> mHomeClickMenuList;

    public List<HomeMenuItem> getHomeClickMenuList() {
        return mHomeClickMenuList;
    }

    public void setHomeClickMenuList(List<HomeMenuItem> homeClickMenuList) {
        this.mHomeClickMenuList = homeClickMenuList;
    }
}
