/*
 * Inserts a template as a new row, then calls the DAO's keep-latest delete with keepCe.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.Transaction;

import com.galnotra.android.edit.ui.bean.Template;

public final class TemplateTransactions {
    @Transaction
    public static void insertTemplateKeepLatest(TemplateDao dao, Template template, int keepCe) {
        // 先插入模板
        template.setId(0); // id 置 0，由数据库自动生成
        // The caller's template object is modified by the id reset above before it is inserted.
        dao.insertTemplate(template);
        // 然后执行删除操作
        dao.deleteOldTemplatesKeepLatest(keepCe);
    }
}
