/*
 * Fixed limits and default sizes for table editing: row and column counts run from 1 to 20, and
 * ShellSize gives default cell dimensions and text settings.
 */
package com.galnotra.android.edit.ui.bean.edit.table;

public class TableConstant {
    public static final int TABLE_MAX_ROWS = 20; // 最大行数
    public static final int TABLE_MAX_COLUMNS = 20; // 最大列数

    public static final int TABLE_MIN_ROWS = 1;
    public static final int TABLE_MIN_COLUMNS = 1;

    /**
     * ROW_HEIGHT and COLUMN_WIDTH are raw sizes that TableItemData converts to pixels; its border
     * width is half of LINE_THICKNESS.
     */
    public enum ShellSize {
        ROW_HEIGHT(5.0f),
        COLUMN_WIDTH(15f),
        LINE_THICKNESS(0.4F),
        FONT_SIZE(3f),
        TEXT_LINE_SPACE(0F),
        TEXT_WORD_SPACE(0F);

        public float value;

        ShellSize(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }
}
