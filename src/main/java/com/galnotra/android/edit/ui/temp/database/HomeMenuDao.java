/*
 * Declares the Room queries for menu rows kept per device in home_menu_list and for per-menu name
 * rows in home_menu_language. Inserts replace a row whose primary key already exists, and reads of
 * home_menu_list filter by the device column, so clearing one device's rows and then inserting a
 * list replaces that device's menu.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuInfoEntity;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuLanguageEntity;

import java.util.List;

@Dao
public interface HomeMenuDao {
    /**
     * 插入或替换列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMenuList(List<HomeMenuInfoEntity> list);

    /**
     * 插入或替换单个菜单项
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMenuItem(HomeMenuInfoEntity item);

    /**
     * A row whose primary key matches the new one is replaced rather than raising a conflict
     * error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLanguageWithMenuType(HomeMenuLanguageEntity item);

    /**
     * 查询设备的所有菜单项并按 sort 升序排列
     * @param devicesName 设备
     */
    @Query("SELECT * FROM home_menu_list WHERE device = :devicesName ORDER BY sort ASC")
    List<HomeMenuInfoEntity> getMenuListByDeviceName(String devicesName);

    /**
     * 删除设备的所有菜单项
     */
    @Query("DELETE FROM home_menu_list WHERE device = :devicesName")
    void clearMenuListByDeviceName(String devicesName);

    /**
     * Empties home_menu_language for every menu, unlike the device-scoped delete above.
     */
    @Query("DELETE FROM home_menu_language")
    void clearAllMenuNames();

    /**
     * Returns 0 when no row has this device.
     */
    @Query("SELECT COUNT(*) FROM home_menu_list WHERE device = :devicesName")
    int countMenuListByDeviceName(String devicesName);

    @Query("SELECT COUNT(*) FROM home_menu_list")
    int countMenuList();

    @Query("SELECT COUNT(*) FROM home_menu_language")
    int countLanguage();

    @Query("SELECT COUNT(*) FROM home_menu_language WHERE menu_id = :menuId")
    int countLanguageByMenuId(int menuId);

    /**
     * Returns null when no row has this menu_id; if several match, Room maps the first row the
     * query yields.
     */
    @Query("SELECT * FROM home_menu_language WHERE menu_id = :menuId")
    HomeMenuLanguageEntity getMenuTypeNameByMenuId(int menuId);

    /**
     * Changes only the row matching both menu_id and device; Room stores the boolean as 0 or 1.
     */
    @Query("UPDATE home_menu_list SET is_new = :isNew WHERE menu_id = :menuId AND device = :devicesName")
    void updateMenuItemNewStatus(int menuId, String devicesName, boolean isNew);
}
