package com.galnotra.android.edit.ui.bean.table;

public class TableConstant {
    public static final int TABLE_MAX_ROWS = 20;//最大行数20
    public static final int TABLE_MIN_ROWS = 1;//最小行数1
    public static final int TABLE_MAX_COLUMNS = 20;//最大列数20
    public static final int TABLE_MIN_COLUMNS = 1;//最小列数1

    //新建表格时表格属性初始默认值
    public enum ShellSize {
        /**
         * Defaults in millimetres for a new cell; setters turn them into pixels through the layout
         * scale.
         */
        ROW_HEIGHT(5.0f),//行高 毫米
        COLUMN_WIDTH(15.0f),//列宽 毫米
        LINE_THICKNESS(0.4f),//线条粗细 毫米
        FONT_SIZE(3.0f),//字体大小
        TEXT_LINE_SPACE(0.0f),//字体行间距
        /**
         * Spacing defaults of zero mean text is laid out with no extra line or letter gap.
         */
        TEXT_WORD_SPACE(0.0f);//字体字间距

        float value;

        ShellSize(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }


}
