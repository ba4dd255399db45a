/*
 * Integer codes 0 to 9 for the print modes a device can use; as plain int constants, nothing
 * checks that a stored mode is one of them.
 */
package com.talranex.data;

/**
 * 打印模式
 */
public class DevicesPrintModel {
    /**
     * 发送后打印
     */
    public static final int PRINT_MODEL_AFTER_SEND = 0;
    /**
     * 发送中打印
     */
    public static final int PRINT_MODEL_WHILE_SENDING = 1;
    /**
     * Codes 2, 3, 5 and 6 carry no description; every code must stay distinct to tell modes apart.
     */
    public static final int PRINT_MODEL_ESC_POST = 2;
    public static final int PRINT_MODEL_QRPRT = 3;
    /**
     * ESC指令
     */
    public static final int PRINT_MODEL_YX_ESC = 4;
    public static final int PRINT_MODEL_AY_ESC = 5;
    public static final int PRINT_MODEL_POCKET = 6;
    /**
     * 兼容更多设备问题
     */
    public static final int PRINT_MODEL_SPECIAL = 7;
    /**
     * 新机型 两寸纸
     */
    public static final int PRINT_MODEL_YX_TWO_INCH = 8;
    /**
     * 三寸和四寸的
     */
    public static final int PRINT_MODEL_YX_FOUR_INCH = 9;
}
