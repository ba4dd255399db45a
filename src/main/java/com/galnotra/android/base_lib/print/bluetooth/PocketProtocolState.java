package com.galnotra.android.base_lib.print.bluetooth;

// 打印机协议状态机
public enum PocketProtocolState {
    /**
     * Normal flow is IDLE → PREPARING → SENDING → WAITING_ACK → PRINTING → FINISHED, then reset to
     * IDLE.
     */
    IDLE,  // 空闲状态
    PREPARING, // 准备状态
    SENDING, // 发送状态
    WAITING_ACK, // 等待状态
    RESENDING, // 重发状态
    OUT_OF_PAPER, // 缺纸状态
    PRINTING, // 打印状态
    /**
     * CANCELLED and FINISHED pass straight on to IDLE. FAILED stays until forceReset.
     */
    CANCELLED, // 取消状态
    FAILED, // 发送失败状态
    FINISHED// 打印完成状态
}
