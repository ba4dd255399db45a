package com.galnotra.android.edit.ui.temp.database;

import androidx.room.Dao;

import com.galnotra.android.edit.ui.bean.Template;

import java.util.List;

/**
 * The print-history DAO of PrintHistoryTempDB: the queries of TemplateDao on the same `temp` table,
 * plus the page form (10 rows a page, from page 1) that the history list asks for.
 */
@Dao
public interface PrintHistoryTempDao extends TemplateDao {

    default List<Template> getTemplatesWithDevicesAndPage(String devices, int page) {
        return getTemplatesWithDevicesAndPage(devices, 10, (page - 1) * 10);
    }
}
