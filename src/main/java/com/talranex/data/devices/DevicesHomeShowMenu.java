/*
 * Codes for the entries of the older home screen, as listed in the printer data's index-show
 * string; Devices parses that string with typeOf and builds one home menu item per constant it
 * handles.
 */
package com.talranex.data.devices;

import org.jetbrains.annotations.NotNull;

public enum DevicesHomeShowMenu {
    // 系统模板
    SYSTEM_TEMPLATE("0"),
    // 商城
    STORE("1"),
    // 智能文章
    AI_PRINT("2"),
    // Office
    DOC_PRINT("3"),
    // 瀑布流
    PIC_PRINT("4"),
    // 网页打印
    WEB_PRINT("5"),
    // 课程
    TUTORIALS("6"),
    // 一拆二
    SPLIT_PRINT("7"),
    // 素材
    MATERIAL("8"),
    // 数独
    SUDOKU("9"),
    // 拼图
    COLLAGE("10"),
    // AI裁剪
    AI_CUT("18"),
    // AI美化
    AI_PHOTO_EDITING("21");


    String type; //  菜单类型编码

    DevicesHomeShowMenu(String type) {
        this.type = type;
    }

    /**
     * Exact, untrimmed match; a code without a constant, such as "11", gives null, which Devices
     * drops.
     */
    public static DevicesHomeShowMenu typeOf(@NotNull String type) {
        for (DevicesHomeShowMenu menu : DevicesHomeShowMenu.values()) {
            if (menu.type.equals(type)) {
                return menu;
            }
        }
        return null;
    }

    /**
     * Same constants in the same order as values(), in a new array on each call.
     */
    public static DevicesHomeShowMenu[] getAllMenus() {
        return new DevicesHomeShowMenu[]{
                SYSTEM_TEMPLATE, STORE, AI_PRINT, DOC_PRINT,
                PIC_PRINT, WEB_PRINT, TUTORIALS, SPLIT_PRINT, MATERIAL,
                SUDOKU, COLLAGE, AI_CUT,
                AI_PHOTO_EDITING
        };
    }
}
