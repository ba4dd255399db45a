/*
 * Module codes a device may list in its printer data's all-module string; each constant keeps its
 * code as it appears there, and Devices turns the string into constants with typeOf.
 */
package com.talranex.data.devices;

import org.jetbrains.annotations.NotNull;

public enum DevicesAllMenu {
    AI_PRINT("1"),
    JIGSAW("2"),
    WEB_PRINT("3"),
    // Office
    DOC_PRINT("4"),
    // 瀑布流
    PIC_PRINT("5"),
    ASR("6"),
    OCR("7"),
    DOC_SCAN("8");


    String type; //  菜单类型编码

    DevicesAllMenu(String type) {
        this.type = type;
    }

    /**
     * Exact, untrimmed match; an unknown code gives null, which Devices skips.
     */
    public static DevicesAllMenu typeOf(@NotNull String type) {
        for (DevicesAllMenu menu : DevicesAllMenu.values()) {
            if (menu.type.equals(type)) {
                return menu;
            }
        }
        return null;
    }

    public static DevicesAllMenu[] getAllMenus() {
        return new DevicesAllMenu[]{
                AI_PRINT, JIGSAW, WEB_PRINT, DOC_PRINT, PIC_PRINT, ASR, OCR, DOC_SCAN
        };
    }
}
