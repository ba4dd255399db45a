/*
 * Maps home-screen codes "0" to "10" from a printer record's indexShow string to menu entries.
 * typeOf returns the constant whose code equals the string exactly, or null, so "010" or " 3"
 * match nothing.
 */
package com.galnotra.android.edit.ui.bean.devices;

import org.jetbrains.annotations.NotNull;

public enum DevicesHomeShowMenu {
    SYSTEM_TEMPLATE("0"),
    STORE("1"),
    AI_PRINT("2"),
    DOC_PRINT("3"),
    PIC_PRINT("4"),
    WEB_PRINT("5"),
    TUTORIALS("6"),
    SPLIT_PRINT("7"),
    MATERIAL("8"),
    SUDOKU("9"),
    COLLAGE("10");

    public String type;

    DevicesHomeShowMenu(String type) {
        this.type = type;
    }

    public static DevicesHomeShowMenu typeOf(@NotNull String message) {
        for (DevicesHomeShowMenu type : DevicesHomeShowMenu.values()) {
            if (type.type.equals(message)) {
                return type;
            }
        }
        return null;
    }
}
