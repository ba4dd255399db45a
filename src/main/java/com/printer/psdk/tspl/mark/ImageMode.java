package com.printer.psdk.tspl.mark;

/** BITMAP 图像叠加模式 */
public enum ImageMode {
    OVERWRITE(0),
    OR(1),
    XOR(2);

    private final int mode;

    ImageMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
