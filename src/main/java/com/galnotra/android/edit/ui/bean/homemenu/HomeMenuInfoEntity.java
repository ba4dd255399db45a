/*
 * Stores one home-menu item as a row of the Room table home_menu_list, tagged with the device it
 * belongs to. Rows are built by HomeMenuBean.convert(device). convert here turns a row back into a
 * HomeMenuBean, carrying over the menu fields but not the row id or device.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "home_menu_list")
public class HomeMenuInfoEntity {
    /**
     * With autoGenerate on an int key, Room treats 0 as unset and assigns a new id on insert.
     * Because menu_id has no uniqueness declared here, inserting the same menu item twice creates
     * two rows.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "menu_id")
    public int menuId;

    @ColumnInfo(name = "sort")
    public int sort;

    @ColumnInfo(name = "menu_name")
    public String menuName;

    @ColumnInfo(name = "menu_Type")
    public int menuType;

    @ColumnInfo(name = "menu_icon_url")
    public String iconUrl;

    @ColumnInfo(name = "is_new")
    public boolean isNew;

    /**
     * Device key passed to HomeMenuBean.convert; it separates rows of different devices that share
     * a menu_id.
     */
    @ColumnInfo(name = "device")
    public String device;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    @NonNull
    @Override
    public String toString() {
        return "HomeMenuInfoEntity{" +
                "id=" + id +
                ", menuId=" + menuId +
                ", sort=" + sort +
                ", menuName='" + menuName + '\'' +
                ", menuType=" + menuType +
                ", iconUrl='" + iconUrl + '\'' +
                ", isNew=" + isNew +
                ", device='" + device + '\'' +
                '}';
    }

    /**
     * The ints are boxed on the way back, so menuId and sort are never null, while localIcon stays
     * 0 until set.
     */
    public HomeMenuBean convert() {
        HomeMenuBean bean = new HomeMenuBean();
        bean.setMenuId(getMenuId());
        bean.setMenuName(getMenuName());
        bean.setMenuType(getMenuType());
        bean.setMenuIcon(getIconUrl());
        bean.setSort(getSort());
        bean.setNew(isNew());
        return bean;
    }
}
