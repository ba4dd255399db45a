package callback;

import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.widget.tableview.TableItemView;

/**
 * 表格编辑监听事件
 */
public interface TableEditListener {

    /**
     * 文本框单击选中表格监听事件
     *
     * @param view 选中表格
     * @param data 表格属性信息
     */
    void onSelectTable(TableItemView view, TableItemData data);

    /**
     * 文本编辑监听事件
     *
     * @param view 表格view
     * @param data 表格属性数据
     */
    void onTableEdit(TableItemView view, TableItemData data);

    /**
     * 插入表格行监听事件
     */
    void onRowInsert();

    /**
     * 删除表格行监听事件
     */
    void onRowDelete();

    /**
     * 插入表格列监听事件
     */
    void onColumnInsert();

    /**
     * 删除表格列监听事件
     */
    void onColumnDelete();

    /**
     * 表格宽高改变
     *
     * @param height 表格高度
     * @param width  表格宽度
     */
    void onTableSizeChange(float height, float width);

    /**
     * 表格合并
     */
    void onTableMerge();

    /**
     * Splits merged table cells. It is the counterpart of onTableMerge.
     */
    void onTableSplit();

    /**
     * Removes the whole table, not a row or a column.
     */
    void onTableRemove();
}
