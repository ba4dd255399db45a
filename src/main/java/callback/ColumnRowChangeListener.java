package callback;

/**
 * 列或者行变化监听器。
 */
public interface ColumnRowChangeListener {
    /**
     * 列数修改
     */
    void onColumnsChange(int colDelta);

    /**
     * 行数修改
     */
    void onRowsChange(int rowDelta);
}
