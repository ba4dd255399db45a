/*
 * Wraps a home-menu response for Gson: "typesetting" fills a layout value named menuType, separate
 * from each item's own menuType, and "functionVOList" fills the HomeMenuBean list; either stays
 * null when its key is absent.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页菜单列表JavaBean
 */
public class HomeMenuData {

    @SerializedName("typesetting")
    private Integer menuType;

    @SerializedName("functionVOList")
    private List<HomeMenuBean> menuList;

    public List<HomeMenuBean> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<HomeMenuBean> value) {
        this.menuList = value;
    }

    public Integer getMenuType() {
        return menuType;
    }

    public void setMenuType(Integer menuType) {
        this.menuType = menuType;
    }
}
