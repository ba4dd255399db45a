/*
 * Describes one collage editor action button: icon and label resource ids and a type code, all
 * fixed at construction. A click-enabled flag can be toggled later.
 */
package com.galnotra.android.edit.ui.bean;

/**
 * @className: CollageEditActionBean
 * @description: 拼图编辑主界面按钮数据
 */
public class CollageEditActionBean {
    /**
     * The per-image edit codes 101 to 112 and the codes 1 to 5 below do not overlap, so one switch
     * over getType can tell every action apart.
     */
    public static final int TYPE_ROTATE = 101;
    public static final int TYPE_CROP = 102;
    public static final int TYPE_MIRROR = 103;
    public static final int TYPE_REVERSE = 104;
    public static final int TYPE_ROUNDED = 105;
    public static final int TYPE_FRAME = 106;
    public static final int TYPE_ADJUST = 107;
    public static final int TYPE_REPLACE = 108;
    public static final int TYPE_ADD = 109;
    public static final int TYPE_DELETE = 110;
    public static final int TYPE_RESET = 111;
    public static final int TYPE_EDIT = 112;
    public static final int TYPE_HELP = 1;
    public static final int TYPE_REFRESH = 3;
    /**标记切换 已完成 和 未完成拼图*/
    public static final int TYPE_TOGGLE_COMPLETED = 2;
    public static final int TYPE_SWITCH_TO_QUOTA = 4;
    public static final int TYPE_SWITCH_TO_RECORDS = 5;
    private final int iconResId;
    private final int nameResId;
    /**
     * Starts true. setClickEnable can disable the button without building a new bean.
     */
    private boolean clickEnable = true;
    private final int type;

    public CollageEditActionBean(int iconResId, int nameResId, int type) {
        this.iconResId = iconResId;
        this.nameResId = nameResId;
        this.type = type;
    }


    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getType() {
        return type;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }
}
