/*
 * Maps module codes from a printer record's allModule string to constants. typeOf returns the
 * constant whose code equals the string exactly, or null; these codes differ from
 * DevicesHomeShowMenu, where AI_PRINT is "2".
 */
package com.galnotra.android.edit.ui.bean.devices;

import org.jetbrains.annotations.NotNull;

public enum DevicesAllMenu {
    AI_PRINT("1"),
    JIGSAW("2"),
    WEB_PRINT("3"),
    DOC_PRINT("4"),
    PIC_PRINT("5"),
    ASR("6"),
    OCR("7"),
    DOC_SCAN("8");

    public String type;

    DevicesAllMenu(String type) {
        this.type = type;
    }

    public static DevicesAllMenu typeOf(@NotNull String message) {
        for (DevicesAllMenu type : DevicesAllMenu.values()) {
            if (type.type.equals(message)) {
                return type;
            }
        }
        return null;
    }
}
