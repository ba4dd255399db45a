package com.printer.psdk.tspl.mark;

/** 旋转角度（顺时针） */
public enum Rotation {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private final int rotation;

    Rotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    /** 指令中以角度数字出现 */
    @Override
    public String toString() {
        return String.valueOf(rotation);
    }
}
