/*
 * Keeps one process-wide Room database file that holds home menu entries and their per-language
 * names. The database is built lazily under a lock and opened with main-thread queries allowed.
 * Its wrapper methods call the menu DAO only after checking inputs, and skip the call for an empty
 * device name, a null entity or a negative id. A file at schema version 1 is upgraded by
 * MIGRATION_1_2.
 */
package com.galnotra.android.edit.ui.temp.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuInfoEntity;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuLanguageEntity;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils2;

@Database(entities = {HomeMenuInfoEntity.class, HomeMenuLanguageEntity.class}, version = 2, exportSchema = false)
public abstract class HomeMenuInfoDB extends RoomDatabase {
    private static HomeMenuInfoDB db;
    private static final Object lock = new Object();

    // The first call builds the database from the application context, so no activity is held;
    // later calls return that same instance and ignore their context argument.
    public static HomeMenuInfoDB getInstance(Context context) {
        synchronized (lock) {
            if (db == null) {
                db = Room.databaseBuilder(context.getApplicationContext(), HomeMenuInfoDB.class, "home_menu.db")
                        .allowMainThreadQueries()
                        .addMigrations(MIGRATION_1_2)
                        .build();
            }
            return db;
        }
    }

    // Upgrades schema 1 to 2 by adding six nullable TEXT columns to home_menu_language; existing
    // rows get NULL in each new column.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE home_menu_language ADD COLUMN nl TEXT");
            database.execSQL("ALTER TABLE home_menu_language ADD COLUMN my TEXT");
            database.execSQL("ALTER TABLE home_menu_language ADD COLUMN da TEXT");
            database.execSQL("ALTER TABLE home_menu_language ADD COLUMN nb TEXT");
            database.execSQL("ALTER TABLE home_menu_language ADD COLUMN fi TEXT");
            database.execSQL("ALTER TABLE home_menu_language ADD COLUMN hr TEXT");
        }
    };

    public boolean hadMenuListData(){
        return menuDao().countMenuList() > 0;
    }

    public boolean hadLanguageData(){
        return menuDao().countLanguage() > 0;
    }

    public void deleteMenuListByDeviceName(String devicesName){
        if(!StringUtils2.isEmpty(devicesName)){
            menuDao().clearMenuListByDeviceName(devicesName);
        }
    }
    // Inserts the list only when the device has no stored rows yet, so an existing list is kept
    // unchanged.
    public void insertMenuListIfNull(String devicesName, List<HomeMenuInfoEntity> devicesData) {
        if(!StringUtils2.isEmpty(devicesName) && devicesData != null && devicesData.size() > 0){
            int count = menuDao().countMenuListByDeviceName(devicesName);
            if(count == 0){
                menuDao().insertMenuList(devicesData);
            }
        }
    }
    // Replaces a device's rows by clearing them and then inserting the new list; a null or empty
    // list leaves the stored rows untouched.
    public void insertMenuList(String devicesName, List<HomeMenuInfoEntity> devicesData) {
        if(!StringUtils2.isEmpty(devicesName) && devicesData != null && devicesData.size() > 0){
            menuDao().clearMenuListByDeviceName(devicesName);
            menuDao().insertMenuList(devicesData);
        }
    }

    // Inserts only when no language row exists for this entity's menu id.
    public void insertLanguageIfNull(HomeMenuLanguageEntity menuNameEntity) {
        if(menuNameEntity != null){
            int count =  menuDao().countLanguageByMenuId(menuNameEntity.getMenuId());
            if(count == 0){
                menuDao().insertLanguageWithMenuType(menuNameEntity);
            }
        }
    }

    public void insertLanguage(HomeMenuLanguageEntity menuNameEntity) {
        if(menuNameEntity != null){
            menuDao().insertLanguageWithMenuType(menuNameEntity);
        }
    }

    // Returns an empty list without querying when StringUtils2.isEmpty reports the device name
    // empty.
    public List<HomeMenuInfoEntity> getMenuList(String devicesName, String language) {
        List<HomeMenuInfoEntity> menuInfoList = new ArrayList<>();
        if(!StringUtils2.isEmpty(devicesName)){
            menuInfoList = menuDao().getMenuListByDeviceName(devicesName);
        }
        return menuInfoList;
    }

    // Returns null without querying when menuId is negative.
    public HomeMenuLanguageEntity getMenuTypeNameByMenuId(int menuId) {
        HomeMenuLanguageEntity menuTypeName = null;
        if(menuId >= 0){
            menuTypeName = menuDao().getMenuTypeNameByMenuId(menuId);
        }
        return menuTypeName;
    }

    public void updateMenuNewStatus(int menuTypeId, String devicesName, boolean isNew) {
        if(menuTypeId >= 0 && !StringUtils2.isEmpty(devicesName)){
            menuDao().updateMenuItemNewStatus(menuTypeId, devicesName, isNew);
        }
    }

    public abstract HomeMenuDao menuDao();

}
