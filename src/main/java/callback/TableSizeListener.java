/*
 * Callbacks for new table column and row counts and for column width and row height, each flagged
 * by whether the user made the change.
 */
package callback;

public interface TableSizeListener {

    void onColumnCountChange(int newColCount, boolean fromUser);

    void onRowsCountChange(int newRowCount, boolean fromUser);

    void onColumnWidthValueChange(float with, boolean fromUser);

    void onRowHeightValueChange(float hight, boolean fromUser);

}
