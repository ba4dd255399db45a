/*
 * Names four firmware steps, each carrying an integer value from 0 to 3, exposed through
 * getValue().
 */
package com.galnotra.android.base_lib.print.bt.enumbean;

/**
 * @description 固件步骤
 */
public enum FirmwareStep {

    Default(0x0),
    FIRST_STEP(0x1),
    SECOND_STEP(0x2),
    THIRD_STEP(0x3);

    public int value;

    FirmwareStep(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
