/*
 * Lists the table editing actions, each tagged with a distinct numeric code running from 584021000
 * to 584021009 in declaration order and readable through the public action field.
 */
package com.galnotra.android.edit.ui.bean.table;

public enum TableActionType {
    RETURN(584021000),  // 返回
    TABLE_EDIT(584021001),  // 编辑
    TABLE_INSERT(584021002),  // 增行
    ROW_ACTION_INSERT(584021003),  // 上方插入/下方插入
    ROW_ACTION_DELETE(584021004),  // 删除行
    TABLE_DELETE(584021005),  // 删除表格
    COLUMN_ACTION_INSERT(584021006),  // 左方插入/右方插入
    COLUMN_ACTION_DELETE(584021007),  // 删除列
    TABLE_MERGE(584021008),  // 合并单元格
    TABLE_SPLIT(584021009),  // 拆分单元格
    ;

    public int action;

    TableActionType(int action) {
        this.action = action;
    }
}
