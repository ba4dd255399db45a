/*
 * Reports row height and column width values as floats, each named progress.
 */
package callback;

public interface ColumnRowSizeListener {
    void onRowHeightValueChange(float progress);

    void onColWidthValueChange(float progress);
}
