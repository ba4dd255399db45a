package com.galnotra.picker.common;

/** The look of the picker dialogs opened after it is set: 0 plain, 1 with a title bar. */
public class DialogConfig {
    private static int dialogStyle;

    public static void setDialogStyle(int style) {
        dialogStyle = style;
    }

    public static int getDialogStyle() {
        return dialogStyle;
    }
}
